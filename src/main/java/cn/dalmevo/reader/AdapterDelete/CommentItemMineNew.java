/*
 * Binds one of the user's own comments into a row of a multi-type RecyclerView list and runs a
 * slide-to-delete edit mode on that row. convert fills the title, text, time and like count, then
 * reads the static MyCommentActivity.isEdit flag and the shared NurApplication.dellList and
 * editList to choose the row's horizontal offset and which side panel shows. Tapping the right
 * panel adds the comment id to dellList and slides the row right to reveal the left panel. Tapping
 * the left panel sends a GET request whose action depends on the item's type, and a "normal" reply
 * posts a DellStatusEvent over EventBus. Both id lists outlive a single bind, so a recycled row
 * can restore its state without replaying animations.
 */
package cn.dalmevo.reader.AdapterDelete;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NewVideo.NewVideoDetails.NewVideoPlayActivity;
import cn.dalmevo.reader.News.Model.CommentMine;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.MyCommentActivity;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.Video.VideoShowActivityNew;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Item delegate that the multi-type adapter asks about each list item; it holds no state of its
 * own, so all per-row state lives in the views and in the static lists on NurApplication.
 */
public class CommentItemMineNew implements ItemViewDelegate<Object> {

    public CommentItemMineNew() {
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Only CommentMine items are claimed here; any other object is left for the adapter's
        // other delegates.
        return item instanceof CommentMine;
    }

