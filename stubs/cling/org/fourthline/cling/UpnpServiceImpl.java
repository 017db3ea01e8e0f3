// Stand-in for Cling (org.fourthline.cling), not served by any registry here: the stack on this machine. No UPnP network can be reached
// here (discovery would need multicast off this machine), so the registry stays empty unless devices are
// added to it, and actions on devices fail.
package org.fourthline.cling;

import android.util.Log;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class UpnpServiceImpl implements UpnpService {
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint() {
        @Override
        public void search() {
            Log.d("Cling", "search: no UPnP network here, no devices found");
        }

        @Override
        public void execute(ActionCallback callback) {
            // Fails at once on the calling thread with no response, where Cling runs the action
            // asynchronously.
            callback.failure(callback.getActionInvocation(), null, "UPnP control not available here");
        }
    };

    @Override
    public Registry getRegistry() {
        return registry;
    }

    @Override
    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    @Override
    public void shutdown() {
        registry.shutdown();
    }
}
