/*
 * Holds a column's display title and the drawable resource id shown for it; neither changes after
 * construction.
 */
package cn.dalmevo.reader.NewVideo.Bean;

public class NewVideoColumnData {
    private String title;
    private int resImage;

    public NewVideoColumnData(String title, int resImage) {
        this.title = title;
        this.resImage = resImage;
    }

    public int getResImage() {
        return resImage;
    }

    public String getTitle() {
        return title;
    }

}
