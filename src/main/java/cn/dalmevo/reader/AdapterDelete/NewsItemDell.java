/*
 * Binds a saved News item into one row of a multi-type RecyclerView list and runs an edit mode in
 * which rows slide to expose delete controls. Each bind reads shared static state.
 * SaveActivity.isEdit picks the mode. NurApplication.editList holds ids whose row has finished its
 * 35dp left slide, so later binds jump straight to that spot. NurApplication.dellList holds ids
 * whose right button was tapped; those rows then show the left delete button and a white mask. The
 * delete button sends a GET with action collection_dell and the news id, a "normal" reply posts
 * DellStatusEvent("dell") on the default EventBus, and tapping the row content opens
 * NewsShowActivityNew with that id.
 */
package cn.dalmevo.reader.AdapterDelete;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.flyco.dialog.listener.OnBtnClickL;
import cn.flyco.dialog.widget.MaterialDialog;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.News;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.SaveActivity;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 用户中心的新闻删除
 */
public class NewsItemDell implements ItemViewDelegate<Object> {
    /**
     * The multi-type adapter asks each delegate this question. Only News instances are claimed,
     * and a null item fails instanceof, so it is not claimed.
     */
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof News;
    }
    @Override
    public void convert(final ViewHolder holder, Object o, final int position) {

        // The cast depends on isForViewType having accepted this item.
        final News news = (News) o;
        holder.setText(R.id.titleText, StringUtils.MString(news.getTitle()));
        //评论
        if (news.getCommentCount() == 0) {
            holder.setVisible(R.id.comment, false);
        } else {
            holder.setVisible(R.id.comment, true);
        }
        // The count text is set even when the view is hidden, so a recycled row carries the
        // current value rather than the previous row's.
        holder.setText(R.id.comment, news.getCommentCount()+" \u0626\u0649\u0646\u0643\u0627\u0633");
        holder.setText(R.id.time, news.getTime());
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.title_image);
        // Only the first title image URL is loaded; an empty array leaves the image view as it
        // was.
        if (news.getTitleImage().length > 0) {
            imageView.setImageURI(news.getTitleImage()[0]);
        }
        //置顶
        if (news.getTop().equals("")) {
            holder.setVisible(R.id.topText, false);
        } else {
            holder.setVisible(R.id.topText, true);
        }
        holder.setText(R.id.topText, news.getTop());
        holder.setText(R.id.fromText, news.getSource());
        // A new listener is made on each bind and captures this row's holder, id and item, so a
        // recycled view does not open the previous row's news.
        ClickListener clickListener = new ClickListener();
        clickListener.holder = holder;
        clickListener.id = news.getId();
        clickListener.news = news;
        holder.setOnClickListener(R.id.content, clickListener);

        LongClickListener longClickListener = new LongClickListener();
        longClickListener.holder = holder;
        longClickListener.id = news.getId();


        final RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.content);
        View viewRight = holder.getView(R.id.rightLayout);
        View viewLeft = holder.getView(R.id.leftLayout);
        final View mask = holder.getView(R.id.maskWhite);
        // Holders are recycled, so each bind starts with the right button, left button and mask
        // hidden, and the branches below show only what this row's state needs.
        viewRight.setVisibility(View.GONE);
        viewLeft.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        // The mask is stretched to the content's height after layout. getHeight returns 0 until
        // the view has been laid out, which is why the work is posted.
        relativeLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mask.getLayoutParams();
                params.height = relativeLayout.getHeight();
                mask.setLayoutParams(params);
            }
        });
        // isEdit is a static flag read on each bind, so a mode switch reaches a row only when that
        // row is bound again.
        if (SaveActivity.isEdit) {
            // A row already marked for deletion is put straight into its final state. The
            // foreground is shifted right with equal and opposite margins, so its width stays the
            // same, and the left button and mask are shown. The delete listener is rebound to this
            // row's id; the early return skips the slide and the right button for this bind.
            if (NurApplication.dellList.contains(news.getId())) {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int dlete_left_width = DensityUtil.dp2px(relativeLayout.getContext(), 65);
                params1.setMargins(dlete_left_width, 0, -dlete_left_width, 0);
                relativeLayout.clearAnimation();
                relativeLayout.setLayoutParams(params1);
                viewLeft.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                DeleteClickListener markedDeleteListener = new DeleteClickListener();
                markedDeleteListener.holder = holder;
                markedDeleteListener.id = news.getId();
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

                    // A TranslateAnimation moves only the drawing, so when it ends the same offset
                    // is made real with margins of -35dp left and +35dp right, which keep the row
                    // at full width. clearAnimation stops the translation from being added on top
                    // of the margins. The id then goes into editList so later binds of this row
                    // skip the slide.
                    int move_left_width = -DensityUtil.dp2px(relativeLayout.getContext(), 35);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int move_right_width = DensityUtil.dp2px(relativeLayout.getContext(), 35);
                    params.setMargins(move_left_width, 0, move_right_width, 0);
                    relativeLayout.clearAnimation();
                    relativeLayout.setLayoutParams(params);
                    NurApplication.editList.add(news.getId());
                    Loger.e("-----",position+"");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            translateAnimation.setDuration(300);
            // A row that has already finished its slide is placed at the -35dp/+35dp margins at
            // once, and clearAnimation drops any slide the recycled view still carries.
            if (!NurApplication.editList.contains(news.getId())) {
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
            // Outside edit mode the margins go back to zero, undoing any offset this recycled view
            // kept from edit mode.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            relativeLayout.setLayoutParams(params);
            viewRight.setVisibility(View.GONE);
            viewLeft.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }
        //移除
        viewRight.setOnClickListener(new View.OnClickListener() {
            // Marks the id in dellList without duplicates, then runs two 300ms slides while the
            // mask is shown at once: the content moves 100dp right and the left button comes in
            // from -65dp to 0. From the -35dp edit offset, +100dp lands the content at +65dp, the
            // same distance the left button travels.
            @Override
            public void onClick(View v) {
                if (!NurApplication.dellList.contains(news.getId())) {
                    NurApplication.dellList.add(news.getId());
                }
                TranslateAnimation translateAnimation = new TranslateAnimation(0, DensityUtil.dp2px(relativeLayout.getContext(), 100), 0, 0);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Fixes the content at a +65dp left and -65dp right margin, the position
                        // the slide reached. This matches what the early-return branch sets when a
                        // marked row is bound again.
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

        // Rows that did not return early get their left button bound here with this row's id.
        DeleteClickListener deleteClickListener = new DeleteClickListener();
        deleteClickListener.holder = holder;
        deleteClickListener.id = news.getId();
        viewLeft.setOnClickListener(deleteClickListener);

    }

    /**
     * The layout must provide every id that convert looks up. The content view must be a
     * RelativeLayout, because its layout params are replaced with RelativeLayout.LayoutParams.
     */
    @Override
    public int getItemViewLayoutId() {
        return R.layout.news_item_delete;
    }

    /**
     * Opens the full article for the bound id; convert fills the fields before it registers the
     * listener.
     */
    private class ClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;
        News news;
        @Override
        public void onClick(View v) {
            Loger.e("---json", JSON.toJSONString(news) + "**");
            // The day color is set first and replaced by the night color when NightMode is on, so
            // the title changes color once it is tapped.
            holder.setTextColor(R.id.titleText, holder.getConvertView().getResources().getColor(R.color.color97));
            if (NurApplication.NightMode){
                holder.setTextColor(R.id.titleText, holder.getConvertView().getResources().getColor(R.color.night666));
            }
            Intent intent = new Intent(v.getContext(), NewsShowActivityNew.class);
            intent.putExtra("id", id);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * With an empty token it only shows a toast. Otherwise it shows a two-button dialog: the first
     * button just dismisses it, and the second sends the same collection_dell request as
     * DeleteClickListener. It returns true in both cases, so the long press is consumed.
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
                            // The request runs asynchronously, and the dialog is dismissed right
                            // after the request is queued, before any reply arrives.
                            OkHttpUtils
                                    .get()
                                    .url(Constants.getUrl() + "&a=collection_dell")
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
     * Sends the removal request for id; convert fills both fields.
     */
    private class DeleteClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;

        @Override
        public void onClick(View v) {
            // The callback's int id parameter shadows this field, but the field is read here,
            // while the request is built.
            OkHttpUtils
                    .get()
                    .url(Constants.getUrl() + "&a=collection_dell")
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
}
