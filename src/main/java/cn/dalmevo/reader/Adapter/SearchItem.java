package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.dalmevo.reader.News.NewsSearchActivity2;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Delegate for the "search" placeholder string that heads the first news and video categories;
 * a tap opens the search screen.
 */
public class SearchItem implements ItemViewDelegate<Object> {

    /** The list's context is not needed: the row starts the search screen from its own view. */
    public SearchItem(Context context) {
    }

    @Override
    public int getItemViewLayoutId() {
        if (NurApplication.NightMode) {
            return R.layout.search_item_night;
        } else {
            return R.layout.search_item_;
        }
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return "search".equals(item);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        holder.setOnClickListener(R.id.toSearch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), NewsSearchActivity2.class));
            }
        });
    }
}
