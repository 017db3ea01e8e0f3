package cn.dalmevo.reader.Event;

/**
 * The app font was changed.
 */
public class FontEvent {
}
