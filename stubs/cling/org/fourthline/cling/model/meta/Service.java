// Stand-in for Cling (org.fourthline.cling), not served by any registry here: a service of a device and its actions.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

public class Service {
    private final ServiceType serviceType;
    private final Action[] actions;

    public Service(ServiceType serviceType, Action... actions) {
        this.serviceType = serviceType;
        this.actions = actions;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public Action getAction(String name) {
        for (Action action : actions) {
            if (action.getName().equals(name)) {
                return action;
            }
        }
        return null;
    }
}
