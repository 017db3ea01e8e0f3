/*
 * Binds a large-image rotating ad card into a multi-type RecyclerView list. Each slot keeps its
 * own counter in NurApplication.adIndexMap, keyed by source prefix, category and slot position.
 * convert shows the title and image of the ad at that counter and stores the index after it. The
 * click listener reads the counter back minus one to find the ad on screen. It routes that ad to
 * an in-app article, a recognised link or a generic opener, then shows the next ad after 1.5
 * seconds and advances the counter. Night flags pick the layout and dim the image.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.dalmevo.reader.News.Model.AdBigImg;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.shadowView.RadiusLinerLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AdItemBig implements ItemViewDelegate<Object> {
    /**
     * Prefix of every counter key, so the same category and slot used from different screens
     * rotate independently.
     */
    String adFrom = "";

    public AdItemBig(String adFrom) {
        this.adFrom = adFrom;
    }

    @Override
    public int getItemViewLayoutId() {
        // The flag is read each time a layout id is requested, so the night variant follows its
        // value at that moment.
        if (NurApplication.NightMode) {
            return R.layout.ad_item_big_night;
        }
        return R.layout.ad_item_big;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AdBigImg;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        final Context ctx = holder.getConvertView().getContext();
        final AdBigImg adBigImg = (AdBigImg) item;
        // On a news page the card is laid out full width with no corner radius, shadow or
        // background. The visible title also switches from titleText to titleText1.
        if (adBigImg.isNewsPage) {
            RadiusLinerLayout radiusLinerLayout = holder.getView(R.id.news_item);
            radiusLinerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            radiusLinerLayout.setmCornerRadius(0);
            radiusLinerLayout.setmShadowLimit(0);
            radiusLinerLayout.setmBackGroundColor(ctx.getResources().getColor(R.color.transparent));
            holder.setVisible(R.id.titleText, false);
            holder.setVisible(R.id.titleText1, true);
        }
        int index = 0;
        // The key is adFrom + catId + "_" + position. For example, source "home", category 5 and
        // slot 3 give "home5_3". A missing entry starts at the first ad.
        if (NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition()) != null) {
            index = NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition());
        }
        Loger.e("--indexc--", index + "");
        // Out-of-range counters restart the rotation. For example, with 4 ads a stored 4 becomes
        // 0.
        if (index >= adBigImg.getAdList().size() || index < 0) {
            index = 0;
        }
        final AdSimple adSimple = adBigImg.getAdList().get(index);
        // Both title views get the same text, so whichever one the news-page branch left visible
        // shows it.
        holder.setText(R.id.titleText, StringUtils.MString(adSimple.getTitle()));
        holder.setText(R.id.titleText1, StringUtils.MString(adSimple.getTitle()));
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
        simpleDraweeView.setImageURI(adSimple.getPic());
        // Dims the image to 30% opacity in the night skin and resets it to full otherwise, because
        // the view may be recycled from the other state.
        if (NurApplication.isSkinNightforNew) {
            simpleDraweeView.setAlpha(0.3f);
        } else {
            simpleDraweeView.setAlpha(1f);
        }
        ClickListener listener = new ClickListener();
        listener.holder = holder;
        listener.ctx = ctx;
        listener.adBigImg = adBigImg;
        holder.getConvertView().setOnClickListener(listener);
        // Stores one past the displayed index. The click handler's minus one depends on this.
        NurApplication.adIndexMap.put(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition(), index + 1);
    }

    private class ClickListener implements View.OnClickListener {
        ViewHolder holder;
        Context ctx;
        AdBigImg adBigImg;
        AdSimple adSimple;

        @Override
        public void onClick(View v) {
            try {
                int index = 0;
                if (NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition()) != null) {
                    index = NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition());
                }
                // Recovers the displayed ad. A counter of 0 or an absent one gives -1, which wraps
                // to the last ad. The extra < 0 check only matters for an empty list.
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
                    // Routing order comes first. A tel containing "nur_" opens NewsShowActivityNew
                    // with the id after the first underscore ("nur_42" gives "42") and the card's
                    // category. Otherwise a URL that LinkUtils recognises opens through openUrl
                    // with the ad's author. Anything else goes to openTilUrl with the whole ad.
                    if (adSimple.getTel().contains("nur_")) {
                        Intent intent = new Intent(ctx, NewsShowActivityNew.class);
                        intent.putExtra("id", adSimple.getTel().split("_")[1]);
                        intent.putExtra("catid", adBigImg.getCatId());
                        Loger.e("Nur_", adSimple.getTel().split("_")[1]);
                        ctx.startActivity(intent);
                    } else if (LinkUtils.isNurLinks(adSimple.getUrl())) {
                        LinkUtils.openUrl(ctx, adSimple.getUrl(), adSimple.getAuthor());
                    } else {
                        LinkUtils.openTilUrl(ctx, adSimple);
                    }
                } catch (Exception e) {
                    // An exception in any branch, for example a null tel, falls back to
                    // NewsShowActivity2 carrying the whole ad.
                    Intent intent = new Intent(ctx, NewsShowActivity2.class);
                    intent.putExtra("ad", adSimple);
                    ctx.startActivity(intent);
                }
                // Advances with wrap-around. For example, index 3 of 4 becomes 0.
                index = index + 1;
                if (index >= adBigImg.getAdList().size() || index < 0) {
                    index = 0;
                }
                adSimple = adBigImg.getAdList().get(index);
                // Both titles and the image switch to the next ad 1.5 s later on the click
                // thread's looper. The counter below is updated immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.setText(R.id.titleText, StringUtils.MString(adSimple.getTitle()));
                        holder.setText(R.id.titleText1, StringUtils.MString(adSimple.getTitle()));
                        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
                        simpleDraweeView.setImageURI(adSimple.getPic());

                    }
                }, 1500);
                NurApplication.adIndexMap.put(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition(), index + 1);
            } catch (Exception e) {
                // Failures such as an empty ad list are only logged.
                Loger.e("adBig", e + "");
            }
        }
    }
}
