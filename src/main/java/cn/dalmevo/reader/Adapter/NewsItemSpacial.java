/*
 * Renders a special-topic entry in a multi-type RecyclerView list. The entry shows a title, a
 * comment count hidden when it is zero, and the first title image dimmed under the night skin.
 * Night mode picks a separate layout. Tapping the entry opens the special-topic screen, not the
 * normal news detail screen, passing the entry's id.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.view.View;

import cn.dalmevo.reader.News.Model.NewsSpacial;
import cn.dalmevo.reader.News.NewsSpacialActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.View.MTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NewsItemSpacial implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        if (NurApplication.NightMode) {
            return R.layout.news_item_spacial_night;
        } else {
            return R.layout.news_item_spacial;
        }
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Only NewsSpacial items from the mixed Object list are routed to this delegate.
        return item instanceof NewsSpacial;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        NewsSpacial newsSpacial = (NewsSpacial) o;
        holder.setText(R.id.titleText, StringUtils.MString(newsSpacial.getTitle()));
        MTextView commentText = holder.getView(R.id.comment);
        if (newsSpacial.getCommentCount() == 0) {
            // GONE removes the label from layout entirely, so the row collapses where the count
            // would be. Here the row does not keep an empty gap.
            commentText.setVisibility(View.GONE);
        } else {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(newsSpacial.getCommentCount() + " ئىنكاس");
        }
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
        // Only the first image is used; an empty array leaves the image view as it was.
        if (newsSpacial.getTitleImage().length > 0) {
            simpleDraweeView.setImageURI(newsSpacial.getTitleImage()[0]);
        }
        // The alpha is set in both branches so a recycled row matches the current skin state.
        if (NurApplication.isSkinNightforNew){
            simpleDraweeView.setAlpha(0.3f);

        }else {
            simpleDraweeView.setAlpha(1.0f);
        }
        // Only the id is captured; the click needs nothing else from the holder.
        ClickListener clickListener = new ClickListener();
        clickListener.id = newsSpacial.getId();
        holder.setOnClickListener(R.id.news_item, clickListener);
    }

    /**
     * Opens the special-topic screen for the captured id.
     */
    private class ClickListener implements View.OnClickListener {
        String id;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), NewsSpacialActivity.class);
            intent.putExtra("id", id);
            v.getContext().startActivity(intent);
        }
    }
}
