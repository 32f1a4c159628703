/*
 * Supplies a device address string; GetDeviceAddressUsecase substitutes a default for null or
 * empty values.
 */
package dortanex.tech.dsp.domain.repositories;

public interface DeviceAddressRepository {
    String getAddress();
}
