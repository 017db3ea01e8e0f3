/*
 * Pairs a countInfo text with the UserInfo it belongs to. The UserInfo is held by reference, so
 * edits made to it through getUserInfo change this VipUser too.
 */
package cn.dalmevo.reader.Uqur.Model;

/**
 * Filled from the server's JSON by JsonUtils.getVIPUserInfoList.
 */
public class VipUser {
    private String countInfo;
    private UserInfo userInfo;

    public String getCountInfo() {
        return countInfo;
    }

    public void setCountInfo(String countInfo) {
        this.countInfo = countInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
