/*
 * Holds contact strings for one entry: author, email, phone, qq, wechat and name. Each setter
 * stores its value exactly as passed, with no parsing or checks. Every field stays null until its
 * setter runs, so any getter may return null.
 */
package cn.dalmevo.reader.Uqur.Model;

/**
 * Filled from the server's JSON by JsonUtils.getContact.
 */
public class Contact {
    /**
     * All fields are Strings, phone included, so leading zeros or a plus sign are kept unchanged.
     */
    private String author;
    private String email;
    private String phone;
    private String qq;
    private String wechat;
    private String name;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setName(String name) {
        this.name = name;
    }
}
