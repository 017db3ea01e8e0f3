/*
 * Event with one private boolean, set in the constructor and exposed only through isFlag.
 */
package cn.dalmevo.reader.Event;

/**
 * The saved movies changed; flag: whether the movie list must reload.
 */
public class VideoSaveStatus {
    private boolean flag;

    public VideoSaveStatus(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
