/*
 * Declares one no-argument callback method, error(), which returns nothing.
 */
package cn.dalmevo.reader.videoDown;

public interface FileNotFound {
    void error();
}
