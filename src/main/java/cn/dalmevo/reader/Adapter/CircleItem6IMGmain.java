/*
 * Binds one Circle post into a row of a multi-type RecyclerView adapter: its text (with tappable
 * links and a five-line expand or collapse), the author's name, avatar, level badge and follow or
 * delete button, the favourite and like controls, up to five liker avatars and at most three
 * images. convert assigns per-row state (the Circle, its id, the ViewHolder) as fields of small
 * private OnClickListener classes. On a tap these either start another activity or send an OkHttp
 * request, then update the row and the Circle model from the parsed ServerMessage. Most actions
 * first check that NurApplication.token is non-empty, and follow state is read from the shared
 * MainActivity.followMap before the model's own value.
 */
package cn.dalmevo.reader.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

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
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.View.MTextView;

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

import skin.support.content.res.SkinCompatResources;

/**
 * Delegate the adapter picks for any item that is a Circle; it keeps no per-row state except the
 * ctx field below.
 */
public class CircleItem6IMGmain implements ItemViewDelegate<Object> {

    /**
     * Overwritten on every convert call and read only when a link is tapped, so it holds the
     * context of the most recently bound row rather than of the row that was tapped.
     */
    Context ctx;

    @Override
    public int getItemViewLayoutId() {
        // Layout inflated for rows handled by this delegate; every view id looked up in convert is
        // expected to exist in it.
        return R.layout.circle_item_6img_main;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Returning true only for Circle instances is what makes the unchecked cast at the top of
        // convert hold.
        return item instanceof Circle;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // Every step below resets the visibility, image and listener it touches, because the
        // ViewHolder is recycled and may still show the state of a different post.
        Circle circle = (Circle) o;

        //置文字
        holder.setText(R.id.circle_text, circle.getText());

        //自动链接的文本
        final AutoLinkTextView content = (AutoLinkTextView) holder.getView(R.id.circle_text);
        // Color is resolved through the skin library on each bind, so a skin change takes effect
        // the next time the row is bound.
        content.setTextColor(SkinCompatResources.getColor(holder.getConvertView().getContext(), R.color.main_tab_text));
        content.setTypeface(NurApplication.UIFont);
        // Only URLs and phone numbers become tappable spans; both get the same link color.
        content.addAutoLinkMode(AutoLinkMode.MODE_URL, AutoLinkMode.MODE_PHONE);
        content.setPhoneModeColor(0xFF5B6AA4);
        content.setUrlModeColor(0xFF5B6AA4);
        // The raw text is passed through StringUtils.MString before link detection, replacing the
        // plain setText call above.
        content.setAutoLinkText(StringUtils.MString(circle.getText()));
        // Gets the post id and the full Circle so a tap can open the detail screen without another
        // lookup.
        final ContentClickListener contentClickListener=new ContentClickListener();
        contentClickListener.circleId = circle.getId();
        contentClickListener.circle=circle;
        ctx = holder.getConvertView().getContext();
        content.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String s) {
                // Phone spans open the dialer with the number pre-filled and do not place the
                // call; surrounding whitespace is trimmed before the tel: prefix is added.
                if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                    try {
                        // Any exception, such as no app being able to handle the intent, is
                        // swallowed, so a failed tap does nothing.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s.trim()));
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                if (autoLinkMode == AutoLinkMode.MODE_URL) {
                    try {
                        if (!s.contains("http")&& !s.contains("https") ) {
                            s = "http://" + s;
                        }
                        Loger.e("++000++", s);

                        // The string is trimmed again after the prefix is added, so trailing
                        // whitespace never reaches Uri.parse.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s.trim()));
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // The expand and collapse setup is wrapped so that a missing view or a cast problem cannot
        // stop the rest of the row from binding.
        try {

            //超过5行文字时显示查看更多
            final View showMore = holder.getView(R.id.showMore);
            final View showMoreClose=holder.getView(R.id.showMoreClose);
            // Reset on every bind so a recycled row never starts in the expanded state.
            showMoreClose.setVisibility(View.GONE);
            //默认更多点击进入详情，
           showMore.setOnClickListener(contentClickListener);
            // The line count is only known after the TextView has been laid out, so the check is
            // posted to run after the current layout pass; before that getLayout returns null and
            // the check does nothing.
            content.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = content.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();

                        // Example: text that wraps to 7 lines shows the "more" control and its
                        // container, while text of 5 lines or fewer hides both.
                        if (lines > 5) {
                            showMore.setVisibility(View.VISIBLE);
                            holder.getView(R.id.moreLayout).setVisibility(View.VISIBLE);
                        } else {
                            showMore.setVisibility(View.GONE);
                            holder.getView(R.id.moreLayout).setVisibility(View.GONE);
                        }

                    }
                }
            });
            // This listener replaces the one set on showMore just above, so tapping "more" expands
            // the text in place.
            showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1000 lines acts as "no limit" for a feed post, and the button switches to
                    // the collapse control.
                    content.setMaxLines(1000);
                    showMore.setVisibility(View.GONE);
                    showMoreClose.setVisibility(View.VISIBLE);
                }
            });
            showMoreClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapsing restores the 5-line limit that the line check above compares
                    // against.
                    content.setMaxLines(5);
                    showMore.setVisibility(View.VISIBLE);
                    showMoreClose.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }

        //收藏图标
        ImageView imgView = (ImageView) holder.getView(R.id.circle_fav);
        // Starts from the "off" icon so a recycled row does not keep the previous post's favourite
        // state.
        imgView.setImageResource(R.mipmap.fav_off_small);
        FavClickListener favClickListener = new FavClickListener();
        favClickListener.holder = holder;
        favClickListener.id=circle.getId();
        favClickListener.circle=circle;
        // A favStatus of 1 means already favourited; any other value, including 0, is treated as
        // not favourited, and the listener's isFav flag decides which request the next tap sends.
        if (circle.getFavStatus() == 1) {
            favClickListener.isFav = true;
            imgView.setImageResource(R.mipmap.fav_on_small);
        } else {
            favClickListener.isFav = false;
        }
        imgView.setOnClickListener(favClickListener);

        holder.setText(R.id.circle_userName, circle.getUser().getName());
        // Like count and time are turned into text with +"" so that numeric values are not taken
        // as resource ids by setText.
        holder.setText(R.id.circle_likeCount, circle.getLike()+"");
        holder.setText(R.id.circle_time, circle.getTime()+"");

        //设置头像
        final SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.circle_userAvatar);

        avatar.setImageURI(circle.getUser().getAvatar());
        //给头像设置点击事件

        AvaterClickListener avaterClickListener = new AvaterClickListener();
        // The same listener instance serves both the avatar and the user name, so both open the
        // same user page.
        avaterClickListener.setUserID(circle.getUser().getId());
        avatar.setOnClickListener(avaterClickListener);

        //给用户名设置点击事件
        holder.setOnClickListener(R.id.circle_userName, avaterClickListener);

        //设置等级图标

        SimpleDraweeView iconImg = (SimpleDraweeView) holder.getView(R.id.circle_userLevel);
        // The level badge comes from a URL loaded by Fresco.
        iconImg.setImageURI(circle.getUser().getLevelImage());
        //likebutton设置点赞事件
        NewLikeListener mListener = new NewLikeListener();
        // Gets the holder so it can update the like icon and count in this row when the server
        // answers.
        mListener.holder = holder;
        mListener.id=circle.getId();
        mListener.circle=circle;
        ImageView likeButton = (ImageView) holder.getView(R.id.circleLikeNew);
        likeButton.setImageResource(R.mipmap.hand);
        likeButton.setOnClickListener(mListener);
        // Any non-zero status means the current user has already liked this post, so the button
        // shows the blue hand and is disabled; status 0 restores the plain, enabled hand for
        // recycled rows.
        if (circle.getStatus()!=0) {
            likeButton.setImageResource(R.mipmap.hand_blue);
            likeButton.setEnabled(false);
        }else {
            likeButton.setImageResource(R.mipmap.hand);
            likeButton.setEnabled(true);
        }
        //获取赞的头像
        final int[] avatarLists = {R.id.circle_likeUser1, R.id.circle_likeUser2, R.id.circle_likeUser3, R.id.circle_likeUser4, R.id.circle_likeUser5};
        SimpleDraweeView imageViewList[] = new SimpleDraweeView[avatarLists.length];
        for (int i = 0; i < avatarLists.length; i++) {
            imageViewList[i] = new SimpleDraweeView(holder.getConvertView().getContext());
            // The view from the layout replaces the newly built one, so the array ends up holding
            // the layout's own avatar views.
            imageViewList[i] = (SimpleDraweeView) holder.getView(avatarLists[i]);
            imageViewList[i].setVisibility(View.GONE);
        }
        //设置赞过的用户头像列表
        final ArrayList<SimpleUser> likeList = circle.getLikeList();

        // i <= 4 caps the slots at five: with 7 likers, avatars 0 to 4 are shown; with 2, slots 2
        // to 4 stay hidden.
        for (int i = 0; i < likeList.size() && i <=4; i++) {
            imageViewList[i].setImageURI(likeList.get(i).getAvatar());
            imageViewList[i].setVisibility(View.VISIBLE);
            //头像点击事件
            LikeAvatarClickListener likeAvatarClickListener = new LikeAvatarClickListener();
            // Every liker avatar opens the full like list of the post rather than that one user's
            // page.
            likeAvatarClickListener.circleId = circle.getId();
            imageViewList[i].setOnClickListener(likeAvatarClickListener);
        }
        //设置图片列表
        final int[] circle_images = {R.id.circle_image1, R.id.circle_image2, R.id.circle_image3, R.id.circle_image4, R.id.circle_image5, R.id.circle_image6};
        ArrayList<String> list = circle.getImages();
        // Example: a post with 5 images keeps images 0 to 2 in a new list, and the original list
        // from the model is left unchanged.
        if (list.size() > 3) {
            ArrayList<String> list6 = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                list6.add(list.get(i));
            }
            list = list6;
        }

        SimpleDraweeView imageView[] = new SimpleDraweeView[circle_images.length];
        for (int i = 0; i < circle_images.length; i++) {
            imageView[i] = new SimpleDraweeView(holder.getConvertView().getContext());
            imageView[i] = (SimpleDraweeView) holder.getView(circle_images[i]);
            // INVISIBLE rather than GONE keeps empty slots taking up space, so filled slots keep
            // their grid positions.
            imageView[i].setVisibility(View.INVISIBLE);
        }

        //显示6个的位置
        holder.getView(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
        holder.getView(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
        holder.getView(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
//默认显示大布局，图片数大于2张隐藏大布局
        holder.getView(R.id.bigLayout).setVisibility(View.VISIBLE);
    // With no images both the large-image area and the whole image area are removed, so a
    // text-only post takes no extra height.
    if (list.size()<1) {
        holder.getView(R.id.bigLayout).setVisibility(View.GONE);
        holder.getView(R.id.circle_image_layout).setVisibility(View.GONE);
    }else {
        holder.getView(R.id.bigLayout).setVisibility(View.VISIBLE);
        holder.getView(R.id.circle_image_layout).setVisibility(View.VISIBLE);
    }
        //显示2个的位置
        if (list.size() <= 2) {
            holder.getView(R.id.circle_image_layout_6).setVisibility(View.GONE);
            holder.getView(R.id.bigLayout).setVisibility(View.VISIBLE);
        } else if (list.size() <= 3) {
            //显示3个的位置
            holder.getView(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line2).setVisibility(View.GONE);
            holder.getView(R.id.bigLayout).setVisibility(View.GONE);
        } else if (list.size() <= 6) {
            //显示6个的位置
            holder.getView(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
            holder.getView(R.id.bigLayout).setVisibility(View.GONE);
        }

        // Fills the grid slots in order; each tap opens the photo viewer with the whole, already
        // shortened, list and the tapped URL as the starting image.
        for (int i = 0; i < list.size() && i <= 5; i++) {
            imageView[i].setImageURI(list.get(i));
            imageView[i].setVisibility(View.VISIBLE);

            ImageClickListener imageClickListener = new ImageClickListener();
            imageClickListener.list = list;
            imageClickListener.target = list.get(i);
            imageClickListener.from = "circle";
            imageView[i].setOnClickListener(imageClickListener);
        }

        //处理大图
        try {
            // Large images are reset first and the large-image area is shown again only for one or
            // two images, so this block decides the area's final visibility, not the lines above.
            holder.getView(R.id.bigLayout).setVisibility(View.GONE);
            holder.getView(R.id.circle_image1big).setVisibility(View.INVISIBLE);
            holder.getView(R.id.circle_image2big).setVisibility(View.INVISIBLE);
            if (list.size() >0 && list.size() <=2) {
                holder.getView(R.id.bigLayout).setVisibility(View.VISIBLE);
            }
            // One image fills the first large slot while the second stays INVISIBLE.
            if (list.size() == 1) {
                holder.getView(R.id.circle_image1big).setVisibility(View.VISIBLE);
                SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.circle_image1big);
                image.setImageURI(list.get(0));
                ImageClickListener imageClickListener = new ImageClickListener();
                imageClickListener.list = list;
                imageClickListener.target = list.get(0);
                imageClickListener.from = "circle";
                holder.setOnClickListener(R.id.circle_image1big, imageClickListener);
            }
            // Two images fill both large slots side by side, each with its own listener pointing
            // at its own URL.
            if (list.size() == 2) {
                holder.getView(R.id.circle_image1big).setVisibility(View.VISIBLE);
                SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.circle_image1big);
                image.setImageURI(list.get(0));
                ImageClickListener imageClickListener = new ImageClickListener();
                imageClickListener.list = list;
                imageClickListener.target = list.get(0);
                imageClickListener.from = "circle";
                holder.setOnClickListener(R.id.circle_image1big, imageClickListener);

                holder.getView(R.id.circle_image2big).setVisibility(View.VISIBLE);
                SimpleDraweeView image2 = (SimpleDraweeView) holder.getView(R.id.circle_image2big);
                image2.setImageURI(list.get(1));
                ImageClickListener imageClickListener2 = new ImageClickListener();
                imageClickListener2.list = list;
                imageClickListener2.target = list.get(1);
                imageClickListener2.from = "circle";
                holder.setOnClickListener(R.id.circle_image2big, imageClickListener2);

            }
        } catch (Exception e) {
        }
        //处理关注的事件
        Loger.e("follow------------1",circle.getUser().getFollowStatus());
        // Starts from the plain "follow" icon so a recycled row never keeps another user's button.
        holder.setImageResource(R.id.circle_userFollow,R.mipmap.follow_new);
        holder.setVisible(R.id.circle_userFollow,true);

        //处理关注事件
        String followStatus=MainActivity.followMap.get(circle.getUser().getId()+"follow");
        if (followStatus == null) {
            followStatus = circle.getUser().getFollowStatus();
        }
        Loger.e("follow------------2",circle.getUser().getFollowStatus());
        // Status "0" binds a tap that sends follow_add.
        if ("0".equals(followStatus)) {
            holder.setImageResource(R.id.circle_userFollow,R.mipmap.follow_new);
            FollowClickListener fCB=new CircleItem6IMGmain.FollowClickListener();
            fCB.action="follow_add";
            fCB.userId= circle.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow,fCB);
        }
        // Status "1" shows the "following" icon, and a tap sends follow_dell.
        if ("1".equals(followStatus)) {
            holder.setImageResource(R.id.circle_userFollow,R.mipmap.follow_on_new);
            FollowClickListener fCB=new CircleItem6IMGmain.FollowClickListener();
            fCB.action="follow_dell";
            fCB.userId= circle.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow,fCB);
        }

        // Status "3" shows the "friend" icon and also sends follow_dell on tap.
        if ("3".equals(followStatus)) {
            holder.setImageResource(R.id.circle_userFollow,R.mipmap.friend_new);
            FollowClickListener fCB=new CircleItem6IMGmain.FollowClickListener();
            fCB.action="follow_dell";
            fCB.userId= circle.getUser().getId();
            holder.setOnClickListener(R.id.circle_userFollow,fCB);
        }

        // Status "2" is checked on the model value, not on the map, and comes last, so it replaces
        // any follow button set above with the delete icon and the delete listener.
        if ("2".equals(circle.getUser().getFollowStatus())) {
            holder.setImageResource(R.id.circle_userFollow,R.mipmap.delete_new);
            CircleItem6IMGmain.DellClickListener dCB=new CircleItem6IMGmain.DellClickListener();
            dCB.holder=holder;
            dCB.id=circle.getId();
            holder.setOnClickListener(R.id.circle_userFollow,dCB);
        }
    }

    /**
     * Opens the detail screen with the post id and a CircleAll built from the row's Circle, so the
     * detail screen can show the post without loading it first.
     */
    private class ContentClickListener implements View.OnClickListener {
        String circleId="";
        Circle circle;
        @Override
        public void onClick(View view) {
            //跳转到详情页面去
            Intent intent=new Intent(view.getContext(), CircleAllContentActivity.class);
            intent.putExtra("circleID",circleId);

            // Only id, time, images, like count, like list, text and user are copied; favourite
            // and like status are not carried over.
            CircleAll circleEntityReal=new CircleAll();
            circleEntityReal.setId(circle.getId());
            circleEntityReal.setTime(circle.getTime());
            circleEntityReal.setImages(circle.getImages());
            circleEntityReal.setLike(circle.getLike());
            circleEntityReal.setLikeList(circle.getLikeList());
            circleEntityReal.setText(circle.getText());
            circleEntityReal.setUser(circle.getUser());

            intent.putExtra("circle",circleEntityReal);

            view.getContext().startActivity(intent);
        }
    }



    /**
     * Lets the author delete the post after confirming in a dialog; a successful delete is
     * announced on EventBus.
     */
    private class DellClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;

        @Override
        public void onClick(View view) {
            // Unlike the other listeners, an empty token only shows the toast here and does not
            // open the login screen.
            if(NurApplication.token.equals(""))
            {
                Toasty.normal(view.getContext(),"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                return;
            }

            showDialogNew(view.getContext());

        }

        /**
         * Builds the confirmation dialog from a custom layout, with the left button cancelling and
         * the right button sending the delete request.
         */
        public void showDialogNew(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.demo_dialog, null);
            final MTextView contentView = (MTextView)view.findViewById(R.id.content);
            final MTextView leftBtn = (MTextView) view.findViewById(R.id.dialogNo);
            final MTextView rightBtn = (MTextView)view.findViewById(R.id.dialogYes);
            builder.setView(view);
            final Dialog dialog = builder.create();
            // The dialog is shown before its window is changed; the transparent background lets
            // the custom layout's own shape show, and the area behind it is dimmed.
            dialog.show();//显示对话框

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            contentView.setText("\u0645\u06d5\u0632\u0643\u06c7\u0631 \u064a\u0627\u0632\u0645\u0649\u0646\u0649 \u0631\u0627\u0633\u062a\u0649\u0646\u0644\u0627 \u0626\u06c6\u0686\u06c8\u0631\u06d5\u0645\u0633\u0649\u0632\u061f");
            leftBtn.setText("\u064a\u0627\u0642");
            rightBtn.setText("\u06be\u06d5\u0626\u06d5");
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the request is sent, so the result is reported only
                    // by toast.
                    dialog.dismiss();
                    //执行删除逻辑
                    String url = Constants.getUrl() + "&a=circle_dell";
                    OkHttpUtils.post()
                            .url(url)
                            .addParams("id", id)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    //先取到json
                                    Loger.e("--", response);
                                    // A response that JsonUtils cannot parse gives null and is
                                    // ignored without a message.
                                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                    if (null != serverMessage) {
                                        // Status "normal" means success; the server's title is
                                        // shown as a toast in both cases, and only success posts
                                        // DellStatusEvent("dell") for subscribers to react to the
                                        // removal.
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
            });
        }



    }

    /**
     * Toggles the favourite state of one post; isFav starts from the model and is flipped only
     * after the server confirms.
     */
    private class FavClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;
        boolean isFav;
        String action="collection_circle_add";
        Circle circle;
        @Override
        public void onClick(final View v) {
            // The action is chosen at tap time from isFav: not favourited sends
            // collection_circle_add, favourited sends collection_circle_dell.
            if (!isFav) {
                action = "collection_circle_add";
            } else {
                action = "collection_circle_dell";
            }

            String url = Constants.getUrl();
            // Unlike the other requests this is a GET, with the action and id sent as query
            // parameters.
            OkHttpUtils.get()
                    .url(url)
                    .addParams("a", action)
                    .addParams("id", id+"")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            //先取到json
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (null != serverMessage) {
                                if (serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(v.getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();

                                    // Example: a post bound with favStatus 1 sends the remove
                                    // action; on success the icon turns off, isFav becomes false
                                    // and favStatus becomes 0, so the next tap and any rebind
                                    // agree.
                                    if (!isFav) {
                                        ((ImageView) holder.getView(R.id.circle_fav)).setImageResource(R.mipmap.fav_on_small);
                                        isFav = true;
                                        circle.setFavStatus(1);
                                    } else {
                                        ((ImageView) holder.getView(R.id.circle_fav)).setImageResource(R.mipmap.fav_off_small);
                                        isFav = false;
                                        circle.setFavStatus(0);
                                    }

                                } else {
                                    Toasty.normal(v.getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
        }
    }

    /**
     * Opens the photo viewer; list holds every image URL of the post and target the one that was
     * tapped, so the viewer can start at that image.
     */
    private class ImageClickListener implements View.OnClickListener {
        ArrayList<String> list = new ArrayList<>();
        String target = "";
        String from = "circle";

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), PhotoViewActivity.class);
            intent.putExtra("list", list);
            intent.putExtra("target", target);
            intent.putExtra("from", from);
            view.getContext().startActivity(intent);

        }
    }

    /**
     * Opens the list of users who liked a post; only the post id is passed on.
     */
    private class LikeAvatarClickListener implements View.OnClickListener {
        String circleId = "";

        @Override
        public void onClick(View v) {
            // Signed-out users get a toast and, when the context is a BaseSupportActivity, the
            // login screen; in any other context the failed cast is swallowed and only the toast
            // appears.
            if(NurApplication.token.equals(""))
            {
                Toasty.normal(v.getContext(),"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                try {
                    BaseSupportActivity baseSupportActivity = (BaseSupportActivity) v.getContext();
                    baseSupportActivity.startLogin();
                } catch (Exception e) {
                }
                return;
            }
            //跳转到赞的列表
            Intent intent = new Intent(v.getContext(), CircleLikeListActivity.class);
            intent.putExtra("circleID", circleId);
            v.getContext().startActivity(intent);

        }
    }

    /**
     * Like handler for a LikeButton; it reads the LikeButton with id circle_likeButton from the
     * holder, while convert binds likes through NewLikeListener and the circleLikeNew ImageView.
     */
    private class LikeClickListener implements OnLikeListener {
        String id;
        ViewHolder holder;

        @Override
        public void liked(final LikeButton likeButton) {

            if(NurApplication.token.equals(""))
            {
                Toasty.normal(likeButton.getContext(),"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                try {
                    BaseSupportActivity baseSupportActivity = (BaseSupportActivity) likeButton.getContext();
                    baseSupportActivity.startLogin();
                } catch (Exception e) {
                }
                return;
            }

            // Shows a floating "+1" above the button as soon as it is tapped, before the server
            // answers.
            GoodView goodView = new GoodView(likeButton.getContext());
            goodView.setTextInfo("+1", Color.parseColor("#0285F0"), 12);
            goodView.show(likeButton);

            final LikeButton likeButtonReal = (LikeButton) holder.getView(R.id.circle_likeButton);
            // Disabled before the request so a second tap cannot send a second like while the
            // first is pending.
            likeButtonReal.setEnabled(false);

            String url = Constants.getUrl() + "&a=circle_likes_add";
            OkHttpUtils.post()
                    .url(url)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            //先取到json
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (null != serverMessage) {
                                if (serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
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
     * Sends a like for one post and, on success, updates the icon, the like count and the model
     * status in the row it was bound to.
     */
    private class NewLikeListener implements View.OnClickListener {
        String id;
        ViewHolder holder;
        Circle circle;
        @Override
        public void onClick(final View v) {
            if(NurApplication.token.equals(""))
            {
                Toasty.normal(v.getContext(),"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                try {
                    BaseSupportActivity baseSupportActivity = (BaseSupportActivity) v.getContext();
                    baseSupportActivity.startLogin();
                } catch (Exception e) {
                }
                return;
            }

            GoodView goodView = new GoodView(v.getContext());
            goodView.setTextInfo("+1", Color.parseColor("#0285F0"), 12);
            // The "+1" animation starts at once, before the server answers.
            goodView.show(v);

            // Disabling before the request blocks repeat taps; it is not enabled again here, so
            // the button stays disabled whatever the outcome.
            holder.getView(R.id.circleLikeNew).setEnabled(false);

            String url = Constants.getUrl() + "&a=circle_likes_add";
            OkHttpUtils.post()
                    .url(url)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            //先取到json
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (null != serverMessage) {
                                if (serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    holder.setImageResource(R.id.circleLikeNew,R.mipmap.hand_blue);

                                    // Example: a post showing 4 likes shows 5 after success;
                                    // writing the count and status back into the Circle keeps a
                                    // later rebind of this row disabled and showing 5.
                                    circle.setLike(circle.getLike()+1);
                                    holder.setText(R.id.circle_likeCount,circle.getLike()+"");

                                    circle.setStatus(1);

                                } else {
                                    Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
        }
    }



    /**
     * Follows or unfollows one user; action holds the request to send and is replaced after each
     * success, so repeated taps alternate between follow and unfollow.
     */
    private class FollowClickListener implements View.OnClickListener {
        Context ctx;
        String userId = "";
        ImageView view;
        String action = "";

        @Override
        public void onClick(View v) {
            if(NurApplication.token.equals(""))
            {
                Toasty.normal(v.getContext(),"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                try {
                    BaseSupportActivity baseSupportActivity = (BaseSupportActivity) v.getContext();
                    baseSupportActivity.startLogin();
                } catch (Exception e) {
                }
                return;
            }


            // The context and the tapped ImageView are stored on the listener because the response
            // callback runs later and needs both.
            ctx=v.getContext();
            this.view = (ImageView) v;
            String url = Constants.getUrl();
            OkHttpUtils.post()
                    .url(url+"&a=" + action)
                    .addParams("userid", userId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            //先取到json
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (null != serverMessage) {
                                if (serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    //关注状态改变后，更新全局记录、动作和图标
                                    String followStatus = JsonUtils.getFollowStatus(response);
                                    Loger.e("FollowResult--", followStatus);
                                    if (followStatus != null) {
                                        MainActivity.followMap.put(userId + "follow", followStatus);
                                    }

                                    // Example: following a user returns "1", so the icon becomes
                                    // "following" and the next tap sends follow_dell; "3" also
                                    // means followed, shown as "friend"; "0" returns to
                                    // follow_add.
                                    if ("1".equals(followStatus)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.follow_on_new);
                                    } else if ("0".equals(followStatus)) {
                                        action = "follow_add";
                                        view.setImageResource(R.mipmap.follow_new);
                                    } else if ("3".equals(followStatus)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.friend_new);
                                    }

                                } else {
                                    Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
        }
    }


    //用户头像点击事件
    private class AvaterClickListener implements View.OnClickListener {

        /**
         * Starts empty and is set once per bind through setUserID; the same instance serves both
         * the avatar and the user name.
         */
        private String userID = "";

        @Override
        public void onClick(View v) {
            // Viewing a user page requires sign-in, with the same toast and login path as the
            // other listeners.
            if(NurApplication.token.equals(""))
            {
                Toasty.normal(v.getContext(),"\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",Toast.LENGTH_SHORT).show();
                try {
                    BaseSupportActivity baseSupportActivity = (BaseSupportActivity) v.getContext();
                    baseSupportActivity.startLogin();
                } catch (Exception e) {
                }
                return;
            }
            // Opens the user page with the author's id as the only extra.
            Intent intent = new Intent(v.getContext(), UserPageActivityNewBlur.class);
            intent.putExtra("userID", userID);
            v.getContext().startActivity(intent);
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }
}
