/*
 * Binds a Comment into one row of a multi-type RecyclerView list, and handles the clicks in that
 * row. convert fills in the text, the avatar, the like state, the reply link and a short preview
 * of second-level replies. For each click target it attaches a new listener that carries the data
 * of this bind. LikeClickListener sends a request to the server and then updates both the row and
 * the Comment model from the reply. ReplayClickListener posts a CommentEvent on the default
 * EventBus. AvaterClickListener opens the author's page, but only when NurApplication.token is
 * non-empty.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.CommentEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.Comment;
import cn.dalmevo.reader.News.SecondCommentListActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.wx.goodview.GoodView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CommentItem implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        // Reads the static NightMode flag each time this is called, so the night or day layout
        // follows the flag's value when the adapter asks for it.
        if (NurApplication.NightMode)
            return R.layout.comment_item_simple_night;
        else
            return R.layout.comment_item_simple;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof Comment;
    }

    @Override
    public void convert(final ViewHolder holder, Object cmp, int position) {
        // The cast holds because isForViewType admits only Comment instances.
        final Comment comment = (Comment) cmp;

        holder.setText(R.id.circle_text, StringUtils.MString(comment.getContent()));
        holder.setText(R.id.circle_time, comment.getTime());
        holder.setText(R.id.circle_likeCount, comment.getSupport());
        TextView commentContent = (TextView) holder.getView(R.id.circle_text);


        holder.setText(R.id.circle_userName, comment.getUser().getName());
        SimpleDraweeView userAvatar= (SimpleDraweeView) holder.getView(R.id.circle_userAvatar);
        userAvatar.setImageURI(comment.getUser().getAvatar());

        // A new listener is made on each bind, so a recycled row opens the page of the user it
        // currently shows, not the user from an earlier bind.
        AvaterClickListener avaterClickListener = new AvaterClickListener();
        avaterClickListener.userID=comment.getUser().getId();
        userAvatar.setOnClickListener(avaterClickListener);
        // The ShineButton is only given its shape here; the like click is wired to the
        // commentLikeNew image below.
        ShineButton shineButton = (ShineButton) holder.getView(R.id.commentLike);
        shineButton.setShapeResource(R.raw.hand);
        // The listener keeps the holder and the comment so that the network callback can update
        // the visible row and the model together.
        LikeClickListener likeClickListener = new LikeClickListener();
        likeClickListener.id = comment.getId();
        likeClickListener.comment = comment;
        likeClickListener.holder = holder;
        likeClickListener.type = comment.getType();
        ImageView circle_likeCount = (ImageView) holder.getView(R.id.commentLikeNew);
        circle_likeCount.setOnClickListener(likeClickListener);
        TextView likeCount = (TextView) holder.getView(R.id.circle_likeCount);

        // Support is a string count. Exactly "0" hides the number with INVISIBLE, which keeps its
        // space in the layout; any other value, such as "12", is shown as it is.
        if (comment.getSupport().contentEquals("0")) {
            likeCount.setVisibility(View.INVISIBLE);
        } else {
            likeCount.setVisibility(View.VISIBLE);
            likeCount.setText(comment.getSupport());
        }
        // A like_status of "0" shows the plain hand; any other value shows the blue hand that
        // marks a liked comment.
        if (comment.getLike_status().contentEquals("0")) {
            circle_likeCount.setImageResource(R.mipmap.circle_hand);
        } else {
            circle_likeCount.setImageResource(R.mipmap.hand_blue);
        }
        TextView childCommentText = (TextView) holder.getView(R.id.childComment);
        ReplayClickListener replayClickListener = new ReplayClickListener();
        replayClickListener.comment=comment;
        childCommentText.setOnClickListener(replayClickListener);
        // Visibility is set on every bind, so a recycled holder does not keep the state an
        // earlier comment left.
        if (!comment.isChildComment)
            childCommentText.setVisibility(View.GONE);
        else
            childCommentText.setVisibility(View.VISIBLE);
        LinearLayout secondComment = (LinearLayout) holder.getView(R.id.secondCommentLayout);

        // Only a top-level comment, whose parent trims to "0", can show the reply preview; a reply
        // always hides it.
        if(comment.getParent().trim().equals("0")){
            // A comment flagged as top hides the preview even when it has replies.
            if(comment.isTop()){
                secondComment.setVisibility(View.GONE);
            }else {
                // Example: two second-level replies give three child views, one row per reply plus
                // the closing summary row.
                if (comment.getSecondList().size() > 0) {
                    int top = (int) secondComment.getResources().getDimension(R.dimen.dp_5);
                    secondComment.setPadding(top, top, top, top);
                    secondComment.setVisibility(View.VISIBLE);
                    // The holder is recycled, so old rows are cleared first; without this the
                    // preview rows would pile up across binds.
                    secondComment.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(holder.getConvertView().getContext());
                    for (int i = 0; i < comment.getSecondList().size(); i++) {
                        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.second_comment_item, null);
                        TextView commentText = (TextView)view.findViewById(R.id.seconComment_text);
                        // Each row puts the reply author's name in a colored font tag, followed by
                        // the reply text, and the whole is bracketed by U+061C characters (the
                        // Arabic letter mark).
                        commentText.setText(Html.fromHtml("\u061c<font color='#5b6aa4'>" + comment.getSecondList().get(i).getUser().getName() + ":</font>" + comment.getSecondList().get(i).getContent() + "\u061c"));
                        secondComment.addView(view);
                    }
                    RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.second_comment_item, null);
                    TextView commentText = (TextView)view.findViewById(R.id.seconComment_text);
                    // The summary row puts getChildTotal() inside fixed colored text, so it shows
                    // the server's full reply count rather than the number of rows drawn above it.
                    commentText.setText(Html.fromHtml("\u061c<font color='#5b6aa4'>\u062c\u06d5\u0645\u0626\u0649\u064a "+comment.getChildTotal()+" \u0626\u0649\u0646\u0643\u0627\u0633</font>\u061c"));
                    secondComment.addView(view);

                    // Tapping the preview opens the full reply list. It passes the type as "from"
                    // and the whole comment as "parent", so Comment must be Serializable or
                    // Parcelable for this putExtra overload to compile.
                    secondComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), SecondCommentListActivity.class);
                            intent.putExtra("from", comment.getType());
                            intent.putExtra("parent", comment);
                            v.getContext().startActivity(intent);
                        }
                    });
                } else {
                    secondComment.setVisibility(View.GONE);
                }
            }
        }
        else {
                secondComment.setVisibility(View.GONE);
            }

    }

    /**
     * convert fills every field before the listener is attached, and the callback uses these
     * fields rather than the clicked view's position.
     */
    private class LikeClickListener implements View.OnClickListener {
        String id, type;
        Comment comment;
        ViewHolder holder;

        @Override
        public void onClick(final View view) {
            // An empty token means no logged-in session; the user sees a toast and no request is
            // sent.
            if (NurApplication.token.equals("")) {
                Toasty.normal(view.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
            } else {
                // The shared id list is cleared once it holds more than 200 entries. At 200
                // entries nothing is cleared and the add makes 201; at 201 the list is cleared and
                // the add leaves 1.
                if(NurApplication.LikeCommentIDs.size()>200)
                    NurApplication.LikeCommentIDs.clear();
                NurApplication.LikeCommentIDs.add(id);
                final String method;
                // "news_comment".equals(type) works even when type is null; any type that is
                // unknown or null falls back to the news endpoint.
                if ("news_comment".equals(type)) {
                    method = "news_comment_hand";
                } else if ("video_comment".equals(type)) {
                    method = "video_comment_hand";
                } else {
                    method = "news_comment_hand";
                }
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl() + "&a=" + method)
                        .addParams("id", id)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Loger.e("comment", response);
                                // A reply that cannot be parsed gives null, and then nothing in
                                // the row changes.
                                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                if (serverMessage != null) {
                                    GoodView goodView = new GoodView(view.getContext());
                                    if (serverMessage.getStatus().equals("normal")) {
                                        TextView likecount = (TextView) holder.getView(R.id.circle_likeCount);
                                        try {
                                            // An mState of "1" means the comment is now liked and
                                            // shows a floating "+1"; any other value means unliked
                                            // and shows "-1".
                                            if (serverMessage.getmState().contentEquals("1")) {
                                                goodView.setTextInfo("+1", Color.parseColor("#0285F0"), 12);
                                                holder.setImageResource(R.id.commentLikeNew, R.mipmap.hand_blue);
                                                comment.setLike_status("1");

                                            } else {
                                                goodView.setTextInfo("-1", Color.parseColor("#0285F0"), 12);
                                                holder.setImageResource(R.id.commentLikeNew, R.mipmap.circle_hand);
                                                comment.setLike_status("0");

                                            }
                                            // The count is read again from the raw JSON. A missing
                                            // "count" key makes getString throw, so the number
                                            // stays as it was while the icon and like_status have
                                            // already changed.
                                            JSONObject jsonObject = new JSONObject(response);
                                            String count = jsonObject.getString("count");
                                            comment.setSupport(count);
                                            // Unlike convert, a zero count here hides the view
                                            // with GONE.
                                            if (!count.contentEquals("0"))
                                                likecount.setVisibility(View.VISIBLE);
                                            else
                                                likecount.setVisibility(View.GONE);
                                            likecount.setText(count);

                                        } catch (Exception e) {

                                        }
                                    } else {
                                        // A status other than "normal" shows the server's title as
                                        // a toast and leaves the row unchanged.
                                        Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    }
                                    // Runs on both branches; on the error branch the GoodView is
                                    // shown without any text set on it.
                                    goodView.show(view);
                                }
                            }


                        });
            }
        }
    }
    /**
     * Opens the user page for the id that convert stored, but only when a session token is
     * present.
     */
    private class AvaterClickListener implements View.OnClickListener{
        private String userID="";
        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(v.getContext(), UserPageActivityNewBlur.class);
                intent.putExtra("userID", userID);
                v.getContext().startActivity(intent);
            }
        }
    }
    private class ReplayClickListener implements View.OnClickListener{
        Comment comment;
        @Override
        public void onClick(View v) {

            // Posts the comment's id and author name so that whatever subscriber is registered on
            // the default bus can start a reply to this comment.
            CommentEvent event = new CommentEvent(comment.getId(),
                    comment.getUser().getName());
            EventBus.getDefault().post(event);
        }
    }
}
