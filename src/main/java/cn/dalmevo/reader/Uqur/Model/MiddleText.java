/*
 * Holds one text string, null until setText is called.
 */
package cn.dalmevo.reader.Uqur.Model;

public class MiddleText {
    String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
