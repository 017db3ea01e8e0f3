/*
 * Builds, all in the constructor, a vertical stack of horizontally scrolling rows of text labels
 * from a JSON array of arrays. Each row is kept in rows by its group index, so setSelection can
 * recolour one row later without searching the view tree. A tap runs the same setSelection before
 * the listener is told, so the highlight always matches the reported (group, child) pair.
 */
package cn.dalmevo.reader.NewVideo.View;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.DensityUtil;

/**
 * Filter header: one scrolling row per group of the array, one label per item (its "name"). The
 * first item of each row starts selected; a tap selects the item and reports (row, item).
 */
public class SiftHeaderView extends LinearLayout {

    public interface OnTabItemClickListener {
        void onTabItemClick(int groupPosition, int childPosition);
    }

    private OnTabItemClickListener tabItemClick;
    /**
     * One entry per group, at the same index as in the input array; a row's children are its
     * labels in item order.
     */
    private LinearLayout[] rows;

    public SiftHeaderView(Context context, JSONArray array) {
        super(context);
        setOrientation(VERTICAL);
        // Sized once from the array; groups are never added later.
        rows = new LinearLayout[array.length()];
        for (int group = 0; group < array.length(); group++) {
            JSONArray items = array.optJSONArray(group);
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            // A group that is not a JSON array yields an empty row, which still takes its slot in
            // rows.
            for (int child = 0; items != null && child < items.length(); child++) {
                JSONObject item = items.optJSONObject(child);
                TextView label = new TextView(context);
                // A non-object item still gets a label with empty text, so child indices keep
                // matching item indices.
                label.setText(item == null ? "" : item.optString("name"));
                label.setTypeface(NurApplication.UIFont);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                label.setGravity(Gravity.CENTER);
                int padding = DensityUtil.dp2px(context, 10);
                // Vertical padding is half the horizontal padding.
                label.setPadding(padding, padding / 2, padding, padding / 2);
                // Final copies of the loop counters so the click listener can capture them.
                final int g = group;
                final int c = child;
                label.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelection(g, c);
                        if (tabItemClick != null) {
                            tabItemClick.onTabItemClick(g, c);
                        }
                    }
                });
                row.addView(label);
            }
            rows[group] = row;
            scrollView.addView(row);
            addView(scrollView);
            // Marks item 0 of each row; for an empty row no label is marked.
            setSelection(group, 0);
        }
    }

    public void setSelection(int groupPosition, int childPosition) {
        // Out-of-range groups are ignored; a child index outside the row leaves every label in it
        // unselected.
        if (groupPosition < 0 || groupPosition >= rows.length) {
            return;
        }
        LinearLayout row = rows[groupPosition];
        for (int i = 0; i < row.getChildCount(); i++) {
            // The cast holds because only TextViews are ever added to a row.
            TextView label = (TextView) row.getChildAt(i);
            boolean selected = i == childPosition;
            label.setSelected(selected);
            label.setTextColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.main_tab_text));
        }
    }

    public void setTabItemClick(OnTabItemClickListener tabItemClick) {
        this.tabItemClick = tabItemClick;
    }
}
