/*
 * Fills one row of a mixed-type RecyclerView list from a LouFang item, but only for two list
 * types. The row shows a combined details line, up to three tags and the first image. It also
 * shows top, video and sold markers. Tapping the row opens ErShowFangShowActvity with the item's
 * id and list type.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.ErShowFangShowActvity;
import cn.dalmevo.reader.Uqur.Model.LouFang;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class LouFangItem implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        // Only the list types "ershou_oy" and "oy_ijare" are claimed; a LouFang item with any
        // other list type is left for another delegate.
        if (item instanceof LouFang && (
                "ershou_oy".equals(((LouFang)item).getListType()) ||
                        "oy_ijare".equals(((LouFang)item).getListType())
        )) {
            return true;
        }
        return false;
    }



    @Override
    public void convert(ViewHolder holder, Object t, int position) {

        LouFang bean = (LouFang) t;
        holder.setText(R.id.title, bean.getTitle());
        holder.setText(R.id.content1, bean.getMent()+" / \u061c"+bean.getArea().replaceAll("\u33a1","").trim()+"\u33a1"+" / \u061c"+bean.getHouse_line()+" / "+bean.getNum_line()+" / "+bean.getMinCity() );
        holder.setText(R.id.txt_price,bean.getPrice_txt());

        // The tag views are hidden, then up to three are filled in order; the loop stops after
        // index 2 even if more tags exist.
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

        // Without images the view is cleared so the row does not keep the image of a previously
        // bound item.
        SimpleDraweeView draweeView = holder.getView(R.id.title_image);
        if(bean.getImages().size()>0){
            draweeView.setImageURI(bean.getImages().get(0));
        }else{
            draweeView.setImageURI((Uri) null);
        }


        // A new listener is set per bind so a reused row opens the item it now displays.
        ItemClickListener listener = new ItemClickListener();
        listener.id = bean.getId();
        listener.type = bean.getListType();
        holder.getConvertView().setOnClickListener(listener);


        if("".equals(bean.getTopText())) {
            holder.getView(R.id.topImage).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.topImage).setVisibility(View.VISIBLE);
        }
        if("1".equals(bean.getIsVideo())){
            holder.getView(R.id.playImage).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.playImage).setVisibility(View.GONE);
        }
        // The sold marker shows when the trimmed sold value is "2", so " 2 " counts too.
        if (bean.getSold().trim().equals("2")){
            holder.getView(R.id.sold_image).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.sold_image).setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_loufang_item;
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
