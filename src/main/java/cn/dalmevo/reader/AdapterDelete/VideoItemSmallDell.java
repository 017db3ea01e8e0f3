/*
 * Binds a saved Video item into one row of a multi-type RecyclerView list and runs the same
 * slide-to-delete edit mode as the news rows. SaveActivity.isEdit picks the mode on each bind. The
 * shared NurApplication.editList and dellList track which rows have finished sliding and which are
 * marked; here they are keyed by the video's vIndex, while the delete request sends the video's
 * id. The left button's GET carries action collection_video_dell, a "normal" reply posts
 * DellStatusEvent("dell") on the default EventBus, and tapping the content opens VideoListActivity
 * with the video id.
 */
package cn.dalmevo.reader.AdapterDelete;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.flyco.dialog.listener.OnBtnClickL;
import cn.flyco.dialog.widget.MaterialDialog;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.SaveActivity;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.Video.Model.Video;
import cn.dalmevo.reader.Video.VideoListActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Function:用户中心视频删除
 */
public class VideoItemSmallDell implements ItemViewDelegate<Object> {

    /**
     * Only Video instances are claimed; a null item fails instanceof.
     */
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof Video;
    }

    @Override
    public void convert(final ViewHolder holder, Object o, final int position) {

        // The cast depends on isForViewType having accepted this item.
        final Video video = (Video) o;
        TextView titleText = (TextView) holder.getView(R.id.titleText);
        titleText.setText(StringUtils.MString(video.getTitle()));
        holder.setText(R.id.size, video.getSize());
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.title_image);
        // The title image here is a single URL, loaded directly with no length check.
        imageView.setImageURI(video.getTitleImage());
        // A new listener per bind holds this row's video, so a recycled view opens the right one.
        HolderClickListener holderClickListener = new HolderClickListener();
        holderClickListener.video = video;
        holder.setOnClickListener(R.id.content, holderClickListener);

        LongClickListener longClickListener = new LongClickListener();
        longClickListener.holder = holder;
        longClickListener.id = video.getId();

        final RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.content);
        View viewRight = holder.getView(R.id.rightLayout);
        View viewLeft = holder.getView(R.id.leftLayout);
        final View mask = holder.getView(R.id.maskWhite);
        // Each bind starts with the right button, left button and mask hidden, because holders are
        // recycled; the branches below show only what this row needs.
        viewRight.setVisibility(View.GONE);
        viewLeft.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        // Posted so the mask takes the content's height after layout, when getHeight no longer
        // returns 0.
        relativeLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mask.getLayoutParams();
                params.height = relativeLayout.getHeight();
                mask.setLayoutParams(params);
            }
        });
        // Row state in dellList and editList is keyed by vIndex. Any code that adds or checks
        // these markers for videos must use that same key.
        if (SaveActivity.isEdit) {
            if (NurApplication.dellList.contains(video.getvIndex())) {
                // A marked row is placed directly at the +65dp offset with a matching negative
                // right margin, and the delete listener is rebound to this row's video id. The early
                // return skips the slide and the right button's listener for this bind.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int dlete_left_width = DensityUtil.dp2px(relativeLayout.getContext(), 65);
                params1.setMargins(dlete_left_width, 0, -dlete_left_width, 0);
                relativeLayout.clearAnimation();
                relativeLayout.setLayoutParams(params1);
                viewLeft.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                DellClickListener markedDeleteListener = new DellClickListener();
                markedDeleteListener.id = video.getId();
                markedDeleteListener.holder = holder;
                viewLeft.setOnClickListener(markedDeleteListener);
                return;
            }else{
                viewLeft.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
            }
            //向左移动
            int move_left_width = DensityUtil.dp2px(relativeLayout.getContext(), 35);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, -move_left_width, 0, 0);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Turns the finished slide into real margins of -35dp left and +35dp right,
                    // which keep the full width, and clears the animation so the offset is not
                    // doubled. The vIndex then goes into editList so later binds skip the slide.
                    int move_left_width = -DensityUtil.dp2px(relativeLayout.getContext(), 35);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int move_right_width = DensityUtil.dp2px(relativeLayout.getContext(), 35);
                    params.setMargins(move_left_width, 0, move_right_width, 0);
                    relativeLayout.clearAnimation();
                    relativeLayout.setLayoutParams(params);
                    NurApplication.editList.add(video.getvIndex());
                    Loger.e("-----",position+"");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            translateAnimation.setDuration(300);
            // A row whose slide already finished is placed at the final margins directly, and
            // clearAnimation drops any slide left on the recycled view.
            if (!NurApplication.editList.contains(video.getvIndex())) {
                relativeLayout.startAnimation(translateAnimation);

            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int move_left_width1 = -DensityUtil.dp2px(relativeLayout.getContext(), 35);
                int move_right_width1 = DensityUtil.dp2px(relativeLayout.getContext(), 35);
                params.setMargins(move_left_width1, 0, move_right_width1, 0);
                relativeLayout.clearAnimation();
                relativeLayout.setLayoutParams(params);
            }
            viewRight.setVisibility(View.VISIBLE);
        } else {
            // Outside edit mode, zero margins undo any offset this recycled view kept from edit
            // mode.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            relativeLayout.setLayoutParams(params);
            viewRight.setVisibility(View.GONE);
            viewLeft.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }
        //移除
        viewRight.setOnClickListener(new View.OnClickListener() {
            // Marks the vIndex in dellList without duplicates, shows the mask, and runs two 300ms
            // slides: the content moves +100dp and the left button enters from -65dp to 0.
            // Starting from the -35dp edit offset, the content ends at +65dp.
            @Override
            public void onClick(View v) {
                if (!NurApplication.dellList.contains(video.getvIndex())) {
                    NurApplication.dellList.add(video.getvIndex());
                }
                TranslateAnimation translateAnimation = new TranslateAnimation(0, DensityUtil.dp2px(relativeLayout.getContext(), 100), 0, 0);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Fixes the +65dp position as margins (+65dp left, -65dp right), the same
                        // layout that the early-return branch applies to a marked row on later
                        // binds.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        int dlete_left_width = DensityUtil.dp2px(relativeLayout.getContext(), 65);
                        params.setMargins(dlete_left_width, 0, -dlete_left_width, 0);
                        relativeLayout.clearAnimation();
                        relativeLayout.setLayoutParams(params);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                translateAnimation.setDuration(300);
                relativeLayout.startAnimation(translateAnimation);
                mask.setVisibility(View.VISIBLE);
                viewLeft.setVisibility(View.VISIBLE);

                TranslateAnimation animation = new TranslateAnimation(-DensityUtil.dp2px(relativeLayout.getContext(), 65), 0, 0, 0);
                animation.setDuration(300);
                viewLeft.startAnimation(animation);

            }
        });

        // Rows that did not return early get their left button bound here with the video's id.
        DellClickListener deleteClickListener = new DellClickListener();
        deleteClickListener.id = video.getId();
        deleteClickListener.holder = holder;
        viewLeft.setOnClickListener(deleteClickListener);

    }
    /**
     * The layout must contain every id that convert reads, with content as a RelativeLayout,
     * because RelativeLayout.LayoutParams are set on it.
     */
    @Override
    public int getItemViewLayoutId() {
        return R.layout.video_item_small_delete;
    }

    /**
     * With an empty token it only shows a toast. Otherwise a two-button dialog either dismisses or
     * sends the same collection_video_dell request as DellClickListener. It returns true either
     * way to consume the long press.
     */
    private class LongClickListener implements View.OnLongClickListener {
        ViewHolder holder;
        String id;

        @Override
        public boolean onLongClick(final View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                return true;
            }
            final MaterialDialog dialog = new MaterialDialog(v.getContext());
            dialog.title("\u0626\u06c6\u0686\u06c8\u0631\u06d5\u0645\u0633\u0649\u0632\u061f")
                    .titleTextSize(18)
                    .titleTextColor(v.getContext().getResources().getColor(R.color.colorPrimary))
                    .btnText("\u064a\u0627\u0642", "\u06be\u06d5\u0626\u06d5")
                    .show();
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // The request is asynchronous, and the dialog closes as soon as it is
                            // queued.
                            OkHttpUtils
                                    .get()
                                    .url(Constants.getUrl() + "&a=collection_video_dell")
                                    .addParams("id", id)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Loger.e("--", response);
                                            // A null parse result shows nothing. Otherwise the
                                            // server's title is shown as a toast, and only status
                                            // "normal" also posts DellStatusEvent.
                                            ServerMessage message = JsonUtils.getServerMessage(response);
                                            if (message != null) {
                                                if (message.getStatus().equals("normal")) {
                                                    Toasty.normal(holder.getConvertView().getContext(), message.getTitle(), Toast.LENGTH_SHORT).show();
                                                    EventBus.getDefault().post(new DellStatusEvent("dell"));
                                                } else {
                                                    Toasty.normal(holder.getConvertView().getContext(), message.getTitle(), Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        }
                                    });
                            dialog.dismiss();
                        }
                    });
            return true;
        }

    }

    /**
     * Sends the removal request for the video id; convert fills both fields before binding.
     */
    private class DellClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;

        @Override
        public void onClick(View v) {
            // The callback's int id parameter shadows this field; the field is read here, while
            // the request is built.
            OkHttpUtils
                    .get()
                    .url(Constants.getUrl() + "&a=collection_video_dell")
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Loger.e("--", response);
                            ServerMessage message = JsonUtils.getServerMessage(response);
                            if (message != null) {
                                if (message.getStatus().equals("normal")) {
                                    Toasty.normal(holder.getConvertView().getContext(), message.getTitle(), Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new DellStatusEvent("dell"));
                                } else {
                                    Toasty.normal(holder.getConvertView().getContext(), message.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Opens VideoListActivity for the bound video's id.
     */
    private class HolderClickListener implements View.OnClickListener {
        Video video;

        @Override
        public void onClick(View v) {
            // The cast requires the view's context to be an Activity; any other context type
            // throws ClassCastException here.
            Activity activity = (Activity) v.getContext();
            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("id", video.getId());
            v.getContext().startActivity(intent);
        }
    }
}
