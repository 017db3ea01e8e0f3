/*
 * Groups up to three Video objects that are read as one row. Each slot is independent and stays
 * null unless its setter is called.
 */
package cn.dalmevo.reader.Video.Model;

/**
 * A row of short videos, filled from the server's JSON by JsonUtils.
 */
public class VideoDouyin {
    private Video video;
    private Video video1;
    private Video video2;

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Video getVideo1() {
        return video1;
    }

    public void setVideo1(Video video1) {
        this.video1 = video1;
    }

    public Video getVideo2() {
        return video2;
    }

    public void setVideo2(Video video2) {
        this.video2 = video2;
    }
}
