/*
 * Plain holder for three strings from a server reply. Each has a getter and a setter and is null
 * until set.
 */
package cn.dalmevo.reader.Model;

/**
 * Filled from the server's JSON by JsonUtils.getServerMessage.
 */
public class ServerMessage {
    private String status;
    private String title;
    private String mState;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getmState() {
        return mState;
    }

    public void setmState(String mState) {
        this.mState = mState;
    }
}
