/*
 * Binds a standard rotating ad card, showing a title and image, into a multi-type RecyclerView
 * list. Each slot has its own counter in NurApplication.adIndexMap, keyed by source prefix,
 * category and slot position. convert shows the ad at the counter and stores the next index. The
 * click listener reads the counter minus one to get the ad on screen and opens it through one of
 * three routes. It then shows the following ad after 1.5 seconds and advances the counter. Night
 * flags choose the layout variant and dim the image.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.dalmevo.reader.News.Model.AdNormalImg;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AdItemNormal implements ItemViewDelegate<Object> {
    /**
     * Key prefix that keeps rotations from different screens apart even for the same category and
     * slot.
     */
    String adFrom = "";

    public AdItemNormal(String adFrom) {
        this.adFrom = adFrom;
    }

    @Override
    public int getItemViewLayoutId() {
        // The night layout follows the flag's value whenever the adapter asks for a layout id.
        if (NurApplication.NightMode) {
            return R.layout.ad_item_normal_night;
        }
        return R.layout.ad_item_normal;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AdNormalImg;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        final Context ctx = holder.getConvertView().getContext();
        final AdNormalImg adBigImg = (AdNormalImg) item;
        int index = 0;
        // The key is adFrom + catId + "_" + position. For example, "feed", category 2 and slot 6
        // give "feed2_6". No entry means start at the first ad.
        if (NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition()) != null) {
            index = NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition());
        }
        // Restarts the rotation when the counter has run past the end. For example, with 2 ads a
        // stored 2 becomes 0.
        if (index >= adBigImg.getAdList().size() || index < 0) {
            index = 0;
        }
        final AdSimple adSimple = adBigImg.getAdList().get(index);
        // The title is set unchanged, unlike the big and small cards, which pass it through
        // StringUtils.MString.
        holder.setText(R.id.titleText, adSimple.getTitle());
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.title_image);
        simpleDraweeView.setImageURI(adSimple.getPic());
        // Dims the image to 30% opacity in the night skin and restores it otherwise, since
        // recycled views keep the old alpha.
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
        // Stores one past the displayed index. onClick subtracts one from it.
        NurApplication.adIndexMap.put(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition(), index + 1);
        Loger.e("adadada", "adadada");
    }

    private class ClickListener implements View.OnClickListener {
        ViewHolder holder;
        Context ctx;
        AdNormalImg adBigImg;
        AdSimple adSimple;

        @Override
        public void onClick(View v) {
            try {
                int index = 0;
                if (NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition()) != null) {
                    index = NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition());
                }
                // Gets back to the ad on screen. -1 wraps to the last ad, and the second < 0 check
                // only applies to an empty list.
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
                    // first underscore and the category. Otherwise a URL recognised by LinkUtils
                    // goes to openUrl with the author. Everything else goes to openTilUrl with the
                    // whole ad.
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
                    // Any exception while routing, for example a null tel, opens NewsShowActivity2
                    // with the whole ad instead.
                    Intent intent = new Intent(ctx, NewsShowActivity2.class);
                    intent.putExtra("ad", adSimple);
                    ctx.startActivity(intent);
                }
                // Next ad with wrap-around. For example, index 1 of 2 becomes 0.
                index = index + 1;
                if (index >= adBigImg.getAdList().size() || index < 0) {
                    index = 0;
                }
                adSimple = adBigImg.getAdList().get(index);
                // The title and image switch to the next ad 1.5 s later on the click thread's
                // looper. The counter is stored immediately after posting.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.setText(R.id.titleText, adSimple.getTitle());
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
