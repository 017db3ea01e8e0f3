/*
 * Event object that carries the raw JSON text of an ads reply in its public json field.
 */
package cn.dalmevo.reader.Event;

/**
 * Posted with the ads reply whose dialog ad MainActivity shows.
 */
public class AdDialogEvent {
    public String json;

    public AdDialogEvent(String json) {
        this.json = json;
    }
}
