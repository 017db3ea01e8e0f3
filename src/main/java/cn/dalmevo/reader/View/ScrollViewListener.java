/*
 * Callback for scroll changes on MScrollView, which passes the new and old offsets.
 */
package cn.dalmevo.reader.View;

public interface ScrollViewListener  {
     void onScrollChanged(MScrollView scrollView, int x, int y, int oldx, int oldy);
}
