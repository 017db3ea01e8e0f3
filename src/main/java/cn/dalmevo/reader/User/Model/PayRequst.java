/*
 * Carries six strings: partnerId, prepayId, nonceStr, timeStamp, packageValue and sign. Each
 * getter returns exactly what its setter stored, with no trimming or conversion, so timeStamp
 * stays a String rather than a number.
 */
package cn.dalmevo.reader.User.Model;

/**
 * Filled from the server's JSON by JsonUtils.getPayRequst.
 */
public class PayRequst {
    private String nonceStr;
    /**
     * A field cannot be named package, because that is a reserved word in Java; hence this name.
     */
    private String packageValue;
    private String partnerId;
    private String prepayId;
    private String sign;
    private String timeStamp;

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
