/*
 * Lists home-page video sections. Each row shows a section title above a nested three-column grid
 * of that section's items. Tapping a grid cell opens NewVideoPlayActivity with that item's id.
 * Tapping the title of one of the first three rows sends a mapped id to the listener set through
 * setClickMoreListener. The night-skin flag on NurApplication dims the cover images.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import cn.dalmevo.reader.Utils.StringUtils;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.NewVideo.Bean.VideoHomeData;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NewVideoHomeAdapter extends CommonAdapter<VideoHomeData.DataBean.VideosBean> {


    private final Context context;
    private HomeMoreClickListener listener;
    /**
     * Maps a row position to the id sent to onClickMore: row 0 sends 3, row 1 sends 1 and row 2
     * sends 2.
     */
    private int[]pos={3,1,2};
    public interface HomeMoreClickListener{
         void onClickMore(int id);
    }


    public NewVideoHomeAdapter(Context context, int layoutId, List<VideoHomeData.DataBean.VideosBean> datas) {
        super(context, layoutId, datas);
        this.context=context;
    }




    /**
     * The title click reads this field at tap time, so a listener set after binding still receives
     * taps from rows bound earlier.
     */
    public void setClickMoreListener(HomeMoreClickListener listener){
        this.listener = listener;
    }


    @Override
    protected void convert(ViewHolder holder, VideoHomeData.DataBean.VideosBean homeData, int position) {
        TextView more = holder.getView(R.id.topTv);
        more.setText(homeData.getTitle());
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null && position < pos.length){
                    // Only three rows are mapped; a tap on a title at position 3 or later does
                    // nothing.
                    listener.onClickMore(pos[position]);
                }
            }
        });
        RecyclerView recyclerView = holder.getView(R.id.newVideoGridList);
        // Each bind creates a new GridLayoutManager and InnerAdapter, so the nested grid shows
        // this row's items and not those of the row the view was recycled from.
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        final InnerAdapter adapter= new InnerAdapter(context,R.layout.new_video_grid_item,homeData.getItems());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.setClass(context, NewVideoPlayActivity.class);
                // Here position is the tapped grid cell's index and shadows the row position. It
                // indexes the same item list the grid adapter was given.
                intent.putExtra("id",homeData.getItems().get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private class InnerAdapter extends CommonAdapter<VideoHomeData.DataBean.VideosBean.ItemsBean> {

        public InnerAdapter(Context context, int layoutId, List<VideoHomeData.DataBean.VideosBean.ItemsBean> datas) {
            super(context, layoutId, datas);
        }
        @Override
        protected void convert(ViewHolder holder, VideoHomeData.DataBean.VideosBean.ItemsBean data, int position) {
            holder.setText(R.id.newVideoTv,data.getTitle());
            SimpleDraweeView image = holder.getView(R.id.videoImg);
            // The night skin lowers cover opacity to 0.3. The else branch restores full opacity on
            // recycled cells.
            if (NurApplication.isSkinNightforNew){
                image.setAlpha(0.3f);
            }else {
                image.setAlpha(1.0f);
            }
            image.setImageURI(data.getImage());
            // The raw score passes through StringUtils.score before it is set on the rating bar.
            holder.setRating(R.id.videoRatingBar, StringUtils.score(data.getScore()));
        }
    }

}
