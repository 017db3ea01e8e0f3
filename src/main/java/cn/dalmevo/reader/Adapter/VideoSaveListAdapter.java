/*
 * Lists saved videos in a recycler, with each row showing a title, a cover and a rating.
 * setSaveStatus switches the rows between a normal look and an edit look. In the edit look each
 * row shows a delete icon and is faded to 70% opacity. A tap on the icon sends a GET request to
 * the collection_movie_dell action with the video id. A "normal" status reply shows the server's
 * title in a toast and posts DellStatusEvent("dell") on the default EventBus; any other status
 * only shows the toast.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import cn.dalmevo.reader.Utils.StringUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NewVideo.Bean.SaveVideoBean;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VideoSaveListAdapter extends CommonAdapter<SaveVideoBean.ListBean> {


    /**
     * Read at bind time, so setSaveStatus changes only rows bound afterwards; rows already on
     * screen keep their look until they are rebound.
     */
    private boolean isSaveStatus = false;

    public void setSaveStatus(boolean isSaveStatus) {
        this.isSaveStatus = isSaveStatus;
    }



    public VideoSaveListAdapter(Context context, int layoutId, List<SaveVideoBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SaveVideoBean.ListBean videosBean, int position) {
        holder.setText(R.id.newVideoTv, videosBean.getTitle());
        SimpleDraweeView imageView=(SimpleDraweeView) holder.getView(R.id.videoImg);
        // Alpha is set in both branches, so reused rows follow the current skin.
        if (NurApplication.isSkinNightforNew){
            imageView.setAlpha(0.3f);
        }else {
            imageView.setAlpha(1f);
        }
        imageView.setImageURI(videosBean.getImage());

        // The raw score is converted by StringUtils.score before being given to the rating bar.
        holder.setRating(R.id.videoRatingBar, StringUtils.score(videosBean.getScore()));

        ImageView deleteOne=(ImageView) holder.getView(R.id.delete_one);
        LinearLayout saveLyt=(LinearLayout) holder.getView(R.id.saveLyt);

        // In the edit look the icon is shown and the row faded to 0.7 alpha; in the normal look
        // the icon is INVISIBLE, so it keeps its space in the layout, and alpha returns to 1.
        if (isSaveStatus){
            deleteOne.setVisibility(View.VISIBLE);
            saveLyt.setAlpha((float) 0.7);
            deleteOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action name is appended to the base URL from Constants.getUrl(), and the
                    // row's video id is added as the "id" query parameter.
                    OkHttpUtils.get().url(Constants.getUrl() + "&a=collection_movie_dell")
                            .addParams("id",videosBean.getId())
                            .build()
                            .execute(new StringCallback(){
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    //json转bean
                                    ServerMessage serverMessage= JsonUtils.getServerMessage(response);
                                    //json转失败
                                    if (serverMessage==null)return;

                                    //json 正常
                                    if (serverMessage.getStatus().equals("normal")){
                                        // The toast uses the context of the row's view, which the
                                        // callback captured from the holder.
                                        Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();

                                        // The adapter does not remove the row itself; any change
                                        // to the list is left to subscribers of this event.
                                        DellStatusEvent dellStatusEvent = new DellStatusEvent("dell");
                                        EventBus.getDefault().post(dellStatusEvent);
                                    }else {
                                        Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });
        }else {
            deleteOne.setVisibility(View.INVISIBLE);
            saveLyt.setAlpha((float) 1);
        }

    }
}
