/*
 * Plain holder for a user's profile, one private field per JSON value, each with a setter and all
 * but one with a getter; nothing is checked, so unset fields stay null.
 */
package cn.dalmevo.reader.User.Model;

/**
 * Filled from the server's JSON by JsonUtils.getUserInfo.
 */
public class UserInfo {
    private String city;
    private String city_txt;
    private String email;
    private String face;
    private String name;
    private String sex_txt;
    private String tel;
    /**
     * Write-only: it has a setter but no getter, so code reading the profile sees only sex_txt and
     * never this value.
     */
    private String sex;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_txt() {
        return city_txt;
    }

    public void setCity_txt(String city_txt) {
        this.city_txt = city_txt;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex_txt() {
        return sex_txt;
    }

    public void setSex_txt(String sex_txt) {
        this.sex_txt = sex_txt;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
