/*
 * Discovery contract: searchDevices starts a search and getDmrDevices returns the renderers
 * currently known.
 */
package cn.dalmevo.reader.NewVideo.clingutils.service.manager;

import java.util.Collection;

import cn.dalmevo.reader.NewVideo.clingutils.entity.ClingDevice;

/**
 * Finding the renderers on the network.
 */
public interface IDLNAManager {

    void searchDevices();

    Collection<ClingDevice> getDmrDevices();
}
