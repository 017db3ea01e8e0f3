/*
 * Claims AdVideo items for the ad_item_video layout. convert reads the rotation index from
 * NurApplication.adIndexMap under a key of category id, "_" and position, with no source prefix,
 * and clamps it to the list. It binds no views and stores nothing back.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;

import cn.dalmevo.reader.News.Model.AdVideo;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AdItemVideo implements ItemViewDelegate<Object> {


    @Override
    public void convert(ViewHolder holder, Object o, int position) {

        final Context ctx = holder.getConvertView().getContext();
        AdVideo thisAD = (AdVideo) o;

        int index = 0;
        if (NurApplication.adIndexMap.get(thisAD.getCatId() + "_" + thisAD.getPosition()) != null) {
            index = NurApplication.adIndexMap.get(thisAD.getCatId() + "_" + thisAD.getPosition());
        }

        if (index >= thisAD.getAdList().size() || index < 0) {
            index = 0;
        }


    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.ad_item_video;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AdVideo;
    }
}
