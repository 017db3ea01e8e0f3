/*
 * Two-outcome callback; for each command ClingPlayControl calls exactly one of success, with the
 * invocation, or fail, with a message or null.
 */
package cn.dalmevo.reader.NewVideo.clingutils.control.callback;

import cn.dalmevo.reader.NewVideo.clingutils.entity.IResponse;

/**
 * Result of a control action sent to the device.
 */
public interface ControlCallback {

    void success(IResponse response);

    void fail(IResponse response);
}
