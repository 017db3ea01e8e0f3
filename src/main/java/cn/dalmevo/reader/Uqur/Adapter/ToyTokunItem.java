/*
 * Binds a list row for a ToyTokun item in a multi-type RecyclerView adapter, in the same way as
 * the SodaSetik row but with its own layout and target screen. It fills four text views, the first
 * image and the top, video and sold badges. Tapping the row opens ErShowFangShowActvity2 with the
 * item's id and list type.
 */
package cn.dalmevo.reader.Uqur.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.ErShowFangShowActvity2;
import cn.dalmevo.reader.Uqur.Model.ToyTokun;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ToyTokunItem implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return (item instanceof ToyTokun);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        ToyTokun news = (ToyTokun) o;
        holder.setText(R.id.title, news.getTitle());
        // The views are filled by id rather than by meaning: author goes to content1, info to
        // txt_price and time to old_price. Unlike the SodaSetik row, no strike-through is applied.
        holder.setText(R.id.content1, news.getAuthor());
        holder.setText(R.id.txt_price, news.getInfo());
        holder.setText(R.id.old_price, news.getTime());
        // With no images the recycled view's previous picture is cleared.
        if(news.getImages().size()>0){
            SimpleDraweeView img = holder.getView(R.id.title_image);
            img.setImageURI(news.getImages().get(0));
        } else {
            SimpleDraweeView img = holder.getView(R.id.title_image);
            img.setImageURI((Uri) null);
        }
        // Each bind makes a new listener that holds this item's values, so recycled rows never
        // open a stale item.
        ItemClickListener listener = new ItemClickListener();
        listener.id = news.getId();
        listener.type = news.getListType();
        holder.getConvertView().setOnClickListener(listener);

        // A null top text still shows the badge, because only an exact empty string hides it.
        if("".equals(news.getTopText())) holder.getView(R.id.topImage).setVisibility(View.GONE);
        else holder.getView(R.id.topImage).setVisibility(View.VISIBLE);
        if("1".equals(news.getIsVideo())){
            holder.getView(R.id.playImage).setVisibility(View.VISIBLE);
        }
        else holder.getView(R.id.playImage).setVisibility(View.GONE);

        // getSold() must be non-null; the value is trimmed before it is compared with "2".
        if (news.getSold().trim().equals("2")) holder.getView(R.id.sold_image).setVisibility(View.VISIBLE);
        else holder.getView(R.id.sold_image).setVisibility(View.GONE);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_toytokun_item;
    }

    class ItemClickListener implements View.OnClickListener {
        String type;
        String id;
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ErShowFangShowActvity2.class);
            intent.putExtra("info_id",id);
            intent.putExtra("list_type",type);
            v.getContext().startActivity(intent);
        }
    }
}
