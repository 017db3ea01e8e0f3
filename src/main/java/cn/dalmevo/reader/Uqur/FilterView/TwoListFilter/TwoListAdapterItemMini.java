/*
 * Renders MiniCity rows of the right-hand list with the same layout as TwoListAdapterItem and
 * reports a tapped MiniCity to a TwoListClickListener. Selection is not stored on the item: a tap
 * paints the highlight straight onto the holder. Because each bind resets the default colours,
 * that highlight lasts only until the row is rebound.
 */
package cn.dalmevo.reader.Uqur.FilterView.TwoListFilter;

import android.content.Context;
import android.view.View;

import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import skin.support.content.res.SkinCompatResources;

public class TwoListAdapterItemMini implements ItemViewDelegate<Object> {


    Context context;
    TwoListClickListener twoListClickListener;

    public TwoListAdapterItemMini(TwoListClickListener twoListClickListener) {
        this.twoListClickListener = twoListClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_filter_two_list_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Any MiniCity matches, whatever its position.
        if (item instanceof MiniCity) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(final ViewHolder holder, final Object t, final int i) {
        final MiniCity item = (MiniCity) t;
        holder.setText(R.id.title, item.getTitle());
        context = holder.getConvertView().getContext();
        holder.setBackgroundColor(R.id.background, SkinCompatResources.getColor(context, R.color.white));
        holder.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.main_tab_text));

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoListClickListener != null) {
                    // The highlight is drawn only when a listener exists, so with a null listener
                    // a tap changes nothing on screen.
                    holder.setBackgroundColor(R.id.background, SkinCompatResources.getColor(context, R.color.uqur_filter_item_selected));
                    holder.setTextColor(R.id.title, context.getResources().getColor(R.color.colorPrimary));
                    twoListClickListener.onClick(item);
                }
            }
        });
    }


}
