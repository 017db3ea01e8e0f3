/*
 * Renders a news entry that carries up to three title images in a multi-type RecyclerView list.
 * Night mode switches the layout, and the night skin dims the images. The comment count is hidden
 * when it is zero. A per-bind listener greys the title and opens the news detail screen with the
 * entry's id.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.view.View;

import cn.dalmevo.reader.News.Model.News3IMG;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.View.MTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NewsItem3IMG implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        if (NurApplication.NightMode) {
            return R.layout.news_item_3img_night;
        } else {
            return R.layout.news_item_3img;
        }
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof News3IMG;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        News3IMG news3IMG = (News3IMG) o;
        holder.setText(R.id.titleText, StringUtils.MString(news3IMG.getTitle()));
        // The image list maps onto these three views in order. With five URLs, indices 0 to 2 are
        // shown and the loop breaks at i = 3. With two URLs, the third view is left as it was.
        int[] imgs = new int[]{R.id.title_image1, R.id.title_image2, R.id.title_image3};
        for (int i = 0; i < news3IMG.getTitleImage().size(); i++) {
            if (i >= imgs.length) {
                break;
            }
            SimpleDraweeView simpleDraweeView = holder.getView(imgs[i]);
            if (NurApplication.isSkinNightforNew){
                simpleDraweeView.setAlpha(0.3f);
            }else {
                simpleDraweeView.setAlpha(1.0f);
            }
            // The list elements are cast to String because the URL list is read as untyped
            // objects.
            simpleDraweeView.setImageURI((String) news3IMG.getTitleImage().get(i));
        }
        MTextView commentText = holder.getView(R.id.comment);
        // A zero count makes the label invisible while keeping its space. Otherwise the label text
        // is the count followed by the suffix word.
        if (news3IMG.getCommentCount() == 0) {
            commentText.setVisibility(View.INVISIBLE);
        } else {
            commentText.setVisibility(View.VISIBLE);
            holder.setText(R.id.comment, news3IMG.getCommentCount() + " ئىنكاس");
        }
        ClickListener clickListener = new ClickListener();
        clickListener.id = news3IMG.getId();
        clickListener.holder = holder;
        holder.setOnClickListener(R.id.news_item, clickListener);
    }
    private class ClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;

        @Override
        public void onClick(View v) {
            // On tap the title takes the read colour, and in night mode a night colour replaces
            // it, before the detail screen opens.
            holder.setTextColor(R.id.titleText, holder.getConvertView().getResources().getColor(R.color.color97));
            if (NurApplication.NightMode){
                holder.setTextColor(R.id.titleText, holder.getConvertView().getResources().getColor(R.color.night666));
            }
            Intent intent = new Intent(v.getContext(), NewsShowActivityNew.class);
            intent.putExtra("id", id);
            v.getContext().startActivity(intent);
        }
    }
}
