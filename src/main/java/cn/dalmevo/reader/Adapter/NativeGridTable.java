/*
 * Item delegate for a NativeContentItem that carries grid modes, inflating
 * native_content_item_grid_list and holding a separate GridMode list passed in at construction.
 */
package cn.dalmevo.reader.Adapter;

import cn.dalmevo.reader.News.Model.GridMode;
import cn.dalmevo.reader.News.Model.NativeContentItem;
import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NativeGridTable implements ItemViewDelegate<NativeContentItem> {

    private List<GridMode> gridModes;

    public NativeGridTable(List<GridMode> gridModes) {
        this.gridModes = gridModes;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.native_content_item_grid_list;
    }

    @Override
    public boolean isForViewType(NativeContentItem item, int position) {
        // Matches any item whose grid-mode list is non-empty; a null list throws here.
        return !item.getGridModes().isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, NativeContentItem t, int position) {
        System.out.println("AAAA==============" + gridModes.size());
    }
}
