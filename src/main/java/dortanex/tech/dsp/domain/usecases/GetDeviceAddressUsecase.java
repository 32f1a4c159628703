/*
 * Returns the repository's device address, or DEFAULT_ADDRESS when the repository yields null or
 * an empty string.
 */
package dortanex.tech.dsp.domain.usecases;

import dortanex.tech.dsp.domain.repositories.DeviceAddressRepository;

public class GetDeviceAddressUsecase {
    public static final String DEFAULT_ADDRESS = "02:00:00:00:00:00";

    public String execute(DeviceAddressRepository repository) {
        String address = repository.getAddress();
        if (address == null || address.isEmpty()) {
            return DEFAULT_ADDRESS;
        }
        return address;
    }
}
