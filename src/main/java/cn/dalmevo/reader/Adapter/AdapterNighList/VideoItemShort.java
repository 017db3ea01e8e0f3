/*
 * Binds a Video item in a multi-type RecyclerView adapter as a short video card. isForViewType
 * claims only Video objects. convert fills in the title, the cover, the like count and a card
 * height derived from the screen width. It then attaches a click listener that starts a player
 * activity with the video's id, cover image and time, plus the adapter position when the
 * constructor flag is set.
 */
package cn.dalmevo.reader.Adapter.AdapterNighList;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.Video.DouYin.DouyinActivity;
import cn.dalmevo.reader.Video.DouYin.DouyinActivity2;
import cn.dalmevo.reader.Video.DouYin.DouyinActivityJz;
import cn.dalmevo.reader.Video.Model.Video;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class VideoItemShort implements ItemViewDelegate<Object> {
    /**
     * When true, the click listener adds the bound adapter position as the "position" extra; the
     * no-argument constructor leaves it false.
     */
    boolean isSendPosition = false;

    public VideoItemShort() {
    }

    public VideoItemShort(boolean isSendPosition) {
        this.isSendPosition = isSendPosition;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof Video) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        Video video = (Video) o;

        TextView textView = (TextView) holder.getView(R.id.titleText);
        textView.setText(StringUtils.MString(video.getTitle()) );

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.image);
        simpleDraweeView.setImageURI(video.getTitleImage());
        // The cover is dimmed to 30% opacity while the night skin flag is on and set back to full
        // opacity otherwise, because a recycled view keeps whatever alpha it had last.
        if (NurApplication.isSkinNightforNew) {
            simpleDraweeView.setAlpha(0.3f);
        } else {
            simpleDraweeView.setAlpha(1.0f);
        }

        String likeCount=video.getLikeCount();
        // A like count of exactly "0" is shown as an empty string instead of a zero.
        holder.setText(R.id.likes, likeCount.equals("0") ? "" : likeCount);

        // Card height is half the screen width minus 13dp, times 1.4. For example, a 1080px screen
        // at density 3 gives (540 - 39) * 1.4 = 701.4, which the int cast truncates to 701px.
        float screenWidth = ScreenUtils.getScreenWidth((textView.getContext()))/2f;
        float caculateHeight = (screenWidth -  (DensityUtil.dp2px(textView.getContext(), 13)))  ;
        float height = caculateHeight*1.4f;

        holder.getView(R.id.video_item).getLayoutParams().height = (int) height;

        // A new listener per bind captures this item's video and position, so a recycled view
        // never opens the item it showed before.
        HolderClickListener holderClickListener = new HolderClickListener();
        holderClickListener.video = video;
        holderClickListener.position = position ;
        holder.setOnClickListener(R.id.video_item, holderClickListener);

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.video_item_short;
    }

    private class HolderClickListener implements View.OnClickListener {
        Video video;
        int position ;
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), DouyinActivity.class);
            if (ScreenUtils.isLongScreen(NurApplication.ScreenScale)) {
                 intent = new Intent(view.getContext(), DouyinActivity2.class);
            }
            intent = new Intent(view.getContext(), DouyinActivityJz.class);
            intent.putExtra("id", video.getId());
            intent.putExtra("image", video.getTitleImage());
            intent.putExtra("unixTime", video.getUnixTime());

            if (isSendPosition){
                intent.putExtra("position", position);
            }

            view.getContext().startActivity(intent);
        }
    }

}
