/*
 * Hosts three hot-content fragments (news, video, comments) in one container and switches between
 * them through the tab row. On a first launch it creates all three and loads them with the first
 * one visible; after recreation it looks up the existing instances instead of adding new ones.
 * Each tab click resets every tab to its unselected look, highlights the clicked tab and shows the
 * matching fragment.
 */
package cn.dalmevo.reader.News.Hot;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import skin.support.content.res.SkinCompatResources;

public class HotNewsActivity extends BaseSupportActivity {
    /**
     * Order matches the FIRST, SECOND and THREE indices of mFragments, so tab i always shows
     * fragment i.
     */
    int[] tabID = {R.id.hotNews, R.id.hotVideo, R.id.hotComment};
    TextView[] tab;

    private SupportFragment[] mFragments = new SupportFragment[3];

    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THREE = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_news);
        initStatusBar();
        // A non-null state means the fragments were restored by the system, so creating new ones
        // would add duplicates to the container.
        if (savedInstanceState == null) {
            mFragments[FIRST] = HotNewsFragment.newInstance();
            mFragments[SECOND] = HotVideoFragment.newInstance();
            mFragments[THREE] = HotCommentNewsFragment.newInstance();
            loadMultipleRootFragment(R.id.hotContent, FIRST,
                    new ISupportFragment[]{
                            mFragments[FIRST],
                            mFragments[SECOND],
                            mFragments[THREE]});
        } else {
            // 恢复时取回已有的Fragment
            mFragments[FIRST] = findFragment(HotNewsFragment.class);
            mFragments[SECOND] = findFragment(HotVideoFragment.class);
            mFragments[THREE] = findFragment(HotCommentNewsFragment.class);
        }

        tab = new TextView[tabID.length];
        for (int i = 0; i < tabID.length; i++) {
            tab[i] = findViewById(tabID[i]);
            tab[i].setTypeface(NurApplication.UIFont);
            // Each tab gets its own listener carrying its index, so the click handler knows which
            // fragment and drawable to use.
            TabListener li = new TabListener();
            li.index = i;
            tab[i].setOnClickListener(li);
        }
        initTabState();
        // Highlights the first tab to match the fragment loaded as visible.
        tab[0].setTextColor(SkinCompatResources.getColor(this, R.color.main_tab_text));
        tab[0].setBackground(SkinCompatResources.getDrawableCompat(this, R.drawable.hot_bg_right));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Resets every tab's text to the unselected colour and gives each position its unselected
     * drawable. It assumes exactly three tabs, in the order of tabID.
     */
    void initTabState() {
        for (int i = 0; i < tab.length; i++) {

            tab[i].setTextColor(SkinCompatResources.getColor(this, R.color.hot_tab_select_text_color));
        }
        tab[0].setBackground(SkinCompatResources.getDrawableCompat(this, R.drawable.hot_bg_right_un));
        tab[1].setBackground(SkinCompatResources.getDrawableCompat(this, R.drawable.hot_bg_middle_un));
        tab[2].setBackground(SkinCompatResources.getDrawableCompat(this, R.drawable.hot_bg_left_un));
    }

    private class TabListener implements View.OnClickListener {
        public int index;

        @Override
        public void onClick(View view) {
            // Resetting first leaves exactly one highlighted tab whichever was active before.
            initTabState();
            tab[index].setTextColor(SkinCompatResources.getColor(view.getContext(), R.color.main_tab_text));
            switch (index) {
                case FIRST:
                    tab[FIRST].setBackground(SkinCompatResources.getDrawableCompat(view.getContext(), R.drawable.hot_bg_right));
                    break;
                case SECOND:
                    tab[SECOND].setBackground(SkinCompatResources.getDrawableCompat(view.getContext(), R.drawable.hot_bg_middle));
                    break;
                case THREE:
                    tab[THREE].setBackground(SkinCompatResources.getDrawableCompat(view.getContext(), R.drawable.hot_bg_left));
                    break;
            }

            // Shows the chosen fragment and hides the others.
            showHideFragment(mFragments[index]);
        }
    }
}
