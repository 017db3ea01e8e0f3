/*
 * Shows the episodes of a video as labelled tiles. The episode whose id matches the value given to
 * setIndex gets the selection background, and every other episode gets the plain one. The context
 * is kept so both drawables can be loaded on each bind. setIndex affects only rows bound after it
 * is called, so moving the highlight needs the rows to be rebound.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import cn.dalmevo.reader.NewVideo.Bean.VideoDetailBean;
import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VideoSeriesAdapter extends CommonAdapter<VideoDetailBean.DataBean.EpisodesBean> {
    private Context mContext;
    /**
     * Id of the selected episode, compared with each episode's id when a row is bound.
     */
    private String index;
    public VideoSeriesAdapter(Context context, int layoutId, List<VideoDetailBean.DataBean.EpisodesBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, VideoDetailBean.DataBean.EpisodesBean bean, int position) {
        holder.setText(R.id.seriesNumTv,bean.getLabel());

        // Both backgrounds are loaded on every bind, and only one of them is applied to the row.
        Drawable videoSeriesBg = mContext.getResources().getDrawable(R.drawable.video_series_bg);
        Drawable videoSeriesBgSelection = mContext.getResources().getDrawable(R.drawable.video_series_bg_selection);

        LinearLayout selectionLyt = holder.getView(R.id.selectionLyt);

        // contentEquals compares the characters of the episode id with index; for example, index
        // "12" highlights only the episode whose id is "12". setIndex has to supply a value before
        // rows are bound.
        if (bean.getId().contentEquals(index)){
            selectionLyt.setBackground(videoSeriesBgSelection);
        }else {
            selectionLyt.setBackground(videoSeriesBg);
        }
    }



    /**
     * Only rows bound after this call use the new index.
     */
    public void setIndex(String index) {
        this.index = index;
    }
}
