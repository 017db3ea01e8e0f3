/*
 * Row delegate that claims SpecialHeader items and shows the header's thumbnail in a Fresco
 * SimpleDraweeView, with its description passed through StringUtils.MString.
 */
package cn.dalmevo.reader.Adapter;

import cn.dalmevo.reader.News.Model.SpecialHeader;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Delegate for the SpecialHeader row on top of a special topic: its cover image and description.
 */
public class SpecialHeaderItem implements ItemViewDelegate<Object> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.special_header_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof SpecialHeader;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // The cast relies on isForViewType having matched only SpecialHeader items.
        SpecialHeader header = (SpecialHeader) o;
        SimpleDraweeView image = holder.getView(R.id.title_image);
        image.setImageURI(header.getThumb());
        holder.setText(R.id.description, StringUtils.MString(header.getDescription()));
    }
}
