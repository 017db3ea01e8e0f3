/*
 * Binds three-image ad rows in a multi-type RecyclerView adapter and rotates through the ads of an
 * AdThreeImg group each time the row is bound or clicked. The rotation lives in the static
 * NurApplication.adIndexMap under a key built from adFrom, the category id, "_" and the slot
 * position, and it holds the index of the ad on screen plus one. convert shows the ad at the
 * stored index and advances the value. The click listener steps back one to find the ad the user
 * saw, opens it, then swaps in the next ad after 1.5 seconds.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.Model.AdThreeImg;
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

public class AdItemThree implements ItemViewDelegate<Object> {
    /**
     * Prefix of every adIndexMap key, so the same category and slot rotate separately for each
     * source list.
     */
    String adFrom = "";


    public AdItemThree(String adFrom) {
        this.adFrom = adFrom;
    }


    @Override
    public int getItemViewLayoutId() {
        if (NurApplication.NightMode) {
            return R.layout.news_item_3img_night;
        }
        return R.layout.news_item_3img;
    }


    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AdThreeImg;
    }

    @Override
    public void convert(ViewHolder holder, Object usr, int position) {


        final Context ctx = holder.getConvertView().getContext();
        AdThreeImg thisAD = (AdThreeImg) usr;
        int index = 0;
        // Key example: adFrom "news", catId 5 and position 3 give "news5_3". A missing key starts
        // the rotation at 0.
        if (NurApplication.adIndexMap.get(adFrom + thisAD.getCatId() + "_" + thisAD.getPosition()) != null) {
            index = NurApplication.adIndexMap.get(adFrom + thisAD.getCatId() + "_" + thisAD.getPosition());
        }
        // A stored value can point past the end, because the last ad shown stores size, or it can
        // come from a list of another size, so it wraps to 0: with size 3, a stored 3 shows ad 0.
        // The list must hold at least one ad, or get(0) throws.
        if (index >= thisAD.getAdList().size() || index < 0) {
            index = 0;
        }
        AdSimple data = (AdSimple) thisAD.getAdList().get(index);
        holder.setText(R.id.titleText, StringUtils.MString(data.getTitle()));
        // Pic holds comma-separated URLs, and at most the first three fill the image views. Image
        // views with no matching URL are not touched.
        String IMG_URLS[] = data.getPic().split(",");
        int ImageId[] = new int[]{R.id.title_image1, R.id.title_image2, R.id.title_image3};
        for (int i = 0; i < IMG_URLS.length; i++) {
            if (i < ImageId.length) {
                SimpleDraweeView myImg = holder.getView(ImageId[i]);
                myImg.setImageURI(IMG_URLS[i]);
                // Images dim to 30% opacity under the separate isSkinNightforNew flag, not under
                // NightMode.
                if (NurApplication.isSkinNightforNew) {
                    myImg.setAlpha(0.3f);
                } else {
                    myImg.setAlpha(1.0f);
                }
            }
        }


        // A new listener is made on each bind, so a recycled row never keeps the previous item's
        // group.
        ClickListener listener = new ClickListener();
        listener.holder = holder;
        listener.ctx = ctx;
        listener.adBigImg = thisAD;
        holder.getConvertView().setOnClickListener(listener);
        // Stores the shown index plus one, so the next bind shows the following ad and the click
        // listener can recover this one by subtracting one.
        NurApplication.adIndexMap.put(adFrom + thisAD.getCatId() + "_" + thisAD.getPosition(), index + 1);
        holder.getView(R.id.layout_bottom).setVisibility(View.GONE);
        Loger.e("adadada", "adadada");
    }

    /**
     * Opens the ad now shown in the row, then rotates the row to the next ad. holder, ctx and
     * adBigImg must be set before the listener is attached, and adSimple is working state shared
     * with the delayed update.
     */
    private class ClickListener implements View.OnClickListener {
        ViewHolder holder;
        Context ctx;
        AdSimple adSimple;
        AdThreeImg adBigImg;

        @Override
        public void onClick(View v) {
            try {


                // The shown ad is recovered from the map rather than from the bind, because later
                // binds with the same key advance the stored value.
                int index = 0;
                if (NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition()) != null) {
                    index = NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition());
                }
                index--;
                Loger.e("--index--", index + "");

                // Wrap rules: at or past the end goes to 0, and a negative value (a missing key
                // gives -1) goes to the last ad. An empty list gives -1 again and is forced to 0,
                // where get throws and the outer catch silently ends the click.
                if (index >= adBigImg.getAdList().size()) {
                    index = 0;
                }

                if (index < 0) {
                    index = adBigImg.getAdList().size() - 1;
                }
                if (index < 0)
                    index = 0;

                adSimple = (AdSimple) adBigImg.getAdList().get(index);
                try {
                    // A tel of the form "nur_<id>" opens the in-app article: "nur_123" sends id
                    // "123" plus the category. A null tel, or one with nothing after the
                    // underscore, throws and falls back to NewsShowActivity2 with the whole ad.
                    if (adSimple.getTel().contains("nur_")) {
                        Intent in = new Intent(ctx, NewsShowActivityNew.class);
                        in.putExtra("id", adSimple.getTel().split("_")[1]);
                        in.putExtra("catid", adBigImg.getCatId());
                        ctx.startActivity(in);
                    } else {

                        // Other ads go through LinkUtils: links accepted by isNurLinks open
                        // through openUrl with the author, and the rest through openTilUrl.
                        if (LinkUtils.isNurLinks(adSimple.getUrl())){
                            LinkUtils.openUrl(ctx, adSimple.getUrl(), adSimple.getAuthor());
                        } else {
                            LinkUtils.openTilUrl(ctx,adSimple);
                        }
                    }
                } catch (Exception e) {
                    Intent in = new Intent(ctx, NewsShowActivity2.class);
                    in.putExtra("ad", adSimple);
                    ctx.startActivity(in);
                }
                // Steps forward from the shown ad and wraps past the end: with size 3, shown 2
                // gives 3, which wraps to 0.
                index++;

                if (index >= adBigImg.getAdList().size() || index < 0) {
                    index = 0;
                }
                adSimple = (AdSimple) adBigImg.getAdList().get(index);
                // The row is repainted 1.5 s later. The runnable reads the listener's adSimple
                // field when it runs, not a copy, and this path leaves the image alpha as it was.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.setText(R.id.titleText, StringUtils.MString(adSimple.getTitle()));
                        String IMG_URLS[] = adSimple.getPic().split(",");
                        int ImageId[] = new int[]{R.id.title_image1, R.id.title_image2, R.id.title_image3};
                        for (int i = 0; i < IMG_URLS.length; i++) {
                            if (i < ImageId.length) {
                                SimpleDraweeView myImg = holder.getView(ImageId[i]);
                                myImg.setImageURI(IMG_URLS[i]);
                            }
                        }
                    }
                }, 1500);
                // Written at once, not after the delay, so a second tap in that window already
                // opens the next ad.
                NurApplication.adIndexMap.put(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition(), index + 1);


            } catch (Exception e) {
            }
        }
    }
}
