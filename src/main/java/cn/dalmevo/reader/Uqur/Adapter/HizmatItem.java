/*
 * Fills one row of a mixed-type RecyclerView list from a Hizmat item, acting as one delegate of a
 * multi-type adapter. The adapter calls isForViewType to find the delegate that owns an item and
 * inflates the layout from getItemViewLayoutId. It then calls convert to copy the item's fields
 * into that row. Tapping the row opens HizmatShowActvity with the item's id and list type.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.view.View;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.HizmatShowActvity;
import cn.dalmevo.reader.Uqur.Model.Hizmat;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class HizmatItem implements ItemViewDelegate<Object> {

    /**
     * Claims every Hizmat instance whatever its position, so no other delegate should also accept
     * Hizmat.
     */
    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof Hizmat) {
            return true;
        }
        return false;
    }



    @Override
    public void convert(ViewHolder holder, Object t, int position) {

        Hizmat bean = (Hizmat) t;
        holder.setText(R.id.title, bean.getTitle());
        holder.setText(R.id.content1, bean.getAuthor());
        holder.setText(R.id.txt_price,bean.getPrice_txt());
        holder.setText(R.id.time,bean.getTime());

        holder.setText(R.id.num,bean.getPeople_num());

        // All three tag views are hidden first so a recycled row keeps none of its old tags. One
        // view is then shown per tag, up to three: with five tags, txt1 to txt3 get the first
        // three and the loop breaks at index 2.
        int [] textViews = new int [] {R.id.txt1,R.id.txt2,R.id.txt3};
        for (int i=0;i<textViews.length;i++){
            holder.setVisible(textViews[i],false);
        }
        for (int i=0;i<bean.getSaramjan().size();i++){
            holder.setText(textViews[i],bean.getSaramjan().get(i));
            holder.setVisible(textViews[i],true);
            if (i==2){
                break;
            }
        }

        // A new listener is attached on each bind, so a reused row always opens the item it
        // currently shows.
        ItemClickListener listener = new ItemClickListener();
        listener.id = bean.getId();
        listener.type = bean.getListType();
        holder.getConvertView().setOnClickListener(listener);


        // The top marker shows for any top text other than the empty string.
        if("".equals(bean.getTopText())) {
            holder.getView(R.id.topImage).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.topImage).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_hizmat_item;
    }

    class ItemClickListener implements View.OnClickListener{

        String id;
        String type;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), HizmatShowActvity.class);
            intent.putExtra("info_id",id);
            intent.putExtra("list_type",type);
            v.getContext().startActivity(intent);
        }
    }
}
