/*
 * Shows a VideosDataBean row of the outer multi-type list as a nested three-column grid of videos,
 * and opens NewVideoPlayActivity for the tapped one. The outer adapter picks this delegate through
 * isForViewType, inflates movie_video_list_item and then calls convert. Every bind builds a new
 * GridLayoutManager and InnerAdapter over the bean's video list. InnerAdapter fills each cell with
 * a title, a cover image and a rating, and dims the image in night skin.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import cn.dalmevo.reader.Utils.StringUtils;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.dalmevo.reader.NewVideo.Bean.VideosDataBean;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeVidesItem implements ItemViewDelegate<Object> {

    private Context mContext;

    /**
     * The same context builds the grid and starts the play screen from a tap.
     */
    HomeVidesItem(Context context) {
        this.mContext = context;

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.movie_video_list_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Any VideosDataBean matches at any position; the position is not consulted.
        if(item instanceof VideosDataBean){
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, Object t, int position) {

        // The cast holds because isForViewType accepts only VideosDataBean.
        final VideosDataBean videosDataBean = (VideosDataBean) t;


        final RecyclerView rv = (RecyclerView)holder.getView(R.id.newVideosList);
        // Three cells per row, so seven videos fill rows of 3, 3 and 1.
        GridLayoutManager glm = new GridLayoutManager(mContext, 3);

        //设置布局管理器
        rv.setLayoutManager(glm);
        //设置adapter
        InnerAdapter adapter = new InnerAdapter(mContext, R.layout.new_videos_tv_grid_item, videosDataBean.getData().getVideos());
        rv.setAdapter(adapter);
        // The listener reads the same list that was handed to InnerAdapter, so the position lines
        // up with it: position 4 opens the fifth video's id.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent in = new Intent();
                in.setClass(mContext, NewVideoPlayActivity.class);
                in.putExtra("id", videosDataBean.getData().getVideos().get(position).getId());

                mContext.startActivity(in);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });


    }



    /**
     * Binds one VideosBean per grid cell from the new_videos_tv_grid_item layout.
     */
    private class InnerAdapter extends CommonAdapter<VideosDataBean.DataBean.VideosBean> {

        public InnerAdapter(Context mContext, int layoutId, List<VideosDataBean.DataBean.VideosBean> datas) {
            super(mContext, layoutId, datas);
        }

        protected void convert(ViewHolder holder, VideosDataBean.DataBean.VideosBean item, int position) {
            holder.setText(R.id.newVideoTv, item.getTitle());
            SimpleDraweeView simpleDraweeView=(SimpleDraweeView)holder.getView(R.id.videoImg);
            // The static night flag is read on every bind, so cells bound after a skin change take
            // the new alpha.
            if (NurApplication.isSkinNightforNew) {
                simpleDraweeView.setAlpha(0.3f);//夜间模式下，透明度为0.3
            } else {
                simpleDraweeView.setAlpha(1f);
            }
            simpleDraweeView.setImageURI(item.getImage());
            // The raw score goes through StringUtils.score before it is set on the rating bar.
            holder.setRating(R.id.videoRatingBar, StringUtils.score(item.getScore()));
        }
    }

}
