/*
 * Binds single-choice filter rows for FilterItems of type "one_center" and forwards row clicks to
 * an optional listener. convert first resets each row to unselected colors. It then highlights the
 * row when the value stored in NurApplication.uqurFilterMap for its key matches, or, when no value
 * is stored for that key, when its check flag is "1".
 */
package cn.dalmevo.reader.Uqur.FilterView.OneListFilter;

import android.content.Context;
import android.view.View;

import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Model.FilterItem;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import skin.support.content.res.SkinCompatResources;

public class OneListAdapterItem implements ItemViewDelegate<Object> {
    OneListClickListener oneListClickListener;
    /**
     * Taken from the bound row's view in convert, so convert must run before it is read; used to
     * look up skin-aware colors.
     */
    Context context;

    public  OneListAdapterItem(OneListClickListener _oneListClickListener){
        oneListClickListener = _oneListClickListener;
    }


    @Override
    public boolean isForViewType(Object item, int position) {
        // Anything that is not a FilterItem, and any FilterItem of another type, is left to other
        // delegates; getType must not return null.
        if (item instanceof FilterItem){
            FilterItem filterItem = (FilterItem) item;
            return filterItem.getType().equals("one_center");
        }else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        final FilterItem filterItem = (FilterItem) o;
        holder.setText(R.id.title,filterItem.getTitle());
        context = holder.getConvertView().getContext();
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oneListClickListener!=null){
                    oneListClickListener.onClick(filterItem);
                }
            }
        });
        // The reset comes first because rows are recycled and may still carry the selected colors
        // from an earlier item.
        holder.setBackgroundColor(R.id.background,SkinCompatResources.getColor(context, R.color.white));
        holder.setTextColor(R.id.title,SkinCompatResources.getColor(context, R.color.main_tab_text));
        if (NurApplication.uqurFilterMap.containsKey(filterItem.getKey())){
            // Needs an exact string match, and check flags are ignored: with "2" stored for the
            // row's key, only the row whose value is "2" is highlighted.
            if (filterItem.getValue().equals(NurApplication.uqurFilterMap.get(filterItem.getKey()))){
                holder.setBackgroundColor(R.id.background,SkinCompatResources.getColor(context, R.color.uqur_filter_item_selected));
                holder.setTextColor(R.id.title,context.getResources().getColor(R.color.colorPrimary));
            }
        }else {
            if (filterItem.getCheck().equals("1")){
                holder.setBackgroundColor(R.id.background,SkinCompatResources.getColor(context, R.color.uqur_filter_item_selected));
                holder.setTextColor(R.id.title,context.getResources().getColor(R.color.colorPrimary));
            }else {
                holder.setBackgroundColor(R.id.background,SkinCompatResources.getColor(context, R.color.white));
                holder.setTextColor(R.id.title,SkinCompatResources.getColor(context, R.color.main_tab_text));
            }
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_filter_one_list_item;
    }
}
