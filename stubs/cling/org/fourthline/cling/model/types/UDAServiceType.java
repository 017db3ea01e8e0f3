// Stand-in for Cling (org.fourthline.cling), not served by any registry here: a standard (schemas-upnp-org) service type.
package org.fourthline.cling.model.types;

public class UDAServiceType extends ServiceType {
    public UDAServiceType(String type) {
        super("schemas-upnp-org", type, 1);
    }
}
