/*
 * Binds a list row for a SodaSetik item in a multi-type RecyclerView adapter. It shows the title,
 * the current price and the struck-through old price, the first image, and three badges for top
 * text, video and sold state. Tapping the row opens ErShowFangShowActvity with the item's id and
 * list type.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.ErShowFangShowActvity;
import cn.dalmevo.reader.Uqur.Model.SodaSetik;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class SodaSetikItem implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        // The adapter picks this delegate for any SodaSetik in the mixed list; a null item fails
        // instanceof and is skipped.
        return (item instanceof SodaSetik);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        SodaSetik news = (SodaSetik) o;
        holder.setText(R.id.content, news.getTitle());
        holder.setText(R.id.price1, news.getPrice_txt());
        holder.setText(R.id.price2, news.getOld_price_txt());
        TextView price2 = holder.getView(R.id.price2);
        // setFlags replaces every paint flag with strike-through alone, which also clears
        // anti-aliasing, so the next line turns it back on.
        price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //中间横线;
        price2.getPaint().setAntiAlias(true);//抗锯齿
        // With no images the view is cleared, so a recycled row shows no earlier picture.
        SimpleDraweeView img = holder.getView(R.id.title_image);
        // getImages() must be non-null here; only the first image is used.
        if(news.getImages().size()>0){
            img.setImageURI(news.getImages().get(0));
        } else {
            img.setImageURI((Uri) null);
        }
        // A new listener is made on each bind and holds this item's id and type, so a recycled row
        // opens the item it now shows.
        ItemClickListener listener = new ItemClickListener();
        listener.id = news.getId();
        listener.type = news.getListType();
        holder.getConvertView().setOnClickListener(listener);
        // The badge is hidden only for an exact empty string; a null top text still shows it.
        if("".equals(news.getTopText())) holder.getView(R.id.topImage).setVisibility(View.GONE);
        else holder.getView(R.id.topImage).setVisibility(View.VISIBLE);
        if("1".equals(news.getIsVideo())){
            holder.getView(R.id.playImage).setVisibility(View.VISIBLE);
        }
        else holder.getView(R.id.playImage).setVisibility(View.GONE);

        // getSold() must be non-null; trimming lets a padded " 2 " count as sold, and any other
        // value hides the badge.
        if (news.getSold().trim().equals("2")) holder.getView(R.id.sold_image).setVisibility(View.VISIBLE);
        else holder.getView(R.id.sold_image).setVisibility(View.GONE);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_sodasitik_item;
    }

    class ItemClickListener implements View.OnClickListener {
        String type;
        String id;
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ErShowFangShowActvity.class);
            intent.putExtra("info_id",id);
            intent.putExtra("list_type",type);
            v.getContext().startActivity(intent);
        }
    }
}
