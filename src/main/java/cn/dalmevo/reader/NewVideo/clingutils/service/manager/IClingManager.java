/*
 * Declares a manager that extends IDLNAManager, takes a ClingUpnpService and an IDeviceManager
 * through setters, and exposes the Cling Registry.
 */
package cn.dalmevo.reader.NewVideo.clingutils.service.manager;

import cn.dalmevo.reader.NewVideo.clingutils.service.ClingUpnpService;

import org.fourthline.cling.registry.Registry;

public interface IClingManager extends IDLNAManager {
	public void setUpnpService(ClingUpnpService upnpService);

	public void setDeviceManager(IDeviceManager deviceManager);

	public Registry getRegistry();
}
