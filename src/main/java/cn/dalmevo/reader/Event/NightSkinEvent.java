/*
 * Event holding a public boolean given at construction.
 */
package cn.dalmevo.reader.Event;

/**
 * Night mode switched on or off.
 */
public class NightSkinEvent {
    public boolean isNight;

    public NightSkinEvent(boolean isNight) {
        this.isNight = isNight;
    }
}
