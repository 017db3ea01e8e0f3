/*
 * One-method holder of a command's result; its runtime type depends on which callback path
 * produced it.
 */
package cn.dalmevo.reader.NewVideo.clingutils.entity;

/**
 * Answer of a device to a control action (the Cling action invocation, or null when nothing was sent).
 */
public interface IResponse {
    Object getResponse();
}
