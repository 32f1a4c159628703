package dortanex.tech.dsp.data.repositories;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import dortanex.tech.dsp.domain.repositories.DeviceAddressRepository;

/**
 * Reads the Wi-Fi interface's hardware address, as "aa:bb:cc:dd:ee:ff". Gives null where there is
 * no such interface or the system hides its address.
 */
public class DeviceAddressRepositoryImpl implements DeviceAddressRepository {

    @Override
    public String getAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                if (!networkInterface.getName().equals("wlan0") || address == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            return null;
        }
        return null;
    }
}
