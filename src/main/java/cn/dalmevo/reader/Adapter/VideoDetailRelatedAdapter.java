/*
 * Binds each related video of a video detail into a recycler row: its title, its cover image and a
 * rating bar. The rating value is produced by passing the bean's score through StringUtils.score.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import cn.dalmevo.reader.Utils.StringUtils;

import cn.dalmevo.reader.NewVideo.Bean.VideoDetailBean;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VideoDetailRelatedAdapter extends CommonAdapter<VideoDetailBean.DataBean.RelatedVideosBean>{

    public VideoDetailRelatedAdapter(Context context, int layoutId, List<VideoDetailBean.DataBean.RelatedVideosBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, VideoDetailBean.DataBean.RelatedVideosBean relatedVideosBean, int position) {
        holder.setText(R.id.newVideoTv, relatedVideosBean.getTitle());
        SimpleDraweeView imageView=(SimpleDraweeView) holder.getView(R.id.videoImg);
        // Opacity is set in both branches, so a reused row does not keep the other skin's dimming.
        if (NurApplication.isSkinNightforNew){
            imageView.setAlpha(0.3f);
        }else {
            imageView.setAlpha(1f);
        }
        imageView.setImageURI(relatedVideosBean.getImage());

        // The raw score is converted by StringUtils.score before being given to the rating bar.
        holder.setRating(R.id.videoRatingBar, StringUtils.score(relatedVideosBean.getScore()));
    }


}
