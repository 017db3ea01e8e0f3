/*
 * Puts the text of a MiddleText item into the single text view of the middle_item layout, as one
 * delegate of a multi-type list adapter.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Model.MiddleText;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MiddleTextItem implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof MiddleText) {
            return true;
        }
        return false;
    }



    @Override
    public void convert(ViewHolder holder, Object t, int position) {

        MiddleText bean = (MiddleText) t;
        // Concatenating with "" shows a null text as the four letters "null" rather than failing.
        holder.setText(R.id.text, ""+bean.getText());

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.middle_item;
    }


}
