package cn.dalmevo.reader.Event;

/**
 * Asks for the one-click (JiGuang) sign-in.
 */
public class JiGuangLoginEvent {
}
