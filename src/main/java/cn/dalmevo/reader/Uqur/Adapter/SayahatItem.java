/*
 * Fills one row of a mixed-type RecyclerView list from a Sayahat item. The row shows title,
 * author, price, time and the first image. It also shows top, video and sold markers. Tapping the
 * row opens ErShowFangShowActvity2 with the item's id and list type.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.ErShowFangShowActvity2;
import cn.dalmevo.reader.Uqur.Model.Sayahat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class SayahatItem implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof Sayahat) {
            return true;
        }
        return false;
    }



    @Override
    public void convert(ViewHolder holder, Object t, int position) {

        Sayahat bean = (Sayahat) t;
        holder.setText(R.id.title, bean.getTitle());
        holder.setText(R.id.content1, bean.getAuthor());
        holder.setText(R.id.txt_price,bean.getPrice_txt());
        // The old_price view is reused here to show the item's time rather than a price.
        holder.setText(R.id.old_price,bean.getTime());

        // Only the first image is shown; with none, the view is cleared so a recycled row drops the
        // previous image.
        SimpleDraweeView draweeView = holder.getView(R.id.title_image);
        if(bean.getImages().size()>0){
            draweeView.setImageURI(bean.getImages().get(0));
        }else{
            draweeView.setImageURI((Uri) null);
        }


        // The listener is rebuilt on every bind so a recycled row opens the item now bound to it.
        ItemClickListener listener = new ItemClickListener();
        listener.id = bean.getId();
        listener.type = bean.getListType();
        holder.getConvertView().setOnClickListener(listener);


        // The top marker shows for any top text except the empty string.
        if("".equals(bean.getTopText())) {
            holder.getView(R.id.topImage).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.topImage).setVisibility(View.VISIBLE);
        }
        // The play marker shows only for an isVideo value of exactly "1".
        if("1".equals(bean.getIsVideo())){
            holder.getView(R.id.playImage).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.playImage).setVisibility(View.GONE);
        }
        // Trimming lets a sold value such as " 2" still show the sold marker.
        if (bean.getSold().trim().equals("2")){
            holder.getView(R.id.sold_image).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.sold_image).setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_sayahat_item;
    }

    class ItemClickListener implements View.OnClickListener{

        String id;
        String type;

        @Override
        public void onClick(View v) {
            // The detail screen opened is ErShowFangShowActvity2, unlike the housing rows.
            Intent intent = new Intent(v.getContext(), ErShowFangShowActvity2.class);
            intent.putExtra("info_id",id);
            intent.putExtra("list_type",type);
            v.getContext().startActivity(intent);
        }
    }
}
