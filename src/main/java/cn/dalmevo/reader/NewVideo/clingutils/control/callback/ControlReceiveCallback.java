/*
 * Adds receive, which ClingPlayControl calls right after success when the command names an output
 * value to extract.
 */
package cn.dalmevo.reader.NewVideo.clingutils.control.callback;

import cn.dalmevo.reader.NewVideo.clingutils.entity.IResponse;

/**
 * A control action that answers with data (e.g. the play position): receive gets the answer.
 */
public interface ControlReceiveCallback extends ControlCallback {

    void receive(IResponse response);
}
