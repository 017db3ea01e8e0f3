/*
 * Renders the static item_list_empty layout for any ListEmpty marker placed in a multi-type list;
 * convert binds nothing because that layout has no data to fill.
 */
package cn.dalmevo.reader.Adapter;

import cn.dalmevo.reader.Model.ListEmpty;
import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class EmptyItem implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_list_empty;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof ListEmpty;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {

    }
}
