/*
 * Puts a plain separator row in place of any Line object, using a night or day layout; no data is
 * bound to it.
 */
package cn.dalmevo.reader.Adapter;

import cn.dalmevo.reader.Model.Line;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class LineItem implements ItemViewDelegate<Object>
{
    public LineItem()
    {
    }
    @Override
    public int getItemViewLayoutId() {
   // NightMode is read each time the layout id is asked for, so the layout follows the flag's
   // value at that moment.
   if (NurApplication.NightMode){
       return R.layout.line_item_night;

        }
        return R.layout.line_item_;
    }

    @Override
    public boolean isForViewType(Object item, int position)
    {
        return item instanceof Line;
    }

    @Override
    public void convert(ViewHolder holder, Object t, int position)
    {




    }
}
