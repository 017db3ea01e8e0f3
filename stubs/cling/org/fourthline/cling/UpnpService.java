// Stand-in for Cling (org.fourthline.cling), not served by any registry here: the UPnP stack the app's ClingUpnpService runs.
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public interface UpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();

    void shutdown();
}
