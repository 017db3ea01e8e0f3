/*
 * A car brand with id, name and logo URL strings, all null until set and returned as stored;
 * CarBrandsEntity wraps one to place it in the indexed brand list.
 */
package cn.dalmevo.reader.Uqur.Car;

/**
 * Filled from the server's JSON by Uqur.Car.JsonUtils.getCarBrandsList,
 * Uqur.Car.JsonUtils.getCarHeaderList.
 */
public class CarBrand {
    private String id;
    private String logoUrl;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
