/*
 * Fills one row of a mixed-type RecyclerView list from a Maxina item. The row shows title, details
 * line, current and old price, and the first image. It also shows top, video and sold markers.
 * Tapping the row opens ErShowFangShowActvity with the item's id and list type.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.ErShowFangShowActvity;
import cn.dalmevo.reader.Uqur.Model.Maxina;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MaxinaItem implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof Maxina) {
            return true;
        }
        return false;
    }



    @Override
    public void convert(ViewHolder holder, Object t, int position) {

        Maxina bean = (Maxina) t;
        holder.setText(R.id.title, "\u061c"+bean.getTitle().replace(" "," \u061c"));

        // Year, kilometres and city are joined by " / ".
        holder.setText(R.id.content1, bean.getCar_year()+" / "+bean.getCar_km()+" / "+bean.getMaxCity());
        holder.setText(R.id.txt_price,bean.getPrice_txt());
        // The old price follows a fixed label text and a colon.
        holder.setText(R.id.old_price,"\u064a\u06d0\u06ad\u0649\u0633\u0649\u0646\u0649\u06ad \u0628\u0627\u06be\u0627\u0633\u0649: "+bean.getOld_price_txt());

        // Only the first image is used; with none, the view is cleared so a recycled row drops its
        // old image.
        SimpleDraweeView draweeView = holder.getView(R.id.title_image);
        if(bean.getImages().size()>0){
            draweeView.setImageURI(bean.getImages().get(0));
        }else{
            draweeView.setImageURI((Uri) null);
        }


        // A fresh listener per bind keeps the click bound to the item a recycled row now shows.
        ItemClickListener listener = new ItemClickListener();
        listener.id = bean.getId();
        listener.type = bean.getListType();
        holder.getConvertView().setOnClickListener(listener);


        if("".equals(bean.getTopText())) {
            holder.getView(R.id.topImage).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.topImage).setVisibility(View.VISIBLE);
        }
        // The play marker shows only for isVideo exactly "1".
        if("1".equals(bean.getIsVideo())){
            holder.getView(R.id.playImage).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.playImage).setVisibility(View.GONE);
        }
        // The trimmed sold value must equal "2" for the sold marker to show.
        if (bean.getSold().trim().equals("2")){
            holder.getView(R.id.sold_image).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.sold_image).setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_maxina_item;
    }

    class ItemClickListener implements View.OnClickListener{

        String id;
        String type;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ErShowFangShowActvity.class);
            intent.putExtra("info_id",id);
            intent.putExtra("list_type",type);
            v.getContext().startActivity(intent);
        }
    }
}
