/*
 * One city entry: an id and a display name, both stored as given and null until set.
 */
package cn.dalmevo.reader.User.Model;

/**
 * Filled from the server's JSON by JsonUtils.getCityList.
 */
public class City {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
