/*
 * Event carrying one public status string, set by its only constructor.
 */
package cn.dalmevo.reader.Event;

/**
 * A follow/save state changed; the lists reload.
 */
public class FollowStatusEvent {
    public String status;

    public FollowStatusEvent(String status) {
        this.status = status;
    }
}
