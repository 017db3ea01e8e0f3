/*
 * Binds single-image AdBigImg ad rows and rotates through the group's ads. The static
 * NurApplication.adIndexMap, keyed by adFrom, category id, "_" and slot position, holds the index
 * of the ad on screen plus one. convert shows the ad at the stored index and advances the stored
 * value. A tap anywhere on the row steps back one to open the shown ad, then repaints the row with
 * the next ad after 1.5 seconds. The layout is fixed, with no night variant.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.dalmevo.reader.News.Model.AdBigImg;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AdItemUqurSoda implements ItemViewDelegate<Object> {
    /**
     * Key prefix that keeps rotations from different source lists apart in the shared map.
     */
    String adFrom = "";


    public AdItemUqurSoda(String adFrom) {
        this.adFrom = adFrom;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AdBigImg;
    }

    @Override
    public void convert(ViewHolder holder, Object usr, int position) {

        final Context ctx = holder.getConvertView().getContext();
        AdBigImg thisAD = (AdBigImg) usr;

        int index = 0;
        // A missing key starts at 0. For example, adFrom "news", catId 5 and position 3 read the
        // key "news5_3".
        if (NurApplication.adIndexMap.get(adFrom + thisAD.getCatId() + "_" + thisAD.getPosition()) != null) {
            index = NurApplication.adIndexMap.get(adFrom + thisAD.getCatId() + "_" + thisAD.getPosition());
        }
        Loger.e("--indexc--", index + "");

        // Out-of-range values wrap to 0. The list must hold at least one ad, or get(0) throws.
        if (index >= thisAD.getAdList().size() || index < 0) {
            index = 0;
        }

        AdSimple data = (AdSimple) thisAD.getAdList().get(index);
        holder.setText(R.id.content, StringUtils.MString(data.getTitle()));
        SimpleDraweeView myImg = holder.getView(R.id.title_image);
        myImg.setImageURI(data.getPic());


        ClickListener listener = new ClickListener();
        listener.holder = holder;
        listener.ctx = ctx;
        listener.adBigImg = thisAD;
        holder.getConvertView().setOnClickListener(listener);
        // Stores the shown index plus one, and the listener subtracts one to find this ad again.
        NurApplication.adIndexMap.put(adFrom + thisAD.getCatId() + "_" + thisAD.getPosition(), index + 1);
        // Both price views are made invisible rather than gone, so the row keeps their space.
        holder.getView(R.id.price1).setVisibility(View.INVISIBLE);
        holder.getView(R.id.price2).setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_sodasitik_item;
    }

    /**
     * Opens the shown ad and rotates to the next one. holder, ctx and adBigImg must be assigned
     * before the listener is attached.
     */
    private class ClickListener implements View.OnClickListener {
        ViewHolder holder;
        Context ctx;
        AdSimple adSimple;
        AdBigImg adBigImg;

        @Override
        public void onClick(View v) {
            try {


                int index = 0;
                if (NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition()) != null) {
                    index = NurApplication.adIndexMap.get(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition());
                }
                // The shown index is the stored value minus one. A missing key gives -1, which
                // becomes the last ad. An empty list stays negative and is forced to 0, so get
                // throws into the outer catch, which only logs.
                index--;
                Loger.e("--index--", index + "");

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
                    // A tel containing "nur_" opens the article activity with element 1 of the tel
                    // split on underscores as the id. Any other tel opens NewsShowActivity2 with
                    // the ad itself. A null tel, or "nur_" with nothing after it, throws and also
                    // lands on NewsShowActivity2.
                    if (adSimple.getTel().contains("nur_")) {
                        Intent in = new Intent(ctx, NewsShowActivityNew.class);
                        in.putExtra("id", adSimple.getTel().split("_")[1]);
                        in.putExtra("catid", adBigImg.getCatId());
                        Loger.e("Nur_", adSimple.getTel().split("_")[1]);
                        ctx.startActivity(in);
                    } else {
                        Intent in = new Intent(ctx, NewsShowActivity2.class);
                        in.putExtra("ad", adSimple);
                        ctx.startActivity(in);
                    }
                } catch (Exception e) {
                    Intent in = new Intent(ctx, NewsShowActivity2.class);
                    in.putExtra("ad", adSimple);
                    ctx.startActivity(in);
                }
                // The next ad wraps to 0 past the end: with size 2, shown 1 gives 2, which becomes
                // 0.
                index++;

                if (index >= adBigImg.getAdList().size() || index < 0) {
                    index = 0;
                }
                adSimple = (AdSimple) adBigImg.getAdList().get(index);
                // The repaint after 1.5 s uses the listener's adSimple field as it stands when the
                // runnable runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.setText(R.id.content, StringUtils.MString(adSimple.getTitle()));
                        SimpleDraweeView myImg = holder.getView(R.id.title_image);
                        myImg.setImageURI(adSimple.getPic());
                    }
                }, 1500);
                // Written at once, so binds and taps made before the repaint already treat the
                // next ad as the shown one.
                NurApplication.adIndexMap.put(adFrom + adBigImg.getCatId() + "_" + adBigImg.getPosition(), index + 1);


            } catch (Exception e) {
                Loger.e("adBig", e + "");
            }
        }
    }
}
