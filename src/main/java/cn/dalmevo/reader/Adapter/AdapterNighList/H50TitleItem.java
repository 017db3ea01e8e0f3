/*
 * Row delegate for a multi-type RecyclerView list that claims every String item and inflates the
 * item_50h_title layout; convert writes nothing into it, so the row looks the same whatever the
 * string holds.
 */
package cn.dalmevo.reader.Adapter.AdapterNighList;

import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class H50TitleItem  implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof String;
    }

    @Override
    public void convert(ViewHolder holder, Object object, int position) {

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_50h_title;
    }
}
