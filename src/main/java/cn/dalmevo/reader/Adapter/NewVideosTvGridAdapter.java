/*
 * Binds one video entry to a grid cell through the generic RecyclerView adapter base class: its
 * title, its cover image dimmed for the night skin, and its score shown as a rating bar.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import cn.dalmevo.reader.Utils.StringUtils;

import cn.dalmevo.reader.NewVideo.Bean.VideosDataBean;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NewVideosTvGridAdapter extends CommonAdapter<VideosDataBean.DataBean.VideosBean> {



    public NewVideosTvGridAdapter(Context context, int layoutId, List<VideosDataBean.DataBean.VideosBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, VideosDataBean.DataBean.VideosBean videosBean, int position) {
        holder.setText(R.id.newVideoTv,videosBean.getTitle());
        SimpleDraweeView v = holder.getView(R.id.videoImg);
        // Both branches set the alpha, so a recycled cell never keeps the dimming from an earlier
        // skin state.
        if (NurApplication.isSkinNightforNew){
            v.setAlpha(0.3f);
        }else {
            v.setAlpha(1.0f);
        }
        v.setImageURI(videosBean.getImage());
        // The raw score is converted by a helper before it becomes the bar's rating.
        holder.setRating(R.id.videoRatingBar,StringUtils.score(videosBean.getScore()));

    }
}
