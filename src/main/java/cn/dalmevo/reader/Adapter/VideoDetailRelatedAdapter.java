package cn.dalmevo.reader.Adapter;

import android.content.Context;

import cn.dalmevo.reader.NewVideo.Bean.VideoDetailBean;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Grid of related videos showing title, cover image and star rating.
 */
public class VideoDetailRelatedAdapter extends CommonAdapter<VideoDetailBean.DataBean.RelatedVideosBean>{

    public VideoDetailRelatedAdapter(Context context, int layoutId, List<VideoDetailBean.DataBean.RelatedVideosBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, VideoDetailBean.DataBean.RelatedVideosBean relatedVideosBean, int position) {
        holder.setText(R.id.newVideoTv, relatedVideosBean.getTitle());
        SimpleDraweeView imageView=(SimpleDraweeView) holder.getView(R.id.videoImg);
        if (NurApplication.isSkinNightforNew){
            imageView.setAlpha(0.3f);
        }else {
            imageView.setAlpha(1f);
        }
        imageView.setImageURI(relatedVideosBean.getImage());

        // A score that is null or not numeric is shown as zero.
        float score = 0f;
        if (relatedVideosBean.getScore() != null){
            try {
                score = Float.parseFloat(relatedVideosBean.getScore());
            }catch (NumberFormatException e){
                score = 0f;
            }
        }
        holder.setRating(R.id.videoRatingBar, score);
    }


}
