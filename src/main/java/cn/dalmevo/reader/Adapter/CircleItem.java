/*
 * Fills one recycled RecyclerView row from a Circle post: its text, author name and avatar, level
 * badge, like count, time, up to five liker avatars, up to nine images in three rows of three
 * (plus one large image when there is exactly one), and a follow button. Every clickable view gets
 * a new listener object on each bind, holding only the ids or strings that tap needs. Most
 * listeners first check NurApplication.token and, when it is empty, show a toast and try to open
 * login. The network listeners post to Constants.getUrl() with an "&a=" action and show the
 * server's title in a toast. Follow state is shared through MainActivity.followMap under the key
 * userId + "follow": FollowClickListener writes it after a successful reply, and convert reads it
 * before the server-sent status, so a row that is bound again shows the latest state.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.CircleContentShow;
import cn.dalmevo.reader.Circle.CircleLikeListActivity;
import cn.dalmevo.reader.Circle.Model.Circle;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.PhotoViewActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.User.UserPageActivity;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

public class CircleItem implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        // The adapter sends only Circle items to this delegate, which is what makes the cast in
        // convert hold.
        return item instanceof Circle;
    }

    @Override
    public void convert(ViewHolder holder, final Object tem, int position) {
        final Circle circle = (Circle) tem;
        holder.setText(R.id.circle_text, circle.getText());
        // The holder.setText just above is overwritten here, so the row shows the
        // StringUtils.MString form of the text; ContentClickListener carries that same form.
        TextView content = (TextView) holder.getView(R.id.circle_text);
        content.setText(StringUtils.MString(circle.getText()));
        // A new listener is made on every bind because rows are reused. Updating a shared one
        // would leave earlier rows pointing at another post's content.
        ContentClickListener onContentClickListener = new ContentClickListener();
        onContentClickListener.content = StringUtils.MString(circle.getText());
        content.setOnClickListener(onContentClickListener);
        holder.setText(R.id.circle_userName, circle.getUser().getName());
        // Concatenating with "" turns the value into a String for display, whatever its type.
        holder.setText(R.id.circle_likeCount, "" + circle.getLike());
        holder.setText(R.id.circle_time, "" + circle.getTime());

        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.circle_userAvatar);
        image.setImageURI(circle.getUser().getAvatar());

        // The user id is copied into the listener at bind time, so a tap opens the profile of this
        // row's author.
        AvaterClickListener onAvaterClickListener = new AvaterClickListener();
        onAvaterClickListener.setUserID(circle.getUser().getId());
        image.setOnClickListener(onAvaterClickListener);


        // Icons are reset to their defaults because a reused row may still show icons set for
        // another post. LikeClickListener, for example, switches the like button to like_on after
        // a successful like.
        ImageView follow = (ImageView) holder.getView(R.id.circle_userFollow);
        follow.setImageResource(R.mipmap.follow_gray);
        SimpleDraweeView level = (SimpleDraweeView) holder.getView(R.id.circle_userLevel);
        level.setImageURI(circle.getUser().getLevelImage());
        ImageView likeButton = (ImageView) holder.getView(R.id.circle_likeButton);
        likeButton.setImageResource(R.mipmap.like);

        // The holder is kept so the reply can change this row's like icon. The post id picks which
        // post the server likes.
        LikeClickListener onLikeClickListener = new LikeClickListener();
        onLikeClickListener.holder = holder;
        onLikeClickListener.id = circle.getId();

        holder.setOnClickListener(R.id.circle_likeButton, onLikeClickListener);
        // Every bind shows the button as not liked. like_on appears only after a like succeeds
        // during this bind.
        holder.setImageResource(R.id.circle_likeButton, R.mipmap.like);

        int[] avatarIds = new int[]{R.id.circle_likeUser1, R.id.circle_likeUser2, R.id.circle_likeUser3, R.id.circle_likeUser4, R.id.circle_likeUser5};

        SimpleDraweeView[] arraysvatar = new SimpleDraweeView[avatarIds.length];
        for (int i = 0; i < avatarIds.length; i++) {
            arraysvatar[i] = new SimpleDraweeView(holder.getConvertView().getContext());


            // The array ends up holding the layout's own avatar views, found by id, so later
            // changes affect what is on screen.
            arraysvatar[i] = (SimpleDraweeView) holder.getView(avatarIds[i]);
            // All five slots are hidden first, so a reused row that showed more likers does not
            // keep extra avatars.
            arraysvatar[i].setVisibility(View.GONE);

        }
        ArrayList<SimpleUser> likeList = circle.getLikeList();
        // The i <= 4 bound keeps the index inside the five slots. With 7 likers, slots 0 to 4 are
        // filled and the rest are skipped. With 2 likers, slots 0 and 1 show and slots 2 to 4 stay
        // GONE.
        for (int i = 0; i < likeList.size() && i <= 4; i++) {
            arraysvatar[i].setImageURI(likeList.get(i).getAvatar());
            arraysvatar[i].setVisibility(View.VISIBLE);


            // Every liker avatar opens the same like list for the whole post, whichever avatar is
            // tapped.
            LikeAvatarClickListener onLikeAvatarClickListener = new LikeAvatarClickListener();
            onLikeAvatarClickListener.circleId = circle.getId();
            arraysvatar[i].setOnClickListener(onLikeAvatarClickListener);
        }


        // Nine cells laid out as three rows of three. All rows are made visible first, then hidden
        // from the bottom by the image count, so a reused row starts from a known state.
        int[] imagesIds = new int[]{R.id.circle_image1, R.id.circle_image2, R.id.circle_image3, R.id.circle_image4, R.id.circle_image5, R.id.circle_image6, R.id.circle_image7, R.id.circle_image8, R.id.circle_image9};
        holder.getView(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
        holder.getView(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
        holder.getView(R.id.circle_image_layout_line3).setVisibility(View.VISIBLE);

        ArrayList<String> images = circle.getImages();
        // Row visibility by count: 5 images hide row 3 (5 < 7) but keep rows 1 and 2. 1 image
        // keeps only row 1. 0 images hide all three rows.
        if (images.size() < 7) {
            holder.getView(R.id.circle_image_layout_line3).setVisibility(View.GONE);
        }
        if (images.size() < 4) {
            holder.getView(R.id.circle_image_layout_line2).setVisibility(View.GONE);
        }
        if (images.size() < 1) {
            holder.getView(R.id.circle_image_layout_line1).setVisibility(View.GONE);
        }


        SimpleDraweeView[] arraysImages = new SimpleDraweeView[imagesIds.length];
        for (int i = 0; i < imagesIds.length; i++) {
            arraysImages[i] = new SimpleDraweeView(holder.getConvertView().getContext());
            arraysImages[i] = (SimpleDraweeView) holder.getView(imagesIds[i]);
            // INVISIBLE rather than GONE, so the empty cells in a partly filled row keep their
            // space and the images shown stay in their grid columns.
            arraysImages[i].setVisibility(View.INVISIBLE);
        }
        // The i <= 8 bound keeps the index inside the nine cells, so any images past the ninth are
        // not shown.
        for (int i = 0; i < images.size() && i <= 8; i++) {
            arraysImages[i].setImageURI(images.get(i));
            arraysImages[i].setVisibility(View.VISIBLE);

            ImageClickListener onImageClickListener = new ImageClickListener();
            // The viewer gets the full image list together with the tapped URL, under the "circle"
            // source tag.
            onImageClickListener.list = images;
            onImageClickListener.target = images.get(i);
            onImageClickListener.from = "circle";
            arraysImages[i].setOnClickListener(onImageClickListener);
        }

        // The large image is hidden by default and shown only for exactly one image. The catch
        // swallows any failure in this block so the follow button below is still bound.
        try {
            holder.setVisible(R.id.circleImageBig, false);
            if (images.size() == 1) {
                holder.setVisible(R.id.circleImageBig, true);
                ((SimpleDraweeView) holder.getView(R.id.circleImageBig)).setImageURI(images.get(0));
                ImageClickListener onImageClickListener = new ImageClickListener();
                onImageClickListener.list = images;
                onImageClickListener.target = images.get(0);
                onImageClickListener.from = "circle";
                holder.setOnClickListener(R.id.circleImageBig, onImageClickListener);
            }
        } catch (Exception e) {


        }

        Loger.e("follow------------1", circle.getUser().getFollowStatus());
        // The button is made visible again because status "2" hides it, and a reused row may still
        // be hidden from an earlier post.
        holder.setVisible(R.id.circle_userFollow, true);
        // The cached value wins over the server-sent one. For user id "42" the key is "42follow";
        // a null result means nothing is cached for that user, so the status sent with the post is
        // used.
        String followStatus = MainActivity.followMap.get(circle.getUser().getId() + "follow");
        if (followStatus == null) {
            followStatus = circle.getUser().getFollowStatus();
        }
        Loger.e("follow------------2", circle.getUser().getFollowStatus());


        // The cached follow status, or else the server one, picks the icon and the next action. "0" shows follow and adds.
        // "1" shows fan and removes. "3" shows friend and removes. "2" hides the button. Any other
        // value keeps follow_gray and sets no listener here.
        if ("0".equals(followStatus)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.follow_gray);
            FollowClickListener onFollowClickListener = new FollowClickListener();
            onFollowClickListener.action = "follow_add";
            onFollowClickListener.userId = circle.getUser().getId();

            holder.setOnClickListener(R.id.circle_userFollow, onFollowClickListener);
        }

        if ("1".equals(followStatus)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.fan_gray);
            FollowClickListener onFollowClickListener = new FollowClickListener();
            onFollowClickListener.action = "follow_dell";
            onFollowClickListener.userId = circle.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow, onFollowClickListener);
        }
        if ("3".equals(followStatus)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.friend_gray);
            FollowClickListener onFollowClickListener = new FollowClickListener();
            onFollowClickListener.action = "follow_dell";
            onFollowClickListener.userId = circle.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow, onFollowClickListener);
        }

        if ("2".equals(followStatus)) {
            holder.setVisible(R.id.circle_userFollow, false);
        }

    }

    @Override
    public int getItemViewLayoutId() {
        // The row layout that holds every view id used in convert.
        return R.layout.circle_item_simple;
    }


    /**
     * Opens the tapped author's profile. Without a token it shows a toast and tries to start
     * login; the catch covers a context that is not a BaseSupportActivity, and in that case only
     * the toast shows.
     */
    private class AvaterClickListener implements View.OnClickListener {
        private String userID = "";

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {
                }
            } else {
                Intent intent = new Intent(v.getContext(), UserPageActivity.class);
                // The receiving page reads the user under the "userID" extra key.
                intent.putExtra("userID", userID);
                v.getContext().startActivity(intent);
            }
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

    }


    /**
     * Posts a delete request for the post id under action circle_dell. It shows the server's title
     * whatever the status. With no token it shows the toast only and does not try to open login.
     */
    private class DellClickListener implements View.OnClickListener {
        ViewHolder holder;
        String id;

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
            } else {
                OkHttpUtils.post().url(Constants.getUrl() + "&a=circle_dell").addParams("id", id).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // A reply that gives no ServerMessage shows nothing, and onError is empty,
                        // so a failed request leaves no sign on screen.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();

                            } else {
                                Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();

                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Posts a like for the post id under action circle_likes_add. On a "normal" status it shows
     * the title and switches this holder's button to like_on; any other status shows only the
     * title.
     */
    private class LikeClickListener implements View.OnClickListener {
        ViewHolder holder;
        String id;

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {
                }
            } else {
                OkHttpUtils.post().url(Constants.getUrl() + "&a=circle_likes_add").addParams("id", id).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                // The context comes from the holder's row view, because the
                                // callback has no view of its own.
                                Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                holder.setImageResource(R.id.circle_likeButton, R.mipmap.like_on);
                            } else {
                                Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the list of users who liked this post, passing the post id under the "circleID" extra
     * key.
     */
    private class LikeAvatarClickListener implements View.OnClickListener {
        String circleId = "";

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {
                }
            } else {
                Intent newintent = new Intent(v.getContext(), CircleLikeListActivity.class);
                newintent.putExtra("circleID", circleId);
                v.getContext().startActivity(newintent);
            }
        }
    }

    /**
     * Follows or unfollows a user. The action field picks the server action, so the same object
     * can switch between follow_add and follow_dell. ctx and view are saved at click time because
     * the reply callback uses them later.
     */
    private class FollowClickListener implements View.OnClickListener {

        String userId = "";
        String action = "";
        Context ctx;
        ImageView view;

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {
                }
            } else {
                ctx = v.getContext();
                view = (ImageView) v;
                // The request sends the user id under "userid" and the current action name in the
                // URL, for example "&a=follow_add".
                OkHttpUtils.post().url(Constants.getUrl() + "&a=" + action).addParams("userid", userId).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(s);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                // The new status is read from the raw reply and cached so later
                                // binds of any row by this user use it. A null status is not
                                // cached.
                                String FollowResult = JsonUtils.getFollowStatus(s);
                                Loger.e("FollowResult--", FollowResult);

                                if (FollowResult != null) {
                                    MainActivity.followMap.put(userId + "follow", FollowResult);
                                }


                                // The next action and icon are updated in place, so a second tap
                                // on the same button toggles without a rebind. For example, with
                                // action follow_add and a reply of "1", the status is cached, the
                                // action becomes follow_dell and the icon becomes fan_gray, so the
                                // next tap sends follow_dell. A reply of "3" shows friend_gray.
                                // Any other value leaves the action and icon as they were.
                                if ("1".equals(FollowResult)) {
                                    action = "follow_dell";
                                    view.setImageResource(R.mipmap.fan_gray);
                                } else if ("0".equals(FollowResult)) {
                                    action = "follow_add";
                                    view.setImageResource(R.mipmap.follow_gray);
                                } else if ("3".equals(FollowResult)) {
                                    action = "follow_dell";
                                    view.setImageResource(R.mipmap.friend_gray);
                                }
                            } else {
                                Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();

                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the photo viewer. The defaults are an empty list, an empty target and the "circle"
     * tag, and convert overwrites all three for each cell.
     */
    private class ImageClickListener implements View.OnClickListener {

        ArrayList<String> list = new ArrayList<>();
        String target = "";
        String from = "circle";

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), PhotoViewActivity.class);
            intent.putExtra("list", list);
            intent.putExtra("target", target);
            intent.putExtra("from", from);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Opens the full text of the post. It carries the StringUtils.MString form set in convert, not
     * the raw getText value.
     */
    private class ContentClickListener implements View.OnClickListener {
        String content = "";

        @Override
        public void onClick(View v) {
            Intent contentIntent = new Intent(v.getContext(), CircleContentShow.class);
            contentIntent.putExtra("content", content);
            v.getContext().startActivity(contentIntent);
        }
    }

}
