/*
 * Pairs a SimpleUser with a price kept as text. The user object is held by reference, and both
 * fields read null until set.
 */
package cn.dalmevo.reader.User.Model;

/**
 * Filled from the server's JSON by JsonUtils.getPay.
 */
public class PayUser {
    private SimpleUser user;
    private String price;

    public SimpleUser getUser() {
        return user;
    }

    public void setUser(SimpleUser user) {
        this.user = user;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
