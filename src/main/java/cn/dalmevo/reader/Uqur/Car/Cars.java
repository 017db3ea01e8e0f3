/*
 * A car entry made of id and name strings, both null until set; CarsEntity holds one for the
 * indexed list.
 */
package cn.dalmevo.reader.Uqur.Car;

/**
 * Filled from the server's JSON by Uqur.Car.JsonUtils.getCarTipList.
 */
public class Cars {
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
