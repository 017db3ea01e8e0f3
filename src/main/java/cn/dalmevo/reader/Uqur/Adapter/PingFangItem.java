/*
 * Fills one row of a mixed-type RecyclerView list from a PingFang item whose list type is
 * "pingfang_oy". The row shows title, area, price and the first image. It also shows top, video
 * and sold markers. Tapping the row opens ErShowFangShowActvity with the item's id and list type.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.ErShowFangShowActvity;
import cn.dalmevo.reader.Uqur.Model.PingFang;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PingFangItem implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        // Any other list type on a PingFang item is not claimed here and must be matched by
        // another delegate.
        if (item instanceof PingFang && (
                "pingfang_oy".equals(((PingFang)item).getListType())
        )) {
            return true;
        }
        return false;
    }




    @Override
    public void convert(ViewHolder holder, Object t, int position) {

        PingFang bean = (PingFang) t;
        holder.setText(R.id.title, bean.getTitle());
        // The area follows a fixed label and " : ", shown as given, with no unit appended.
        holder.setText(R.id.content1, "\u0643\u06c6\u0644\u0649\u0645\u0649 : "+bean.getArea() );
        holder.setText(R.id.txt_price,bean.getPrice_txt());


        // With no images the view is cleared of any image from an earlier bind of this row.
        SimpleDraweeView draweeView = holder.getView(R.id.title_image);
        if(bean.getImages().size()>0){
            draweeView.setImageURI(bean.getImages().get(0));
        }else{
            draweeView.setImageURI((Uri) null);
        }


        // A new listener per bind keeps a reused row opening the item it currently shows.
        ItemClickListener listener = new ItemClickListener();
        listener.id = bean.getId();
        listener.type = bean.getListType();
        holder.getConvertView().setOnClickListener(listener);


        // The top marker shows for any non-empty top text.
        if("".equals(bean.getTopText())) {
            holder.getView(R.id.topImage).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.topImage).setVisibility(View.VISIBLE);
        }
        // The play marker shows only when isVideo is exactly "1".
        if("1".equals(bean.getIsVideo())){
            holder.getView(R.id.playImage).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.playImage).setVisibility(View.GONE);
        }
        // The sold marker shows when the sold value, trimmed, is "2".
        if (bean.getSold().trim().equals("2")){
            holder.getView(R.id.sold_image).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.sold_image).setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_pingfang_item;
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
