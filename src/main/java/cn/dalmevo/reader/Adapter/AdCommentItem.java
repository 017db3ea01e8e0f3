/*
 * Binds a rotating ad card, drawn from an AdComment's ad list, into a multi-type RecyclerView
 * list. Each bind shows one ad and moves a counter in the app-wide NurApplication.adIndexMap under
 * the fixed key "comment_0", so repeated binds cycle through the list. The tap handler reads that
 * counter back to find the ad on screen and opens it. It then swaps the card to the following ad
 * after a delay and moves the counter on. convert and onClick both store a value one past the ad
 * they display, and each relies on the other doing the same.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.dalmevo.reader.News.Model.AdComment;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.NewsShowActivity;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.Loger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AdCommentItem implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.ad_item_comment;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AdComment;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        final Context ctx = holder.getConvertView().getContext();
        final AdComment adBigImg = (AdComment) item;
        int index = 0;
        // The key is constant, so every AdComment card shares one counter. A missing entry starts
        // the rotation at the first ad.
        if (NurApplication.adIndexMap.get("comment_" + 0) != null) {
            index = NurApplication.adIndexMap.get("comment_" + 0);
        }
        Loger.e("--index--", index + "");
        // A counter past the end or negative restarts the rotation. For example, with 3 ads a
        // stored 3 becomes 0.
        if (index >= adBigImg.getAdList().size() || index < 0) {
            index = 0;
        }
        final AdSimple adSimp = adBigImg.getAdList().get(index);
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
        simpleDraweeView.setImageURI(adSimp.getPic());
        // Each bind makes a new listener that carries this holder, context and model, so a
        // recycled view acts on the data of its latest binding.
        ClickListener listener = new ClickListener();
        listener.holder = holder;
        listener.ctx = ctx;
        listener.adBigImg = adBigImg;
        holder.getConvertView().setOnClickListener(listener);
        // Stores the next index rather than the shown one. onClick subtracts one from it to
        // recover the ad on screen.
        NurApplication.adIndexMap.put("comment_" + 0, index + 1);
    }

    private class ClickListener implements View.OnClickListener {
        ViewHolder holder;
        Context ctx;
        AdComment adBigImg;
        AdSimple adSimple;

        @Override
        public void onClick(View v) {
            try {
                int index = 0;
                // Reads the same "comment_0" key that convert writes, so both share one counter.
                if (NurApplication.adIndexMap.get("comment_" + 0) != null) {
                    index = NurApplication.adIndexMap.get("comment_" + 0);
                }
                // Steps back to the displayed ad. A counter of 0 gives -1, which wraps to the last
                // ad. The second < 0 check only applies when the list is empty, where size - 1 is
                // itself -1.
                index = index - 1;
                Loger.e("--index--", index + "");
                if (index >= adBigImg.getAdList().size()) {
                    index = 0;
                }
                if (index < 0) {
                    index = adBigImg.getAdList().size() - 1;
                }
                if (index < 0) {
                    index = 0;
                }
                adSimple = adBigImg.getAdList().get(index);
                try {
                    // A tel containing "nur_" opens NewsShowActivity with the text after the first
                    // underscore as the id, so "nur_123" gives "123". Any other tel opens
                    // NewsShowActivity2 with the whole ad. So does an exception here, such as a
                    // null tel or "nur_" with nothing after it.
                    if (adSimple.getTel().contains("nur_")) {
                        Intent intent = new Intent(ctx, NewsShowActivity.class);
                        intent.putExtra("id", adSimple.getTel().split("_")[1]);
                        ctx.startActivity(intent);
                    } else {
                        Intent intent = new Intent(ctx, NewsShowActivity2.class);
                        intent.putExtra("ad", adSimple);
                        ctx.startActivity(intent);
                    }
                } catch (Exception e) {
                    Intent intent = new Intent(ctx, NewsShowActivity2.class);
                    intent.putExtra("ad", adSimple);
                    ctx.startActivity(intent);
                }
                // Moves to the following ad with wrap-around. For example, index 2 of 3 becomes 0.
                index = index + 1;
                if (index >= adBigImg.getAdList().size() || index < 0) {
                    index = 0;
                }
                adSimple = adBigImg.getAdList().get(index);
                // The image is replaced by the next ad 1.5 s later on the click thread's looper.
                // The counter below is written at once, so a bind in the meantime already sees the
                // advanced value.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
                        simpleDraweeView.setImageURI(adSimple.getPic());

                    }
                }, 1500);
                NurApplication.adIndexMap.put("comment_" + 0, index + 1);
            } catch (Exception e) {
                Loger.e("adBig", e + "");
            }
        }
    }
}
