/*
 * Binds a small-image rotating ad card into a multi-type RecyclerView list. The card cycles its ad
 * list through a counter in NurApplication.adIndexMap, keyed by source prefix, category and slot.
 * convert shows the title and image of the ad at the counter and stores the following index. The
 * click listener subtracts one to find the displayed ad and opens it as an article, a recognised
 * link or through the generic opener. It then changes the card to the next ad after 1.5 seconds
 * and advances the counter. Only the layout choice depends on night mode here.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.Model.AdSmalImage;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AdItemSmall implements ItemViewDelegate<Object> {
    /**
     * Prefix of each counter key, keeping rotations for the same category and slot on different
     * screens separate.
     */
    String adFrom = "";

    public AdItemSmall(String adFrom) {
        this.adFrom = adFrom;
    }

    @Override
    public int getItemViewLayoutId() {
        // The flag is read at each layout request, so the night layout follows its current value.
        if (NurApplication.NightMode) {
            return R.layout.ad_item_small_night;
        }
        return R.layout.ad_item_small;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AdSmalImage;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        final Context ctx = holder.getConvertView().getContext();
        final AdSmalImage adBigImg = (AdSmalImage) item;
        int index = 0;
        // The key is adFrom + catId + "_" + position. For example, "video", category 9 and slot 0
        // give "video9_0". An absent entry starts at the first ad.
        if (NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition()) != null) {
            index = NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition());
            Loger.e("adSmallIndex", index + "+");
        }
        // Wraps an exhausted counter back to the first ad. For example, with 5 ads a stored 5
        // becomes 0.
        if (index >= adBigImg.getAdList().size() || index < 0) {
            index = 0;
        }
        final AdSimple adSimp = adBigImg.getAdList().get(index);
        holder.setText(R.id.titleText, StringUtils.MString(adSimp.getTitle()));
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
        simpleDraweeView.setImageURI(adSimp.getPic());
        ClickListener listener = new ClickListener();
        listener.holder = holder;
        listener.ctx = ctx;
        listener.adBigImg = adBigImg;
        // A new listener per bind holds this holder, context and model, so recycled views act on
        // their latest data.
        holder.getConvertView().setOnClickListener(listener);
        // Stores one past the displayed index, which the click handler undoes by subtracting one.
        NurApplication.adIndexMap.put(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition(), index + 1);
    }

    private class ClickListener implements View.OnClickListener {
        ViewHolder holder;
        Context ctx;
        AdSmalImage adBigImg;
        AdSimple adSimple;

        @Override
        public void onClick(View v) {
            try {
                int index = 0;
                if (NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition()) != null) {
                    index = NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition());
                }
                // Recovers the displayed ad. A counter of 0 gives -1, which wraps to the last ad.
                // The second check only catches an empty list.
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
                    // A tel containing "nur_" opens NewsShowActivityNew with the id after the
                    // first underscore ("nur_7" gives "7") and the category. Otherwise a URL
                    // LinkUtils accepts opens via openUrl with the author. Anything else goes to
                    // openTilUrl.
                    if (adSimple.getTel().contains("nur_")) {
                        Intent intent = new Intent(ctx, NewsShowActivityNew.class);
                        intent.putExtra("id", adSimple.getTel().split("_")[1]);
                        intent.putExtra("catid", adBigImg.getCatId());
                        ctx.startActivity(intent);
                    } else if (LinkUtils.isNurLinks(adSimple.getUrl())) {
                        LinkUtils.openUrl(ctx, adSimple.getUrl(), adSimple.getAuthor());
                    } else {
                        LinkUtils.openTilUrl(ctx, adSimple);
                    }
                } catch (Exception e) {
                    // Any exception in the routing above falls back to NewsShowActivity2 with the
                    // whole ad.
                    Intent intent = new Intent(ctx, NewsShowActivity2.class);
                    intent.putExtra("ad", adSimple);
                    ctx.startActivity(intent);
                }
                // Advances to the following ad with wrap-around. For example, index 4 of 5 becomes
                // 0.
                index = index + 1;
                if (index >= adBigImg.getAdList().size() || index < 0) {
                    index = 0;
                }
                adSimple = adBigImg.getAdList().get(index);
                // After 1.5 s the title and image show the next ad on the click thread's looper.
                // The counter is written right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.setText(R.id.titleText, StringUtils.MString(adSimple.getTitle()));
                        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
                        simpleDraweeView.setImageURI(adSimple.getPic());

                    }
                }, 1500);
                NurApplication.adIndexMap.put(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition(), index + 1);
            } catch (Exception e) {
                // Failures such as an empty ad list are logged and swallowed.
                Loger.e("adBig", e + "");
            }
        }
    }
}
