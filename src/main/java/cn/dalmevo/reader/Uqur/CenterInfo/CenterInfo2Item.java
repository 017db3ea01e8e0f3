/*
 * Binds an image-and-caption cell for HashMap list items, showing the first entry's value as the
 * image URI and its key as the caption.
 */
package cn.dalmevo.reader.Uqur.CenterInfo;

import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CenterInfo2Item implements ItemViewDelegate<Object> {



    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof HashMap;
    }

    @Override
    public void convert(ViewHolder holder, Object object, int position) {
        HashMap<String,String> hashMap = (HashMap<String, String>) object;
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.image);

        // The loop breaks after one entry; HashMap order is unspecified, so with several entries
        // any one of them may be shown, and an empty map sets nothing.
        Iterator<Map.Entry<String, String>> it = hashMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, String> en = it.next();
            simpleDraweeView.setImageURI(en.getValue());
            holder.setText(R.id.center2buttom,en.getKey());
            break;
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_center_info2_item;
    }
}
