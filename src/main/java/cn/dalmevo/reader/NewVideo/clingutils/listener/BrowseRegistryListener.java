/*
 * Filters Cling registry events down to media renderers and forwards each one, as a fresh
 * ClingDevice, to one DeviceListChangedListener. Other device types, and any event while no
 * listener is set, are dropped.
 */
package cn.dalmevo.reader.NewVideo.clingutils.listener;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

import cn.dalmevo.reader.NewVideo.clingutils.entity.ClingDevice;

/**
 * Reports the media renderers (DMR) that appear on and leave the network.
 */
public class BrowseRegistryListener extends DefaultRegistryListener {

    public static final String DMR_TYPE = "MediaRenderer";

    private DeviceListChangedListener mOnDeviceListChangedListener;

    public void setOnDeviceListChangedListener(DeviceListChangedListener listener) {
        mOnDeviceListChangedListener = listener;
    }

    /**
     * A null device or null type counts as no renderer; only the type name is compared, so any
     * version of the renderer type matches.
     */
    public static boolean isRenderer(Device device) {
        return device != null && device.getType() != null && DMR_TYPE.equals(device.getType().getType());
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        if (isRenderer(device) && mOnDeviceListChangedListener != null) {
            // A new wrapper every time; because ClingDevice compares by the wrapped device, the
            // listener can match it against the one reported on removal.
            mOnDeviceListChangedListener.onDeviceAdded(new ClingDevice(device));
        }
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        if (isRenderer(device) && mOnDeviceListChangedListener != null) {
            mOnDeviceListChangedListener.onDeviceRemoved(new ClingDevice(device));
        }
    }
}
