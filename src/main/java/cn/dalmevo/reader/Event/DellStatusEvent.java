/*
 * Event carrying one public status string given at construction.
 */
package cn.dalmevo.reader.Event;

/**
 * Something was deleted; the lists reload.
 */
public class DellStatusEvent {
    public String status;

    public DellStatusEvent(String status) {
        this.status = status;
    }
}
