package cn.dalmevo.reader.Event;

/**
 * The headline (toutiao) categories changed.
 */
public class ToutiaoEvent {
}
