/*
 * Binds a SimpleUser row in a follow list, with the name, time and avatar, plus a follow button
 * whose icon and action depend on the follow status. A status cached in MainActivity.followMap
 * under the user id plus "follow" overrides the model's status at bind time. FollowClickListener
 * POSTs follow_add or follow_dell. It writes the returned status into that cache and switches its
 * own action, so the next tap does the opposite. Both the avatar and the name open the user page
 * when a session token exists.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.JsonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

public class FollowItem implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.follow_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof SimpleUser;
    }

    @Override
    public void convert(ViewHolder holder, Object cmp, int position) {
        SimpleUser simpleUser = (SimpleUser) cmp;
        holder.setText(R.id.circle_userName, simpleUser.getName());
        holder.setText(R.id.circle_time, simpleUser.getTime());
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.userAvatar);
        imageView.setImageURI(simpleUser.getAvatar());
        // In the night skin the avatar is dimmed to 30% opacity; otherwise it is reset to full
        // opacity, which undoes the dimming on a recycled view.
        if (NurApplication.isSkinNightforNew) {
            imageView.setAlpha(0.3f);
        } else {
            imageView.setAlpha(1f);
        }
        // One listener serves both the avatar and the name, so both open the same user page.
        AvaterClickListener listener = new AvaterClickListener();
        listener.setUserID(simpleUser.getId());
        imageView.setOnClickListener(listener);
        holder.setOnClickListener(R.id.circle_userName, listener);
        // The button is made visible on each bind because status "2" hides it, and the holder may
        // be reused for another user.
        holder.setVisible(R.id.userFollowStatus, true);
        // The cache keeps changes made by follow clicks in this session. For example, user "42" is
        // stored under "42follow", and the model is updated from the cache before the icon is
        // chosen.
        if (MainActivity.followMap.get(simpleUser.getId() + "follow") != null) {
            simpleUser.setFollowStatus(MainActivity.followMap.get(simpleUser.getId() + "follow"));
        }
        // Status "0" offers follow_add. Statuses "1" and "3" offer follow_dell with different
        // icons. Status "2" hides the button.
        if ("0".equals(simpleUser.getFollowStatus())) {
            holder.setImageResource(R.id.userFollowStatus, R.mipmap.new_flow_icon);
            FollowClickListener followClickListener = new FollowClickListener();
            followClickListener.action = "follow_add";
            followClickListener.userId = simpleUser.getId();
            holder.setOnClickListener(R.id.userFollowStatus, followClickListener);
        }
        if ("1".equals(simpleUser.getFollowStatus())) {
            holder.setImageResource(R.id.userFollowStatus, R.mipmap.follow_on_new);
            FollowClickListener followClickListener = new FollowClickListener();
            followClickListener.action = "follow_dell";
            followClickListener.userId = simpleUser.getId();
            holder.setOnClickListener(R.id.userFollowStatus, followClickListener);
        }
        if ("3".equals(simpleUser.getFollowStatus())) {
            holder.setImageResource(R.id.userFollowStatus, R.mipmap.friend_new);
            FollowClickListener followClickListener = new FollowClickListener();
            followClickListener.action = "follow_dell";
            followClickListener.userId = simpleUser.getId();
            holder.setOnClickListener(R.id.userFollowStatus, followClickListener);
        }
        if ("2".equals(simpleUser.getFollowStatus())) {
            holder.setVisible(R.id.userFollowStatus, false);
        }
    }

    private class FollowClickListener implements View.OnClickListener {
        String userId = "";
        String action = "";
        Context ctx;
        ImageView view;

        @Override
        public void onClick(View v) {
            // The clicked view is kept for the callback and cast to ImageView, so this listener
            // must be attached only to the userFollowStatus image.
            ctx = v.getContext();
            view = (ImageView) v;
            OkHttpUtils
                    .post()
                    .url(Constants.getUrl() + "&a=" + action)
                    .addParams("userid", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (serverMessage != null) {
                                if (serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();

                                    // A null status leaves the cache and the icon unchanged. A
                                    // status of "2" is cached, but no branch below changes the
                                    // icon for it; the next bind then hides the button.
                                    String status = JsonUtils.getFollowStatus(response);
                                    if (status != null)
                                        MainActivity.followMap.put(userId + "follow", status);
                                    // Example: a tap sends follow_add and the reply gives "1". The
                                    // icon becomes the following icon and the action becomes
                                    // follow_dell, so the next tap unfollows.
                                    if ("1".equals(status)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.follow_on_new);
                                    } else if ("0".equals(status)) {
                                        action = "follow_add";
                                        view.setImageResource(R.mipmap.new_flow_icon);
                                    } else if ("3".equals(status)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.friend_new);
                                    }


                                }else {
                                    // A status other than "normal" only shows the server's title;
                                    // the action and icon stay as they were.
                                    Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();

                                }

                            }


                        }

                    });

        }
    }

    /**
     * Opens the user page for the stored id, but only when a session token is present.
     */
    private class AvaterClickListener implements View.OnClickListener {
        private String userID = "";

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(v.getContext(), UserPageActivityNewBlur.class);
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
}
