/*
 * Holds orderString together with access_token, out_trade_no, price, up_time and uptime. Only
 * orderString can be read back; the other fields are only stored by their setters. Every value is
 * kept as text exactly as given.
 */
package cn.dalmevo.reader.User.Model;

/**
 * Filled from the server's JSON by JsonUtils.getAlipayResult.
 */
public class AlipayResult {
    private String orderString;
    private String access_token;
    private String out_trade_no;
    private String price;
    private String up_time;
    private String uptime;

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
}
