/*
 * Binds one feed post (a Circle) into a recycler row and wires each tappable part to its own
 * listener. The row shows the post's text, author, like state, up to five liker avatars and up to
 * five images. The adapter asks isForViewType which items this delegate handles and takes the
 * layout from getItemViewLayoutId, then calls convert per bound row, which fills the views and
 * creates fresh listener objects holding that row's ids. The listeners open detail, photo,
 * liker-list or user-page screens, or post like, follow and delete requests; follow results are
 * kept in MainActivity.followMap so later binds show the newest follow state. Most of these
 * actions first check NurApplication.token and stop with a toast when it is empty.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.flyco.dialog.listener.OnBtnClickL;
import cn.flyco.dialog.widget.MaterialDialog;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.CircleAllContentActivity;
import cn.dalmevo.reader.Circle.CircleLikeListActivity;
import cn.dalmevo.reader.Circle.Model.Circle;
import cn.dalmevo.reader.Circle.Model.CircleAll;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.PhotoViewActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.User.UserPageActivityNew;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.wx.goodview.GoodView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注页面样式(5个图片）
 */

public class CircleItem5IMG implements ItemViewDelegate<Object> {

    /**
     * Reassigned from the row's view in every convert call and read by the auto-link click handler
     * to start dial and browser intents, so it holds the context of the last bound row.
     */
    Context ctx;

