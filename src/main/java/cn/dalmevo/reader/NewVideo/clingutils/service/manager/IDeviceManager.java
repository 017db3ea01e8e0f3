/*
 * Declares the device operations: set, read or clear the selected IDevice, register AV transport
 * and rendering control with a Context, and release resources through destroy.
 */
package cn.dalmevo.reader.NewVideo.clingutils.service.manager;

import android.content.Context;

import cn.dalmevo.reader.NewVideo.clingutils.entity.IDevice;

public interface IDeviceManager {

    void setSelectedDevice(IDevice device);

    IDevice getSelectedDevice();

    void cleanSelectedDevice();

    void registerAVTransport(Context context);

    void registerRenderingControl(Context context);

    void destroy();

}
