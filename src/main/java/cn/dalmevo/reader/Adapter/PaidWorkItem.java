/*
 * Renders a special-vertical row as a nested three-column grid in a multi-type RecyclerView list.
 * Each bind takes the row's item list, installs a new grid layout manager and a SpecialAdapter on
 * the inner RecyclerView, and registers a click handler. A tap on a grid cell opens the
 * special-topic screen with that cell's id.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.dalmevo.reader.Model.SpecialVertical;
import cn.dalmevo.reader.News.NewsSpacialActivity;
import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PaidWorkItem implements ItemViewDelegate<Object> {

    private Context context;
    /**
     * The stored context is used to build both the grid layout manager and the inner adapter.
     */
    PaidWorkItem(Context context){
        this.context = context;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof SpecialVertical;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        SpecialVertical specialVertical = (SpecialVertical) o;
        List<SpecialVertical.ItemBean> itemBeans = specialVertical.getItemBeans();
        RecyclerView recyclerView =  holder.getView(R.id.specialVerticalView);
        // The inner RecyclerView is rebuilt on every bind, so a recycled row never shows another
        // row's items.
        createrGrid(itemBeans,recyclerView);
    }
    private void createrGrid(List<SpecialVertical.ItemBean> itemBeans,RecyclerView recyclerView) {
        // The grid has three columns. For example, seven items fill two full rows and leave one
        // item on a third row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        SpecialAdapter recclerImageAdapter = new SpecialAdapter(context, R.layout.special_vertical_list_item, itemBeans);
        recyclerView.setAdapter(recclerImageAdapter);

        recclerImageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(view.getContext(), NewsSpacialActivity.class);
                // The position indexes the same list that was given to the adapter, so it resolves
                // to the tapped cell's bean.
                intent.putExtra("id",itemBeans.get(position).getId());
                view.getContext().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses return false, so they are not consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {

        return R.layout.special_vertical_list;
    }

}