    @Override
    public void convert(final ViewHolder holder, final Object s, final int position) {
        final CommentMine comment = (CommentMine) s;
        // getNews() must not return null, because its title, id and type are all read during the
        // bind.
        holder.setText(R.id.title, StringUtils.MString(comment.getNews().getTitle()));
        holder.setText(R.id.content, comment.getContent());
        holder.setText(R.id.time, comment.getTime());
        TextView likeCount = holder.getView(R.id.likeCount);
        ImageView hand = holder.getView(R.id.hand);
        // The count and hand icon appear only when the count string is exactly "1"; any other
        // value, such as "2" or "0", hides both. getLikeCount() must not be null, since
        // contentEquals is called on it.
        if (comment.getLikeCount().contentEquals("1")) {
            likeCount.setVisibility(View.VISIBLE);
            hand.setVisibility(View.VISIBLE);
            likeCount.setText(comment.getLikeCount());
        } else {
            likeCount.setVisibility(View.GONE);
            hand.setVisibility(View.GONE);
        }
        // A new listener is built on every bind, so a recycled title view always opens the item
        // that is bound now, not an earlier one.
        NewsClickListener newsClick = new NewsClickListener();
        newsClick.id = comment.getNews().getId();
        newsClick.type = comment.getNews().getType();
        holder.getView(R.id.title).setOnClickListener(newsClick);

        final RelativeLayout contentView = (RelativeLayout) holder.getView(R.id.root);

        final View deleteLayout = holder.getView(R.id.rightLayout);
        final View deleteLayout2 = holder.getView(R.id.leftLayout);
        final View mask = holder.getView(R.id.maskWhite);

        // Views are recycled, so both panels and the mask are hidden first to drop whatever state
        // the row's previous item left behind.
        deleteLayout.setVisibility(View.GONE);
        deleteLayout2.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        // Posting waits until after layout, when getHeight() returns a real value. Each panel and
        // the mask is then set to the row height minus 30dp; for example, at 3px per dp a 300px
        // row gives 300 - 90 = 210px.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams mas = mask.getLayoutParams();
                mas.height = contentView.getHeight() - DensityUtil.dp2px(contentView.getContext(), 30f);
                mask.setLayoutParams(mas);

                ViewGroup.LayoutParams params = deleteLayout.getLayoutParams();
                params.height = contentView.getHeight() - DensityUtil.dp2px(contentView.getContext(), 30f);
                deleteLayout.setLayoutParams(params);
                ViewGroup.LayoutParams params2 = deleteLayout2.getLayoutParams();
                params2.height = contentView.getHeight() - DensityUtil.dp2px(contentView.getContext(), 30f);
                deleteLayout2.setLayoutParams(params2);
            }
        });
        // There are three states: outside edit mode the row sits at zero offset; in edit mode with
        // the id in dellList it sits 65dp to the right with the left panel and mask shown;
        // otherwise it sits 35dp to the left with the right panel shown.
        if (MyCommentActivity.isEdit) {
            if (NurApplication.dellList.contains(comment.getId())) {

                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A left margin of +65dp and a right margin of -65dp keep the MATCH_PARENT width
                // unchanged and only move the row 65dp to the right.
                rp.setMargins(DensityUtil.dp2px(contentView.getContext(), 65f), 0, -DensityUtil.dp2px(contentView.getContext(), 65f), 0);
                // clearAnimation drops any translation that is still applied, so the offset is not
                // added on top of a leftover animated shift.
                contentView.clearAnimation();
                contentView.setLayoutParams(rp);
                deleteLayout2.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                DellClickListener markedClickListener = new DellClickListener();
                markedClickListener.holder = holder;
                markedClickListener.id = comment.getId();
                markedClickListener.type = comment.getNews().getType();
                deleteLayout2.setOnClickListener(markedClickListener);
                // Returning here skips the shared listener setup at the end of the method; the
                // left panel already has its listener, and the right panel stays hidden.
                return;
            } else {
                deleteLayout2.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                // Slides the row 35dp left over 300ms to uncover the right panel.
                TranslateAnimation lt = new TranslateAnimation(0, -DensityUtil.dp2px(contentView.getContext(), 35f), 0, 0);
                lt.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // When the slide ends, the translation is swapped for real margins (-35dp
                        // / +35dp) so the row stays shifted after clearAnimation. The id then goes
                        // into editList so later binds skip the animation.
                        rp.setMargins(-DensityUtil.dp2px(contentView.getContext(), 35f), 0, DensityUtil.dp2px(contentView.getContext(), 35f), 0);
                        contentView.clearAnimation();
                        contentView.setLayoutParams(rp);
                        NurApplication.editList.add(comment.getId());
                        Loger.e("-----", position + "");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                lt.setDuration(300);
                // Only the first bind of an id in edit mode animates. Once the id is in editList,
                // the row jumps straight to the -35dp offset.
                if (!NurApplication.editList.contains(comment.getId())) {
                    contentView.startAnimation(lt);
                } else {
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rp.setMargins(-DensityUtil.dp2px(contentView.getContext(), 35f), 0, DensityUtil.dp2px(contentView.getContext(), 35f), 0);
                    contentView.clearAnimation();
                    contentView.setLayoutParams(rp);
                }
                deleteLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // Outside edit mode, new params with zero margins undo any offset left from edit mode.
            // dellList and editList are not touched here.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rp.setMargins(0, 0, 0, 0);
            contentView.setLayoutParams(rp);
            deleteLayout.setVisibility(View.GONE);
            deleteLayout2.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }


        // Marks this comment: its id is added to dellList once, since the contains check stops
        // duplicates. Starting from the -35dp offset, a 100dp slide lands the row at -35 + 100 =
        // +65dp, which matches the margins set when the slide ends.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NurApplication.dellList.contains(comment.getId()))
                    NurApplication.dellList.add(comment.getId());
                TranslateAnimation TransAnimation = new TranslateAnimation(0, DensityUtil.dp2px(contentView.getContext(), 100f), 0, 0);
                TransAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rp.setMargins(DensityUtil.dp2px(contentView.getContext(), 65f), 0, -DensityUtil.dp2px(contentView.getContext(), 65f), 0);
                        contentView.clearAnimation();
                        contentView.setLayoutParams(rp);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                TransAnimation.setDuration(300);
                contentView.startAnimation(TransAnimation);
                // The mask and left panel are shown at once, and the right panel is hidden, while
                // the row is still sliding.
                mask.setVisibility(View.VISIBLE);
                deleteLayout2.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                // The left panel starts 65dp to the left of its place and slides in over the same
                // 300ms as the row.
                TranslateAnimation lt = new TranslateAnimation(-DensityUtil.dp2px(contentView.getContext(), 65f), 0, 0, 0);
                lt.setDuration(300);
                deleteLayout2.startAnimation(lt);
            }
        });
        // This is the left-panel listener for rows that were not marked when bound; marked rows
        // got theirs in the earlier branch before returning.
        DellClickListener dellClickListener = new DellClickListener();
        dellClickListener.holder = holder;
        dellClickListener.id = comment.getId();
        dellClickListener.type = comment.getNews().getType();
        deleteLayout2.setOnClickListener(dellClickListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.comment_item_mine_new;
    }

    /**
     * Opens the detail screen that matches the item type, "news", "video" or "movie", and passes
     * the id as an extra. Any other type, including null, does nothing, because each check
     * compares against the literal first.
     */
    private class NewsClickListener implements View.OnClickListener {
        public String id;
        public String type;

        @Override
        public void onClick(View v) {
            if ("news".equals(type)) {
                Intent intent = new Intent(v.getContext(), NewsShowActivityNew.class);
                intent.putExtra("id", id);
                v.getContext().startActivity(intent);
            }
            if ("video".equals(type)) {
                Intent intent = new Intent(v.getContext(), VideoShowActivityNew.class);
                intent.putExtra("id", id);
                v.getContext().startActivity(intent);
            }
            if ("movie".equals(type)) {
                Intent intent = new Intent(v.getContext(), NewVideoPlayActivity.class);
                intent.putExtra("id", id);
                v.getContext().startActivity(intent);
            }


        }
    }

    /**
     * Sends the delete request for one comment; holder supplies the Context for the toast shown
     * when the reply arrives.
     */
    private class DellClickListener implements View.OnClickListener {
        ViewHolder holder;
        public String id;
        public String type;

        @Override
        public void onClick(View v) {
            // For any type other than the three listed, action stays empty and the request is
            // still sent with an empty "a" value.
            String action = "";
            if ("news".equals(type))action = "comment_news_dell";
            if ("video".equals(type))action = "comment_video_dell";
            if ("movie".equals(type))action = "comment_movie_dell";
            OkHttpUtils
                    .get()
                    .url(Constants.getUrl() + "&a=" + action)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Loger.e("--", response);
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            // A reply that does not parse gives null and is dropped silently. Both
                            // status branches show the server's title, but only "normal" posts the
                            // event that tells subscribers a delete happened.
                            if (null != serverMessage) {
                                if (serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new DellStatusEvent("dell"));
                                } else {
                                    Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });


        }
    }
}
