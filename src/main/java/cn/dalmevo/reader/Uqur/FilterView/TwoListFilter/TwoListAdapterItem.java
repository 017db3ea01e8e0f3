/*
 * Renders FilterItem rows whose type is "two_right" inside a multi-type RecyclerView adapter and
 * reports taps, with the row position, to the CityClickListener given to the constructor. Each
 * bind first paints the default colours and then paints the selected colours if the item is
 * checked, so the item's checked flag alone decides the highlight.
 */
package cn.dalmevo.reader.Uqur.FilterView.TwoListFilter;

import android.content.Context;
import android.view.View;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Model.FilterItem;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import skin.support.content.res.SkinCompatResources;

public class TwoListAdapterItem implements ItemViewDelegate<Object> {


    Context context;
    TwoListSelector.CityClickListener cityClickListener;

    public TwoListAdapterItem(TwoListSelector.CityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_filter_two_list_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof FilterItem) {
            FilterItem fi = (FilterItem) item;
            // Only the type string decides; every other FilterItem or object is left for other
            // delegates.
            if (fi.getType().equals("two_right"))
                return true;
            else
                return false;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, Object t, final int i) {
        final FilterItem item = (FilterItem) t;
        holder.setText(R.id.title, item.getTitle());
        context = holder.getConvertView().getContext();
        // Holders are recycled, so the defaults must be restored on each bind; otherwise a row
        // once shown as selected would keep that highlight.
        holder.setBackgroundColor(R.id.background, SkinCompatResources.getColor(context, R.color.white));
        holder.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.main_tab_text));
        if (item.isCheked()) {
            holder.setBackgroundColor(R.id.background, SkinCompatResources.getColor(context, R.color.uqur_filter_item_selected));
            // The selected text colour is read from plain resources, while the other colours here
            // go through the skin lookup.
            holder.setTextColor(R.id.title, holder.getConvertView().getContext().getResources().getColor(R.color.colorPrimary));
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityClickListener != null) {
                    // Passes the position captured when the row was bound; TwoListSelector uses it
                    // to treat row 0 specially.
                    cityClickListener.onClick(item, i);
                }
            }
        });
    }


}
