/*
 * Supplies the tab labels and page fragments of an indicator view pager, one for each SimpleTur in
 * tabData. setTabData must be called before the pager asks for a count, because getCount reads the
 * list directly. Each tab is a TextView widened in step with its measured text. Each page is a
 * MusicPagerFragment built from its position, the last index and the tab id.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalmevo.reader.MusicPagerList.MusicPagerFragment;
import cn.dalmevo.reader.News.Model.SimpleTur;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class MusicPageAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * Taken from the container in getViewForTab; dipToPix uses it, so it is valid only once a tab
     * view has been requested.
     */
    private Context context;

    private List<SimpleTur> tabData;

    public MusicPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setTabData(List<SimpleTur> tabDatas) {
        this.tabData = tabDatas;
    }

    @Override
    public int getCount() {
        return tabData.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {

        this.context = container.getContext();


        if (convertView == null) {
            // A recycled tab view is reused and only its text, font and width are reset.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_top_tab, container, false);
        }

        SimpleTur simpleTur = tabData.get(position);

        TextView textView = (TextView) convertView;
        textView.setText(simpleTur.getName());
        textView.setTypeface(NurApplication.UIFont);
        // For example, text 40 px wide and 26 dip at density 2 (52 px) give a width of 40 × 1.5 +
        // 52 = 112 px.
        textView.setWidth((int) (getTextWidth(textView) * 1.5f) + dipToPix(26));

        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {

        SimpleTur simpleTur = tabData.get(position);

        // The second argument is the last tab index, so five tabs pass 4.
        return MusicPagerFragment.newInstance(position,tabData.size()-1, simpleTur.getId());
    }

    private int getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Left offset plus width is the right edge of the glyph bounds, so any leading bearing
        // counts toward the width.
        int width = bounds.left + bounds.width();
        return width;
    }

    private int dipToPix(float dip) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so pages are rebuilt whenever
        // notifyDataSetChanged runs.
        return PagerAdapter.POSITION_NONE;
    }
}
