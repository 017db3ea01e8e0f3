/*
 * Item delegate for rows whose item is a VideoSearch. The row is a search entry that opens
 * NewsSearchActivity2 with the "type" extra set to "video". The layout is chosen from
 * NurApplication.NightMode each time the library asks for it.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.view.View;

import cn.dalmevo.reader.News.NewsSearchActivity2;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Video.Model.VideoSearch;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class VideoSearchItem implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {

        // In night mode the layout is search_item_night; otherwise it is search_item_.
        if (NurApplication.NightMode){

            return R.layout.search_item_night;
        }else {
            return R.layout.search_item_;
        }

    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof VideoSearch;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {

        // The listener takes nothing from the item, so every VideoSearch row opens the same search
        // screen.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(v.getContext(), NewsSearchActivity2.class);
                intent.putExtra("type","video");
                v.getContext().startActivity(intent);
            }
        };

        // Only the toSearch view responds to taps, not the whole row.
        holder.getView(R.id.toSearch).setOnClickListener(onClickListener);



    }
}
