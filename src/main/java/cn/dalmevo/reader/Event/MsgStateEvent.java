package cn.dalmevo.reader.Event;

/**
 * The unread-message state changed.
 */
public class MsgStateEvent {
}