    @Override
    public int getItemViewLayoutId() {
        // NightMode is read on each call, so the layout returned depends on the flag's value at
        // the moment the adapter asks.
        if (NurApplication.NightMode) {
            return R.layout.circle_item_5img_night;
        } else {
            return R.layout.circle_item_5img;
        }
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Accepts any item that is a Circle at any position; a null item fails instanceof and
        // returns false.
        if (item instanceof Circle) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, Object o, final int position) {
        // The cast relies on isForViewType having accepted only Circle items for this delegate.
        final Circle item = (Circle) o;
        //文本
        holder.setText(R.id.circle_text, item.getText());
        final AutoLinkTextView contentText = holder.getView(R.id.circle_text);
        contentText.setTypeface(NurApplication.UIFont);
        contentText.addAutoLinkMode(AutoLinkMode.MODE_URL, AutoLinkMode.MODE_PHONE);
        contentText.setPhoneModeColor(0xFF5B6AA4);
        contentText.setUrlModeColor(0xFF5B6AA4);
        // The text is set twice: setText above fills it plainly, then setAutoLinkText replaces it
        // with StringUtils.MString's output so URLs and phone numbers become tappable in the link
        // color.
        contentText.setAutoLinkText(StringUtils.MString(item.getText()));
        // One listener serves both the text body and the show-more view, carrying the post id and
        // the whole Circle so the full-content screen can be opened with the post's data.
        ContentClickListener clickListener = new ContentClickListener();
        clickListener.circleId = item.getId();
        clickListener.circle = item;
        contentText.setOnClickListener(clickListener);
        ctx = holder.getConvertView().getContext();
        contentText.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                // A phone match opens the dialer prefilled with the trimmed number; any exception
                // while starting the activity, such as no app handling the intent, is swallowed.
                if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + matchedText.trim()));
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                if (autoLinkMode == AutoLinkMode.MODE_URL) {
                    try {
                        if (!matchedText.contains("http") && !matchedText.contains("https")) {
                            matchedText = "http://" + matchedText;
                        }
                        Loger.e("++000++", matchedText);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(matchedText.trim()));
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        try {
            final View showMore = holder.getView(R.id.showMore);
            showMore.setOnClickListener(clickListener);
            // The line count exists only after the text view has been laid out, so the check is
            // posted to run after layout. If getLayout is still null, show-more keeps its previous
            // visibility. With 6 lines it appears; with 5 or fewer it is hidden.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    Layout l = contentText.getLayout();
                    if (l != null) {
                        int lines = l.getLineCount();
                        if (lines > 5) {
                            showMore.setVisibility(View.VISIBLE);
                        } else {
                            showMore.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }

        holder.setText(R.id.circle_userName, item.getUser().getName());
        // Concatenating with "" turns the like count and the time into strings for setText.
        holder.setText(R.id.circle_likeCount, "" + item.getLike());
        holder.setText(R.id.circle_time, "" + item.getTime());
        //用户头像
        SimpleDraweeView imageAvater = holder.getView(R.id.circle_userAvatar);
        imageAvater.setImageURI((item.getUser().getAvatar()));
        //给头像添加监听器
        AvaterClickListener avaterClickListener = new AvaterClickListener();
        avaterClickListener.setUserID(item.getUser().getId());
        imageAvater.setOnClickListener(avaterClickListener);
        //设置关注按钮
        ImageView userFollow = holder.getView(R.id.circle_userFollow);
        // Starts from the follow icon; the follow-state block at the end of convert sets the final
        // icon and action.
        userFollow.setImageResource(R.mipmap.follow_gray);
        //userlevel
        SimpleDraweeView userLevel = holder.getView(R.id.circle_userLevel);
        userLevel.setImageURI(item.getUser().getLevelImage());
        //点赞按钮
        LikeClickListener likeClickListener = new LikeClickListener();
        likeClickListener.holder = holder;
        likeClickListener.id = item.getId();
        LikeButton likeButton = holder.getView(R.id.circle_likeButton);
        likeButton.setOnLikeListener(likeClickListener);
        // Status 1 marks a post already liked: the button is shown liked and disabled so it cannot
        // be tapped again. Any other status leaves it unliked and enabled.
        if (item.getStatus() == 1) {
            likeButton.setLiked(true);
            likeButton.setEnabled(false);
        } else {
            likeButton.setLiked(false);
            likeButton.setEnabled(true);
        }
        int[] circle_likeImageIds = new int[]{
                R.id.circle_likeUser1,
                R.id.circle_likeUser2,
                R.id.circle_likeUser3,
                R.id.circle_likeUser4,
                R.id.circle_likeUser5, };
        // All five liker slots are hidden first so a recycled row does not keep avatars from an
        // earlier post; the next loop reveals only as many as there are likers.
        SimpleDraweeView[] like_userImages = new SimpleDraweeView[circle_likeImageIds.length];
        for (int i = 0; i < circle_likeImageIds.length; i++) {
            like_userImages[i] = new SimpleDraweeView(holder.getConvertView().getContext());
            like_userImages[i] = (SimpleDraweeView) holder.getView(circle_likeImageIds[i]);
            like_userImages[i].setVisibility(View.GONE);
        }
        ArrayList<SimpleUser> likeList = item.getLikeList();
        // The i <= 4 bound caps the loop at five, one per slot. With 8 likers the first 5 show;
        // with 2, slots 1 and 2 show. Every avatar opens the liker list of the whole post, not the
        // tapped user's page.
        for (int i = 0; i < likeList.size() && i <= 4; i++) {
            like_userImages[i].setImageURI(likeList.get(i).getAvatar());
            like_userImages[i].setVisibility(View.VISIBLE);
            LikeAvatarClickListener likeImageClickListener = new LikeAvatarClickListener();
            likeImageClickListener.circleId = item.getId();
            like_userImages[i].setOnClickListener(likeImageClickListener);
        }

        //图片
        int[] image_id = new int[]{
                R.id.circle_image1,
                R.id.circle_image2,
                R.id.circle_image3,
                R.id.circle_image4,
                R.id.circle_image5, };
        ArrayList<String> images = item.getImages();
        // Image slots start INVISIBLE rather than GONE, so unused slots still take their space and
        // filled images keep their grid positions.
        SimpleDraweeView[] imageViews = new SimpleDraweeView[image_id.length];
        for (int i = 0; i < image_id.length; i++) {
            imageViews[i] = new SimpleDraweeView(holder.getConvertView().getContext());
            imageViews[i] = (SimpleDraweeView) holder.getView(image_id[i]);
            imageViews[i].setVisibility(View.INVISIBLE);
        }
        // With exactly two images, the second image row and slot 4 (index 3) are hidden with GONE.
        // Any other count shows the second row and returns slot 4 to INVISIBLE.
        if (images.size() == 2) {
            holder.getView(R.id.circle_image_layout_line2).setVisibility(View.GONE);
            imageViews[3].setVisibility(View.GONE);
        } else {
            holder.getView(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
            imageViews[3].setVisibility(View.INVISIBLE);
        }

        // Fills up to five slots in order. Each tap opens the photo viewer with the full image
        // list and the tapped URL as the starting target.
        for (int i = 0; i < images.size() && i <= 4; i++) {
            imageViews[i].setImageURI(images.get(i));
            imageViews[i].setVisibility(View.VISIBLE);
            ImageClickListener imageClickListener = new ImageClickListener();
            imageClickListener.list = images;
            imageClickListener.target = images.get(i);
            imageClickListener.from = "circle";
            imageViews[i].setOnClickListener(imageClickListener);
        }
        // With no images the whole image area is removed.
        if (images.size() < 1) {
            holder.getView(R.id.circle_image_layout).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.circle_image_layout).setVisibility(View.VISIBLE);
        }
        try {
            // The large single-image view is hidden on every bind and shown only when the post has
            // exactly one image; its tap opens the same photo viewer with that image as target.
            holder.setVisible(R.id.circle_image1BIG, false);
            if (images.size() == 1) {
                holder.setVisible(R.id.circle_image1BIG, true);
                ((SimpleDraweeView) holder.getView(R.id.circle_image1BIG)).setImageURI(images.get(0));
                ImageClickListener imageClickListener = new ImageClickListener();
                imageClickListener.list = images;
                imageClickListener.target = images.get(0);
                imageClickListener.from = "circle";
                holder.setOnClickListener(R.id.circle_image1BIG, imageClickListener);
            }
        } catch (Exception e) {
        }

        //关注按钮的图标和动作由缓存的关注状态决定，没有缓存时用服务器返回的关注状态
        Loger.e("follow------------1", item.getUser().getFollowStatus());
        holder.setVisible(R.id.circle_userFollow, true);
        // Cached state is keyed by the user id followed by 'follow', so user 42 is looked up as
        // '42follow'. FollowClickListener writes it after a successful request, so a change made
        // on one row shows on other rows by the same author when they are next bound.
        String followData = MainActivity.followMap.get(item.getUser().getId() + "follow");
        if (followData == null) {
            followData = item.getUser().getFollowStatus();
        }
        Loger.e("follow------------2", item.getUser().getFollowStatus());
        // Follow values: '0' shows the follow icon and a tap sends follow_add; '1' and '3' show
        // the fan and friend icons and a tap sends follow_dell.
        if ("0".equals(followData)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.follow_gray);
            FollowClickListener followClickListener = new FollowClickListener();
            followClickListener.action = "follow_add";
            followClickListener.userId = item.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow, followClickListener);
        }
        if ("1".equals(followData)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.fan_gray);
            FollowClickListener followClickListener = new FollowClickListener();
            followClickListener.action = "follow_dell";
            followClickListener.userId = item.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow, followClickListener);
        }

        if ("3".equals(followData)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.friend_gray);
            FollowClickListener followClickListener = new FollowClickListener();
            followClickListener.action = "follow_dell";
            followClickListener.userId = item.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow, followClickListener);
        }
        // This check reads the item's own follow status, not the cached one, and runs last. For
        // status '2' the delete icon and delete listener override anything set above.
        if ("2".equals(item.getUser().getFollowStatus())) { //发布者是自己，可以删除
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.del_gray);
            DellClickListener dellClickListener = new DellClickListener();
            dellClickListener.holder = holder;
            dellClickListener.id = item.getId();
            holder.setOnClickListener(R.id.circle_userFollow, dellClickListener);
        }
    }

    /**
     * Opens the full-content screen with the post id and a CircleAll built from the post's id,
     * time, images, like count, likers, text and user.
     */
    private class ContentClickListener implements View.OnClickListener {
        String circleId = "";
        Circle circle;

        public void onClick(final View v) {
            Intent intent = new Intent(v.getContext(), CircleAllContentActivity.class);
            intent.putExtra("circleID", circleId);
            CircleAll circle1 = new CircleAll();
            circle1.setId(circle.getId());
            circle1.setTime(circle.getTime());
            circle1.setImages(circle.getImages());
            circle1.setLike(circle.getLike());
            circle1.setLikeList(circle.getLikeList());
            circle1.setText(circle.getText());
            circle1.setUser(circle.getUser());
            intent.putExtra("circle", circle1);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Opens the photo viewer; list, target and from are passed as intent extras, with from fixed
     * to 'circle' by convert.
     */
    private class ImageClickListener implements View.OnClickListener {
        ArrayList<String> list = new ArrayList<>();
        //点击的图片
        String target = "";
        //来源
        String from = "circle";

        public void onClick(final View v) {
            Intent intent = new Intent(v.getContext(), PhotoViewActivity.class);
            intent.putExtra("list", list);
            intent.putExtra("target", target);
            intent.putExtra("from", from);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Deletes the post after a confirmation dialog. The first button only closes it; the second
     * sends circle_dell with the post id and closes the dialog right away without waiting for the
     * reply. A 'normal' reply posts DellStatusEvent('dell') on the default EventBus for
     * subscribers to refresh. Each parsed reply shows the server's title as a toast, and network
     * errors are ignored.
     */
    private class DellClickListener implements View.OnClickListener {
        ViewHolder holder;
        String id;

        public void onClick(final View v) {
            // Unlike the other guarded listeners, this one only shows the toast and does not start
            // the login screen.
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                return;
            }
            final MaterialDialog dialog = new MaterialDialog(v.getContext());
            dialog.title("ئۆچۈرەمسىز؟")
                    .titleTextSize(18)
                    .titleTextColor(v.getContext().getResources().getColor(R.color.colorPrimary))
                    .btnText("ياق", "ھەئە").show();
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
                            // The endpoint is chosen by the a parameter appended to
                            // Constants.getUrl(), here circle_dell, with the post id sent as the
                            // id parameter.
                            OkHttpUtils.post()
                                    .url(Constants.getUrl() + "&a=circle_dell")
                                    .addParams("id", id).build().
                                    execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Loger.e("--", response);
                                            // When getServerMessage returns null, no toast or
                                            // event follows.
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
        }
    }

    /**
     * Opens the list of users who liked the post identified by circleId.
     */
    private class LikeAvatarClickListener implements View.OnClickListener {
        String circleId = "";

        public void onClick(final View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                // startLogin is called through a cast to BaseSupportActivity; when the view's
                // context is another type the cast throws, the exception is swallowed, and only
                // the toast is shown.
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {
                }
                return;
            }
            Intent intent = new Intent(v.getContext(), CircleLikeListActivity.class);
            intent.putExtra("circleID", circleId);
            v.getContext().startActivity(intent);
        }
    }

    private class LikeClickListener implements OnLikeListener {
        ViewHolder holder;
        String id;

        @Override
        public void liked(LikeButton likeButton) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(likeButton.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) likeButton.getContext()).startLogin();
                } catch (Exception e) {
                }
                return;
            }
            // The +1 animation and disabling the button happen before the request is sent, so the
            // row looks liked at once and the button stays disabled whatever the reply.
            GoodView goodView = new GoodView(likeButton.getContext());
            goodView.setTextInfo("+1", Color.parseColor("#0285F0"), 12);
            goodView.show(likeButton);
            holder.getView(R.id.circle_likeButton).setEnabled(false);
            // Sends circle_likes_add with the post id; the reply only produces a toast with the
            // server's title, and errors are ignored.
            OkHttpUtils.post()
                    .url(Constants.getUrl() + "&a=circle_likes_add")
                    .addParams("id", id).build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ServerMessage message = JsonUtils.getServerMessage(response);
                            if (message != null) {
                                if (message.getStatus().equals("normal")) {
                                    Toasty.normal(holder.getConvertView().getContext(), message.getTitle(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toasty.normal(holder.getConvertView().getContext(), message.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }

        @Override
        public void unLiked(LikeButton likeButton) {

        }
    }

    /**
     * action holds the endpoint name to send next. After a successful reply it is switched to
     * match the returned state, so the same listener alternates follow_add and follow_dell on
     * repeated taps without the row being rebound.
     */
    private class FollowClickListener implements View.OnClickListener {
        Context ctx;
        String userId = "";
        String action = "";
        ImageView view;

        public void onClick(final View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {
                }
                return;
            }
            // ctx and view are stored on the listener so the asynchronous reply can show toasts
            // and change the icon of the tapped view.
            ctx = v.getContext();
            view = (ImageView) v;
            OkHttpUtils.post()
                    .url(Constants.getUrl() + "&a=" + action)
                    .addParams("userid", userId).build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ServerMessage message = JsonUtils.getServerMessage(response);
                            if (message != null) {
                                if (message.getStatus().equals("normal")) {
                                    Toasty.normal(ctx, message.getTitle(), Toast.LENGTH_SHORT).show();
                                    // The new state is cached only when the reply carries one. The
                                    // icon and next action follow the same mapping convert uses:
                                    // '1' fan and '3' friend, both next sending follow_dell; '0'
                                    // follow, next sending follow_add.
                                    String result = JsonUtils.getFollowStatus(response);
                                    Loger.e("FollowResult--", result);
                                    if (result != null) {
                                        MainActivity.followMap.put(userId + "follow", result);
                                    }
                                    if ("1".equals(result)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.fan_gray);
                                    } else if ("0".equals(result)) {
                                        action = "follow_add";
                                        view.setImageResource(R.mipmap.follow_gray);
                                    } else if ("3".equals(result)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.friend_gray);
                                    }
                                } else {
                                    Toasty.normal(ctx, message.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Opens the author's user page with userID, set by convert from the post's user; requires a
     * non-empty token.
     */
    private class AvaterClickListener implements View.OnClickListener {

        private String userID = "";

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void onClick(final View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {
                }
                return;
            }
            Intent intent = new Intent(v.getContext(), UserPageActivityNew.class);
            intent.putExtra("userID", userID);
            v.getContext().startActivity(intent);
        }
    }
}
