// Stand-in for Cling (org.fourthline.cling), not served by any registry here: a device on the network, its type and services.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;

public class Device {
    private final DeviceType type;
    private final DeviceDetails details;
    private final Service[] services;

    public Device(DeviceType type, DeviceDetails details, Service... services) {
        this.type = type;
        this.details = details;
        this.services = services;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public DeviceType getType() {
        return type;
    }

    /**
     * Searches only this device's own services, where Cling also searches embedded devices.
     */
    public Service findService(ServiceType serviceType) {
        for (Service service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }
}
