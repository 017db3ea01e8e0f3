/*
 * Renders one feed post (a CircleAll) into a recycler row: text with clickable URLs and phone
 * numbers, author avatar, level badge and follow button, up to five liker avatars and up to five
 * images. convert fills the row from the post and attaches a fresh listener object to each
 * clickable view, carrying the ids that listener needs; the listeners then open activities or post
 * to the server through OkHttpUtils. Follow state is read first from the shared
 * MainActivity.followMap and written back there after a follow request succeeds, so rows bound
 * later show the new state. Most listeners require a non-empty NurApplication.token; otherwise
 * they show a fixed message, and most of them then try to start login.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.CircleAllContentActivity;
import cn.dalmevo.reader.Circle.CircleLikeListActivity;
import cn.dalmevo.reader.Circle.Model.CircleAll;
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
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

public  class CircleItem5IMGAll implements ItemViewDelegate<Object> {

    /**
     * Context of the row most recently bound by this delegate; the link listener reads this field
     * when a link is tapped, not a value captured per row.
     */
    Context ctx;

    @Override
    public int getItemViewLayoutId() {
        // Picks the night or day layout from the global NurApplication.NightMode flag as it stands
        // when the id is asked for.
        if(NurApplication.NightMode) {
            return R.layout.circle_item_5img_all_night;
        }else{
            return R.layout.circle_item_5img_all;
        }

    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Claims every CircleAll item, whatever its number of images; the position is not used.
        return (item instanceof CircleAll);
    }


    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // The cast relies on the adapter only passing items that passed isForViewType.
        final CircleAll circle = (CircleAll) o;
        holder.setText(R.id.circle_text, circle.getText());
        AutoLinkTextView atl = (AutoLinkTextView) holder.getView(R.id.circle_text);
        atl.setTypeface(NurApplication.UIFont);
        // Link modes and colors are configured before setAutoLinkText below, so the text is
        // matched and colored with them.
        atl.addAutoLinkMode(AutoLinkMode.MODE_URL,AutoLinkMode.MODE_PHONE);
        // The 0xFF high byte makes this ARGB color fully opaque; the URL color uses the same
        // value.
        atl.setPhoneModeColor(0xFF5B6AA4);

        atl.setUrlModeColor(0xFF5B6AA4);
        // The post text passes through StringUtils.MString before link detection, replacing the
        // plain text set just above.
        atl.setAutoLinkText(StringUtils.MString(circle.getText()));
        // Stored in the field because the anonymous link listener below reads ctx rather than a
        // local variable.
        ctx = holder.getConvertView().getContext();
        atl.setAutoLinkOnClickListener(new AutoLinkOnClickListener(){

            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                // A phone match opens the dialer with the trimmed number instead of calling; any
                // failure to start the activity is swallowed.
                if(autoLinkMode==AutoLinkMode.MODE_PHONE){
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + matchedText.trim()));
                        ctx.startActivity(intent);
                    }catch(Exception e){}
                }
                if(autoLinkMode==AutoLinkMode.MODE_URL){
                    try {
                        if (!matchedText.contains("http")&&!matchedText.contains("https")){
                            matchedText = "http://"+matchedText;
                        }
                        Loger.e("++000++",matchedText);
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(matchedText.trim()));
                        ctx.startActivity(intent);
                    }catch(Exception e){}
                }


            }
        });
        // getUser() is dereferenced here and for avatar, level and follow state without null
        // checks, so every post must carry a user.
        holder.setText(R.id.circle_userName, circle.getUser().getName());

        // Concatenating with an empty string turns the like count and time into text whatever
        // their types.
        holder.setText(R.id.circle_likeCount, "" + circle.getLike());

        holder.setText(R.id.circle_time, "" + circle.getTime());

        SimpleDraweeView avatar = ((SimpleDraweeView) holder.getView(R.id.circle_userAvatar));
        avatar.setImageURI(circle.getUser().getAvatar());
        // A new listener holding this post's author id is made on every bind, so a recycled row
        // never opens a previous author's page.
        AvaterClickListener acl = new AvaterClickListener();
        acl.setUserID(circle.getUser().getId());
        avatar.setOnClickListener(acl);

        ((ImageView) holder.getView(R.id.circle_userFollow)).setImageResource(R.mipmap.follow_gray);

        ((SimpleDraweeView) holder.getView(R.id.circle_userLevel)).setImageURI(circle.getUser().getLevelImage());

        ((ImageView) holder.getView(R.id.circle_likeButton)).setImageResource(R.mipmap.like);
        // The listener keeps the holder so its response can switch this row's button to like_on;
        // the icon is reset to like on every bind.
        LikeClickListener likeClicker = new LikeClickListener();
        likeClicker.id = circle.getId();
        likeClicker.holder = holder;
        holder.setOnClickListener(R.id.circle_likeButton,likeClicker);
        holder.setImageResource(R.id.circle_likeButton,R.mipmap.like);

        // All five liker slots are hidden first so a recycled row never shows avatars from an
        // earlier post.
        int[] likeID = {R.id.circle_likeUser1,R.id.circle_likeUser2,R.id.circle_likeUser3,R.id.circle_likeUser4,R.id.circle_likeUser5};
        SimpleDraweeView[] likeView = new SimpleDraweeView[likeID.length];
        for(int i=0;i<likeID.length;i++){
            likeView[i] = new SimpleDraweeView(holder.getConvertView().getContext());
            likeView[i] = ((SimpleDraweeView) holder.getView(likeID[i]));
            likeView[i].setVisibility(View.GONE);
        }
        ArrayList<SimpleUser> likers = circle.getLikeList();
        // At most five likers are shown, i from 0 to 4; with 7 likers only the first five appear,
        // and getLikeList must not be null. Each avatar opens the like list of this post, not the
        // liker's own page.
        for(int i=0;i<likers.size() && i<=4;i++){
            likeView[i].setImageURI((likers.get(i).getAvatar()));
            likeView[i].setVisibility(View.VISIBLE);
            LikeAvatarClickListener lacl = new LikeAvatarClickListener();
            lacl.circleId = circle.getId();
            likeView[i].setOnClickListener(lacl);
        }



        int[] imgID = {R.id.circle_image1,R.id.circle_image2,R.id.circle_image3,R.id.circle_image4,R.id.circle_image5};
        ArrayList<String> images = circle.getImages();

        SimpleDraweeView[] circleView = new SimpleDraweeView[imgID.length];
        for(int i=0;i<imgID.length;i++){
            circleView[i] = new SimpleDraweeView(holder.getConvertView().getContext());
            circleView[i] = ((SimpleDraweeView) holder.getView(imgID[i]));
            // Slots start INVISIBLE rather than GONE so empty cells keep their space in the
            // layout.
            circleView[i].setVisibility(View.INVISIBLE);
        }
        // with exactly two images the second row is not needed
        if(images.size()==2){
            holder.getView(R.id.circle_image_layout_line2).setVisibility(View.GONE);
            // Slot index 3 is set to GONE or back to INVISIBLE in both branches because a recycled
            // view may carry either state.
            circleView[3].setVisibility(View.GONE);
        }else{
            holder.getView(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
            circleView[3].setVisibility(View.INVISIBLE);
        }
        // Fills slots in order up to five; e.g. three images make slots 0 to 2 visible while 3 and
        // 4 stay invisible. Each listener gets the whole list plus its own URL so the photo viewer
        // can start at the tapped image.
        for(int i=0;i<images.size()&& i<=4;i++){
            circleView[i].setImageURI((images.get(i)));
            circleView[i].setVisibility(View.VISIBLE);
            ImageClickListener imgClick = new ImageClickListener();
            imgClick.list = images;
            imgClick.target = images.get(i);
            imgClick.from = "circle";

            circleView[i].setOnClickListener(imgClick);
        }
        // With no images the whole image area is removed instead of showing empty slots.
        if(images.size()<1){
            holder.getView(R.id.circle_image_layout).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.circle_image_layout).setVisibility(View.VISIBLE);
        }

        try{
            // The large single-image view is hidden on every bind and shown only for exactly one
            // image; slot 0 is also filled by the loop above in that case. Any exception in this
            // block is ignored.
            holder.setVisible(R.id.circle_image1BIG,false);

            if(images.size()==1) {

                holder.setVisible(R.id.circle_image1BIG, true);

                ((SimpleDraweeView) holder.getView(R.id.circle_image1BIG)).setImageURI((images.get(0)));
                ImageClickListener icl = new ImageClickListener();
                icl.target = images.get(0);
                icl.list = images;
                icl.from = "circle";
                holder.setOnClickListener(R.id.circle_image1BIG, icl);
            }


        }catch(Exception e){

        }
        Loger.e("follow------------1", circle.getUser().getFollowStatus());
        holder.setVisible(R.id.circle_userFollow, true);

        // A follow result stored by an earlier tap, keyed by user id plus the suffix follow,
        // overrides the status the post arrived with; e.g. if the post says 0 but the map holds 1
        // for that user, the fan icon is shown.
        String result = MainActivity.followMap.get(circle.getUser().getId() + "follow");
        String status = result != null ? result : circle.getUser().getFollowStatus();


        Loger.e("follow------------2", circle.getUser().getFollowStatus());

        // Status 0 shows follow_gray and sends follow_add; 1 shows fan_gray and 3 shows
        // friend_gray, both sending follow_dell; 2 hides the button. Any other value keeps the
        // gray follow image set earlier and sets no click listener during this bind.
        if ("0".equals(status)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.follow_gray);
            FollowClickListener fcl = new FollowClickListener();
            fcl.action = "follow_add";
            fcl.userId = circle.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow, fcl);
        }
        if ("1".equals(status)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.fan_gray);
            FollowClickListener fcl = new FollowClickListener();
            fcl.action = "follow_dell";
            fcl.userId = circle.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow, fcl);
        }
        if ("3".equals(status)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.friend_gray);
            FollowClickListener fcl = new FollowClickListener();
            fcl.action = "follow_dell";
            fcl.userId = circle.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow, fcl);
        }
        if ("2".equals(status)) {
            holder.setVisible(R.id.circle_userFollow, false);
        }

    }





    /**
     * Posts a circle_dell request with the stored post id and toasts the server's title whatever
     * its status; the row is not changed and request errors are ignored.
     */
    private class DellClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;
        @Override
        public void onClick(View view) {
            // An empty NurApplication.token blocks the request and shows a fixed message; this
            // listener does not start login.
            if (!NurApplication.token.equals("")) {
                OkHttpUtils.post()
                        .url(Constants.getUrl() + "&a=circle_dell")
                        .addParams("id", id)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // getServerMessage may return null, in which case nothing is
                                // shown.
                                ServerMessage sm = JsonUtils.getServerMessage(response);
                                if (sm != null) {
                                    if (sm.getStatus().equals("normal")) {
                                        Toasty.normal(holder.getConvertView().getContext(), sm.getTitle(), Toast.LENGTH_SHORT).show();


                                    } else {
                                        Toasty.normal(holder.getConvertView().getContext(), sm.getTitle(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            } else {
                Toasty.normal(view.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the current action, follow_add or follow_dell, for userId. On a normal response it
     * records the new status in MainActivity.followMap and flips action and icon on the tapped
     * view, so the same listener toggles correctly on the next tap without a rebind.
     */
    private class FollowClickListener implements View.OnClickListener {
        Context ctx;
        String userId = "";
        ImageView view;
        String action = "";
        @Override
        public void onClick(View view) {
            if(!NurApplication.token.equals("")) {
                // Context and view are kept in fields because the asynchronous callback needs them
                // after onClick has returned.
                ctx = view.getContext();
                this.view = (ImageView) view;
                OkHttpUtils.post()
                        .url(Constants.getUrl() + "&a=" + action)
                        .addParams("userid", userId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ServerMessage sm = JsonUtils.getServerMessage(response);
                                if (sm != null) {

                                    if (sm.getStatus().equals("normal")) {
                                        Toasty.normal(ctx, sm.getTitle(), Toast.LENGTH_SHORT).show();
                                        // The new status comes from the same response; a null
                                        // result leaves the map, icon and action unchanged, and a
                                        // value of 2 or any unlisted value also changes neither
                                        // icon nor action.
                                        String FollowResult = JsonUtils.getFollowStatus(response);
                                        Loger.e("FollowResult--",FollowResult);
                                        if(FollowResult!=null) {
                                            MainActivity.followMap.put(userId + "follow", FollowResult);
                                        }
                                        if ("1".equals(FollowResult)) {
                                            action = "follow_dell";
                                            FollowClickListener.this.view.setImageResource(R.mipmap.fan_gray);

                                        }
                                        else if ("0".equals(FollowResult)) {
                                            action = "follow_add";
                                            FollowClickListener.this.view.setImageResource(R.mipmap.follow_gray);

                                        } else if ("3".equals(FollowResult)) {
                                            action = "follow_dell";
                                            FollowClickListener.this.view.setImageResource(R.mipmap.friend_gray);

                                        }
                                    } else {
                                        Toasty.normal(ctx, sm.getTitle(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }

                        });
            }
            else{
                Toasty.normal(view.getContext(),"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                // Login can only start when the view's context is a BaseSupportActivity; otherwise
                // the cast throws and the exception is ignored.
                try{
                    ((BaseSupportActivity)view.getContext()).startLogin();
                }catch(Exception e){}
            }

        }
    }


    /**
     * Opens the author's user page with the id as the userID extra; the id stays empty until
     * setUserID is called.
     */
    private class AvaterClickListener implements View.OnClickListener{
        private String userID = "";


        @Override
        public void onClick(View view) {
            if(!NurApplication.token.equals("")) {
                Intent intent = new Intent(view.getContext(), UserPageActivity.class);
                intent.putExtra("userID", userID);
                view.getContext().startActivity(intent);
            }else{
                Toasty.normal(view.getContext(),"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                try{
                    ((BaseSupportActivity)view.getContext()).startLogin();
                }catch(Exception e){}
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
     * Opens the like list of the stored post, passing its id as the circleID extra.
     */
    private class LikeAvatarClickListener implements View.OnClickListener{
        String circleId = "";
        @Override
        public void onClick(View view) {
            if(!NurApplication.token.equals("")) {
                Intent intent = new Intent(view.getContext(), CircleLikeListActivity.class);
                intent.putExtra("circleID", circleId);
                view.getContext().startActivity(intent);
            }else{
                Toasty.normal(view.getContext(),"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                try{
                    ((BaseSupportActivity)view.getContext()).startLogin();
                }catch(Exception e){}
            }
        }

    }

    /**
     * Posts circle_likes_add with the post id; a normal response toasts the server title and
     * switches the button to like_on through the saved holder, any other status only toasts.
     */
    private class LikeClickListener implements View.OnClickListener{
        String id;
        ViewHolder holder;
        @Override
        public void onClick(View view) {
            if(!NurApplication.token.equals("")) {
                OkHttpUtils.post()
                        .url(Constants.getUrl() + "&a=circle_likes_add")
                        .addParams("id", id)
                        .build()
                        .execute(new StringCallback(){
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ServerMessage sm = JsonUtils.getServerMessage(response);
                                if(sm!=null) {
                                    if (sm.getStatus().equals("normal")) {
                                        Toasty.normal(holder.getConvertView().getContext(), sm.getTitle(), Toast.LENGTH_SHORT).show();
                                        holder.setImageResource(R.id.circle_likeButton, R.mipmap.like_on);
                                    } else {
                                        Toasty.normal(holder.getConvertView().getContext(), sm.getTitle(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            }else{
                Toasty.normal(view.getContext(),"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                try{
                    ((BaseSupportActivity)view.getContext()).startLogin();
                }catch(Exception e){}
            }
        }

    }

    /**
     * Opens PhotoViewActivity with the full image list, the tapped URL and a source tag; unlike
     * most listeners here it needs no login.
     */
    private class ImageClickListener implements View.OnClickListener{
        ArrayList<String> list = new ArrayList<>();
        String target = "";
        String from = "circle";
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(view.getContext(), PhotoViewActivity.class);
            intent.putExtra("list",list);
            intent.putExtra("target",target);
            intent.putExtra("from",from);
            view.getContext().startActivity(intent);
        }
    }
    /**
     * Passes both the post id and the CircleAll object as extras; putExtra accepts the object only
     * because CircleAll is Serializable or Parcelable.
     */
    private class ContentClickListener implements View.OnClickListener{
        String circleId = "";
        CircleAll circle;
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(),CircleAllContentActivity.class);
            intent.putExtra("circleID",circleId);
            intent.putExtra("circle",circle);
            view.getContext().startActivity(intent);
        }

    }

}
