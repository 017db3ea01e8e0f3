/*
 * Single-type RecyclerView adapter over SpecialVertical.ItemBean items, binding each item's
 * thumbnail into a Fresco SimpleDraweeView and its title, passed through StringUtils.MString.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;

import cn.dalmevo.reader.Model.SpecialVertical;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Grid of special topics (cover and title) shown under paid articles.
 */
public class SpecialAdapter extends CommonAdapter<SpecialVertical.ItemBean> {

    /**
     * The row layout comes from the caller and must contain R.id.image and R.id.title.
     */
    public SpecialAdapter(Context context, int layoutId, List<SpecialVertical.ItemBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SpecialVertical.ItemBean itemBean, int position) {
        SimpleDraweeView image = holder.getView(R.id.image);
        // Fresco loads the image from the thumbnail URI.
        image.setImageURI(itemBean.getThumb());
        holder.setText(R.id.title, StringUtils.MString(itemBean.getTitle()));
    }
}
