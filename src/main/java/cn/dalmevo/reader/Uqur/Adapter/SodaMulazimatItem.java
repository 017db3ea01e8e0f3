/*
 * Fills one row of a mixed-type RecyclerView list from a SodaMulazimat item. The row shows only
 * the title and the first image, plus top, video and sold markers. Tapping the row opens
 * ErShowFangShowActvity2 with the item's id and list type.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.ErShowFangShowActvity2;
import cn.dalmevo.reader.Uqur.Model.SodaMulazimat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class SodaMulazimatItem implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof SodaMulazimat) {
            return true;
        }
        return false;
    }



    @Override
    public void convert(ViewHolder holder, Object t, int position) {

        SodaMulazimat bean = (SodaMulazimat) t;
        // The title goes into the view with id content; no other text field of the item is shown.
        holder.setText(R.id.content, bean.getTitle());


        // With no images the view is cleared so a recycled row does not keep its earlier picture.
        SimpleDraweeView draweeView = holder.getView(R.id.title_image);
        if(bean.getImages().size()>0){
            draweeView.setImageURI(bean.getImages().get(0));
        }else{
            draweeView.setImageURI((Uri) null);
        }


        // A fresh listener per bind ties the click to the item a reused row currently shows.
        ItemClickListener listener = new ItemClickListener();
        listener.id = bean.getId();
        listener.type = bean.getListType();
        holder.getConvertView().setOnClickListener(listener);


        // The top marker is hidden only when the top text is exactly the empty string.
        if("".equals(bean.getTopText())) {
            holder.getView(R.id.topImage).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.topImage).setVisibility(View.VISIBLE);
        }
        // The play marker needs an isVideo value of exactly "1".
        if("1".equals(bean.getIsVideo())){
            holder.getView(R.id.playImage).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.playImage).setVisibility(View.GONE);
        }
        // The sold marker shows when the sold value equals "2" after trimming.
        if (bean.getSold().trim().equals("2")){
            holder.getView(R.id.sold_image).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.sold_image).setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_sodamulazimat_item;
    }

    class ItemClickListener implements View.OnClickListener{

        String id;
        String type;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ErShowFangShowActvity2.class);
            intent.putExtra("info_id",id);
            intent.putExtra("list_type",type);
            v.getContext().startActivity(intent);
        }
    }
}
