/*
 * Row delegate that claims SpacialTitle items and shows their title in R.id.titleText, passed
 * through StringUtils.MString.
 */
package cn.dalmevo.reader.Adapter;

import cn.dalmevo.reader.News.Model.SpacialTitle;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.StringUtils;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Delegate for SpacialTitle rows: a section title inside a special topic's list.
 */
public class SpacilTitleItem implements ItemViewDelegate<Object> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.spacial_title_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof SpacialTitle;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // The cast relies on isForViewType having matched only SpacialTitle items.
        holder.setText(R.id.titleText, StringUtils.MString(((SpacialTitle) o).getTitle()));
    }
}
