/*
 * Renders a plain news entry inside a multi-type RecyclerView list. The entry shows a title, time,
 * first title image and comment count, and it switches layout for night mode. Tapping the entry
 * greys the title as already read and opens the news detail screen with the entry's id. Each bind
 * attaches a fresh listener that holds the holder, id and entry it was built for.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.view.View;

import cn.dalmevo.reader.News.Model.News;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.View.MTextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import skin.support.content.res.SkinCompatResources;

public class NewsItem implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        // The layout is chosen from the global night flag each time the delegate is asked, so a
        // mode change affects only views inflated afterwards.
        if (NurApplication.NightMode) {
            return R.layout.news_item_simple_night;
        } else {
            return R.layout.news_item_simple;
        }
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The delegate claims only News objects out of the mixed Object list.
        return item instanceof News;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        News news = (News) o;
        MTextView commentText = holder.getView(R.id.comment);
        holder.setText(R.id.titleText, StringUtils.MString(news.getTitle()));
        holder.setText(R.id.time, news.getTime());
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
        if (NurApplication.isSkinNightforNew){
            simpleDraweeView.setAlpha(0.3f);
        }else {
            simpleDraweeView.setAlpha(1.0f);
        }
        // Only the first title image is used; an empty array leaves the image view untouched.
        if (news.getTitleImage().length > 0) {
            simpleDraweeView.setImageURI(news.getTitleImage()[0]);
        }
        // INVISIBLE hides the comment label but keeps its space in the row.
        if (news.getCommentCount() == 0) {
            commentText.setVisibility(View.INVISIBLE);
        } else {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(news.getCommentCount() + " ئىنكاس");
        }
        // A new listener per bind captures the current holder and id, so a recycled row opens the
        // item it now shows.
        ClickListener clickListener = new ClickListener();
        clickListener.holder = holder;
        clickListener.id = news.getId();
        clickListener.news = news;
        holder.setOnClickListener(R.id.news_item, clickListener);
    }

    private class ClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;
        News news;

        @Override
        public void onClick(View v) {
            Loger.e("---json", JSON.toJSONString(news) + "**");
            // The title first gets the skin's read colour, and in night mode the night colour
            // overwrites it.
            holder.setTextColor(R.id.titleText, SkinCompatResources.getColor(holder.getConvertView().getContext(), R.color.color97));
            if (NurApplication.NightMode) {
                holder.setTextColor(R.id.titleText, holder.getConvertView().getResources().getColor(R.color.night666));
            }
            Intent intent = new Intent(v.getContext(), NewsShowActivityNew.class);
            // The detail screen receives the item under the extra key "id".
            intent.putExtra("id", id);
            v.getContext().startActivity(intent);
        }
    }
}
