/*
 * Binds a two-line text cell for Map items, putting the first entry's value above its key, then
 * stretches the line view to the liner view's height and collapses it to zero on positions
 * divisible by three.
 */
package cn.dalmevo.reader.Uqur.CenterInfo;

import android.view.View;
import android.view.ViewGroup;

import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CenterInfoItem implements ItemViewDelegate<Object> {



    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof Map;
    }

    @Override
    public void convert(ViewHolder holder, Object object, final int position) {
        HashMap<String,String> hashMap = (HashMap<String, String>) object;
        final View liner = holder.getView(R.id.liner);
        final View line = holder.getView(R.id.line);

        // Only the first iterated entry is shown; an empty map leaves both texts as they were.
        Iterator<Map.Entry<String, String>> it = hashMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, String> en = it.next();
            holder.setText(R.id.center1top,en.getValue());
            holder.setText(R.id.center1buttom,en.getKey());
            break;
        }
        // Posted so it runs after liner has been laid out; read at once in convert, getHeight can
        // still be 0 for a newly inflated view.
        liner.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = line.getLayoutParams();
                params.height = liner.getHeight();
                line.setLayoutParams(params);
                // hide the divider for every third item
                if ((position)%3==0){
                    params.height = 0;
                    line.setLayoutParams(params);
                }
            }
        });


    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_center_info_item;
    }
}
