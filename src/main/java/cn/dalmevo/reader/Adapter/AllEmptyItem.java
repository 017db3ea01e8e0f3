/*
 * Catch-all delegate: any item that is not a Video, null included, matches and is drawn with the
 * empty-list layout. convert binds nothing.
 */
package cn.dalmevo.reader.Adapter;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Video.Model.Video;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AllEmptyItem implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof Video) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void convert(ViewHolder holder, Object usr, int position) {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_list_empty;
    }
}
