/*
 * Process-wide singleton that links casting screens to the bound ClingUpnpService and to an
 * IDeviceManager holding the chosen renderer. The UPnP service must be set first: until then
 * getRegistry and getControlPoint return null, searchDevices does nothing and getDmrDevices
 * returns null. Selection and the register calls go straight to the device manager, which
 * setDeviceManager can swap.
 */
package cn.dalmevo.reader.NewVideo.clingutils.service.manager;

import android.content.Context;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.Collection;

import cn.dalmevo.reader.NewVideo.clingutils.entity.ClingDevice;
import cn.dalmevo.reader.NewVideo.clingutils.entity.IDevice;
import cn.dalmevo.reader.NewVideo.clingutils.listener.BrowseRegistryListener;
import cn.dalmevo.reader.NewVideo.clingutils.service.ClingUpnpService;

/**
 * Entry point of casting: the bound UPnP service (search, registry) and the selected device.
 */
public class ClingManager implements IClingManager {

    private static ClingManager instance;
    private ClingUpnpService mUpnpService;
    /**
     * Defaults to DeviceManager, so selection works without any call to setDeviceManager.
     */
    private IDeviceManager mDeviceManager = new DeviceManager();

    public static ClingManager getInstance() {
        if (instance == null) {
            instance = new ClingManager();
        }
        return instance;
    }

    @Override
    public void setUpnpService(ClingUpnpService upnpService) {
        mUpnpService = upnpService;
    }

    @Override
    public void setDeviceManager(IDeviceManager deviceManager) {
        mDeviceManager = deviceManager;
    }

    @Override
    public Registry getRegistry() {
        return mUpnpService == null ? null : mUpnpService.getRegistry();
    }

    public ControlPoint getControlPoint() {
        return mUpnpService == null ? null : mUpnpService.getControlPoint();
    }

    @Override
    public void searchDevices() {
        if (mUpnpService != null) {
            // search() only sends a discovery request; found devices reach the registry and its
            // listeners later, not this caller.
            mUpnpService.getControlPoint().search();
        }
    }

    /**
     * The media renderers the registry knows now (null before the service is bound).
     */
    @Override
    public Collection<ClingDevice> getDmrDevices() {
        Registry registry = getRegistry();
        if (registry == null) {
            return null;
        }
        // Builds a new snapshot list on each call; e.g. a registry with one renderer and one other
        // device gives a one-element list.
        Collection<ClingDevice> devices = new ArrayList<>();
        for (Object device : registry.getDevices()) {
            // Reuses the listener's renderer rule, so discovery events and this snapshot agree on
            // what counts.
            if (BrowseRegistryListener.isRenderer((Device) device)) {
                devices.add(new ClingDevice((Device) device));
            }
        }
        return devices;
    }

    public void setSelectedDevice(IDevice device) {
        mDeviceManager.setSelectedDevice(device);
    }

    public IDevice getSelectedDevice() {
        return mDeviceManager.getSelectedDevice();
    }

    public void registerAVTransport(Context context) {
        mDeviceManager.registerAVTransport(context);
    }

    public void registerRenderingControl(Context context) {
        mDeviceManager.registerRenderingControl(context);
    }

    /**
     * Clears only the selected device; the service reference and the singleton stay.
     */
    public void destroy() {
        mDeviceManager.destroy();
    }
}
