// Stand-in for LayoutManagerGroup (cn.dingmouren.layoutmanagergroup), not served by any registry
// here: told by a ViewPagerLayoutManager when its first page is laid out, a page settles as the
// selected one, and a page leaves the screen.
package cn.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {

    void onInitComplete();

    /** isNext: the list was moving forward when the page at position was released. */
    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
