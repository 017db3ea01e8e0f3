/*
 * Event carrying a city's id and name; both are public and set once.
 */
package cn.dalmevo.reader.Event;

public class CityChangeEvent {
    public String id;
    public String name;

    public CityChangeEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
