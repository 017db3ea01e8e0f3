// Stand-in for Cling (org.fourthline.cling), not served by any registry here: searches for devices and runs actions on them.
package org.fourthline.cling.controlpoint;

public interface ControlPoint {
    void search();

    /**
     * Returns nothing here, where Cling's execute returns a Future.
     */
    void execute(ActionCallback callback);
}
