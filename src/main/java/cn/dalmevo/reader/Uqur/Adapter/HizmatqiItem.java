/*
 * Fills one row of a mixed-type RecyclerView list from a Hizmatqi item, as a delegate of a
 * multi-type adapter. The row shows text fields, the first image, and top and video markers.
 * Tapping the row opens ProfileShowActvity with the item's id and list type.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Model.Hizmatqi;
import cn.dalmevo.reader.Uqur.ProfileShowActvity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class HizmatqiItem implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof Hizmatqi) {
            return true;
        }
        return false;
    }



    @Override
    public void convert(ViewHolder holder, Object t, int position) {

        Hizmatqi bean = (Hizmatqi) t;
        // The title view gets the author and content1 gets the title, the reverse of the Hizmat
        // row.
        holder.setText(R.id.title, bean.getAuthor());
        holder.setText(R.id.content1, bean.getTitle());
        // Education and experience are joined by a slash, so "a" and "b" show as "a/b".
        holder.setText(R.id.txt_price,bean.getEducation()+"/"+bean.getExperience());

        // With no images the view is cleared so a recycled row does not keep its last image.
        SimpleDraweeView draweeView = holder.getView(R.id.title_image);
        if(bean.getImages().size()>0){
            draweeView.setImageURI(bean.getImages().get(0));
        }else{
            draweeView.setImageURI((Uri) null);
        }


        // A fresh listener on every bind keeps the click tied to the item now shown in a reused
        // row.
        ItemClickListener listener = new ItemClickListener();
        listener.id = bean.getId();
        listener.type = bean.getListType();
        holder.getConvertView().setOnClickListener(listener);


        if("".equals(bean.getTopText())) {
            holder.getView(R.id.topImage).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.topImage).setVisibility(View.VISIBLE);
        }
        // The play marker shows only when isVideo is exactly "1"; any other value, including "01",
        // hides it.
        if("1".equals(bean.getIsVideo())){
            holder.getView(R.id.playImage).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.playImage).setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_hizmatqi_item;
    }

    class ItemClickListener implements View.OnClickListener{

        String id;
        String type;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ProfileShowActvity.class);
            intent.putExtra("info_id",id);
            intent.putExtra("list_type",type);
            v.getContext().startActivity(intent);
        }
    }
}
