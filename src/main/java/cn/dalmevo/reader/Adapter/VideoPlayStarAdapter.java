/*
 * Binds each actor of a video detail into a recycler row. The actor's title goes into an MTextView
 * name field, and the thumb URL is loaded into a SimpleDraweeView avatar. The avatar is not dimmed
 * for night skin here.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;

import cn.dalmevo.reader.NewVideo.Bean.VideoDetailBean;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.View.MTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VideoPlayStarAdapter extends CommonAdapter<VideoDetailBean.DataBean.ActorsBean> {


    public VideoPlayStarAdapter(Context context, int layoutId, List<VideoDetailBean.DataBean.ActorsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, VideoDetailBean.DataBean.ActorsBean actorsBean, int position) {
        // The cast needs tv_name in the row layout to be an MTextView and tv_avatar to be a
        // SimpleDraweeView.
        MTextView nameTv=(MTextView) viewHolder.getView(R.id.tv_name);
        SimpleDraweeView avatar=(SimpleDraweeView) viewHolder.getView(R.id.tv_avatar);
        nameTv.setText(actorsBean.getTitle());
        avatar.setImageURI(actorsBean.getThumb());
    }
}
