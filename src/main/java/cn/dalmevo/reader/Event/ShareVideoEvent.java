package cn.dalmevo.reader.Event;

/**
 * A video share was asked for.
 */
public class ShareVideoEvent {
}
