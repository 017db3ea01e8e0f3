/*
 * Wraps a Cling Device so it can travel as an IDevice; equality and hash go to the wrapped device,
 * so two wrappers of one device are equal.
 */
package cn.dalmevo.reader.NewVideo.clingutils.entity;

import org.fourthline.cling.model.meta.Device;

/**
 * A Cling device (a media renderer on the local network).
 */
public class ClingDevice implements IDevice {

    private final Device device;

    public ClingDevice(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    // the same renderer found twice (added, then removed) is one entry of the device list
    @Override
    public boolean equals(Object o) {
        return o instanceof ClingDevice && ((ClingDevice) o).device.equals(device);
    }

    @Override
    public int hashCode() {
        // Agrees with equals because both defer to device, which must therefore be non-null.
        return device.hashCode();
    }
}
