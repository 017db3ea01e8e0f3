/*
 * Renders a large-image news entry in a multi-type RecyclerView list. The entry shows the title,
 * first image, comment count, time, a pinned label and the source. The title colour depends on
 * whether the entry's id appears in the application's list of viewed news, with separate colours
 * for night mode. A tap greys the title and opens the news detail screen with the entry's id.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.view.View;

import cn.dalmevo.reader.News.Model.NewsBigIMG;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import skin.support.content.res.SkinCompatResources;

public class NewsItemBig implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        if (NurApplication.NightMode) {
            return R.layout.news_item_big_night;
        } else {
            return R.layout.news_item_big;
        }
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NewsBigIMG;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        NewsBigIMG newsBigIMG = (NewsBigIMG) o;
        holder.setText(R.id.titleText, StringUtils.MString(newsBigIMG.getTitle()));
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
        // Only the first image is shown; an empty array keeps whatever the view displayed before.
        if (newsBigIMG.getTitleImage().length > 0) {
            simpleDraweeView.setImageURI(newsBigIMG.getTitleImage()[0]);
        }
        // Hidden only when zero and shown otherwise, so a recycled view always gets the state of
        // its current item.
        if (newsBigIMG.getCommentCount() == 0) {
            holder.setVisible(R.id.comment, false);
        } else {
            holder.setVisible(R.id.comment, true);
        }
        // The text is set even when hidden, so the label always reflects the current count.
        holder.setText(R.id.comment, newsBigIMG.getCommentCount() + " ئىنكاس");
        holder.setText(R.id.time, newsBigIMG.getTime());
        // An empty top string hides the pinned label and any other value shows it. getTop must not
        // return null, since equals is called on its result.
        if (newsBigIMG.getTop().equals("")) {
            holder.setVisible(R.id.topText, false);
        } else {
            holder.setVisible(R.id.topText, true);
        }
        holder.setText(R.id.topText, newsBigIMG.getTop());
        holder.setText(R.id.fromText, newsBigIMG.getSource());
        ClickListener clickListener = new ClickListener();
        clickListener.id = newsBigIMG.getId();
        clickListener.holder = holder;
        holder.setOnClickListener(R.id.news_item, clickListener);
        // These stay 0 only if the skin lookup throws before assigning them.
        int color1 = 0, color2 = 0;
        // Any exception in the colouring steps is swallowed, so the title keeps whatever colour
        // was applied before the failure.
        try {
            color1 = SkinCompatResources.getColor(holder.getConvertView().getContext(), R.color.main_tab_text);
            color2 = SkinCompatResources.getColor(holder.getConvertView().getContext(), R.color.color97);
            // The default colour is applied first, so a recycled row that was marked read gets
            // reset.
            holder.setTextColor(R.id.titleText, color1);
            // An id found in the global viewed list switches the title to the read colour. For
            // example, an id at index 3 gives indexOf of 3, which is not -1, so the title is
            // greyed.
            if (NurApplication.viewNewsList.indexOf(newsBigIMG.getId()) != -1) {
                holder.setTextColor(R.id.titleText, color2);
            }
            // In night mode the daytime colours are overwritten with night999, or with night666
            // when the item was viewed.
            if (NurApplication.NightMode) {
                holder.setTextColor(R.id.titleText, holder.getConvertView().getResources().getColor(R.color.night999));
                if (NurApplication.viewNewsList.indexOf(newsBigIMG.getId()) != -1) {
                    holder.setTextColor(R.id.titleText, holder.getConvertView().getResources().getColor(R.color.night666));
                }
            }
        } catch (Exception e) {
        }
    }

    private class ClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;

        @Override
        public void onClick(View v) {
            // The title is greyed immediately on tap, without waiting for the list to rebind.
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
