/*
 * Receives renderers as they appear and disappear, as reported by BrowseRegistryListener.
 */
package cn.dalmevo.reader.NewVideo.clingutils.listener;

import cn.dalmevo.reader.NewVideo.clingutils.entity.IDevice;

public interface DeviceListChangedListener {

    void onDeviceAdded(IDevice device);

    void onDeviceRemoved(IDevice device);
}
