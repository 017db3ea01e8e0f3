/*
 * Binds one social-feed post (a `Circle`) into the `circle_item_6img` row of a multi-type
 * RecyclerView adapter. It covers the post text with tappable links and a five-line fold, the
 * author avatar and follow button, like and favourite toggles, a comment entry, up to three liker
 * avatars, and either a nine-slot image grid or a one-or-two image large mode. `convert` resets
 * every recycled view before applying the post's state, then attaches small listener objects that
 * carry the post id, the holder and the `Circle`. Network replies from those listeners update both
 * the views and the `Circle` model, so a later rebind of the row shows the same state. Shared
 * state is the `ctx` field (set on each bind and read by the comment flow), `CommentContent`, and
 * the static `MainActivity.followMap`, which lets a follow change made in one row show in other
 * rows of the same user.
 */
package cn.dalmevo.reader.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.CircleAllContentActivity;
import cn.dalmevo.reader.Circle.CircleLikeListActivity;
import cn.dalmevo.reader.Circle.Comment.CircleCommentActivity;
import cn.dalmevo.reader.Circle.Model.Circle;
import cn.dalmevo.reader.Circle.Model.CircleAll;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.CommentDialog;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.PhotoViewActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.BindPhoneActivity;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.View.MTextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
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
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * Delegate that the multi-type adapter asks, through `isForViewType`, whether it handles an item;
 * it then inflates the layout and calls `convert` for each visible row.
 */
public class CircleItem6IMG implements ItemViewDelegate<Object> {
    /**
     * Overwritten on every `convert` with the context of the row being bound. Link taps,
     * long-press copy, `toComment` and `postComment` all read it, so they use the context of the
     * most recently bound row.
     */
    Context ctx;
    /**
     * Filled from the comment dialog just before `postComment` runs, and reset to an empty string
     * after a successful post.
     */
    String CommentContent = "";
    /**
     * Sent as the `comment_id` parameter of `circle_comment_post`; it starts as an empty string.
     */
    String CommentId = "";
    String CommentUserName = "";
    /**
     * Set in `toComment` by casting `ctx`; it supplies the login screen and the fragment manager
     * for the comment dialog.
     */
    private BaseSupportActivity getAcitity;
    /**
     * Kept as a field so `postComment`'s reply can close the same dialog that produced the text.
     */
    private CommentDialog commentDialog;
    /**
     * Shown while `postComment`'s request is in flight and cancelled in both the error and the
     * response callback.
     */
    private LoadingDialog loadingDialog;


    @Override
    public int getItemViewLayoutId() {
        // Layout holding the text, the action buttons, five liker-avatar slots, nine grid image
        // slots and two large-image slots.
        return R.layout.circle_item_6img;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Claims every `Circle` regardless of position; any other item type is left to other
        // delegates. For example, a `Circle` at position 4 returns true and a `String` returns
        // false.
        if (item instanceof Circle) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(final ViewHolder holder, Object obj, final int position) {

        // The cast cannot fail here, because the adapter only calls `convert` after
        // `isForViewType` returned true for this object.
        Circle circle = (Circle) obj;

        // Plain text goes in first; it is replaced below by the auto-linked version of the same
        // text.
        holder.setText(R.id.circle_text, circle.getText());


        final AutoLinkTextView contentText = holder.getView(R.id.circle_text);

        LinearLayout commentLyt = holder.getView(R.id.commentLyt);
        LinearLayout followLyt = holder.getView(R.id.userFollowLyt);
        ImageView dellLyt = holder.getView(R.id.deleteCircleIv);
        // A `delete_status` of "0" shows the follow control and hides the delete icon. Any other
        // value hides follow and wires the delete icon to a listener carrying this post's id and
        // holder.
        if (circle.getDelete_status().contentEquals("0")) {
            followLyt.setVisibility(View.VISIBLE);
            dellLyt.setVisibility(View.GONE);
        } else {
            followLyt.setVisibility(View.GONE);
            dellLyt.setVisibility(View.VISIBLE);
            DellClickListener dellCircleClickListener = new DellClickListener();
            dellCircleClickListener.id = circle.getId();
            dellCircleClickListener.holder = holder;
            dellLyt.setOnClickListener(dellCircleClickListener);
        }
        // Container for the liker avatars, hidden later when the post has no likes.
        final LinearLayout likeLists = holder.getView(R.id.item_backLyt);
        final ImageView item_back = holder.getView(R.id.item_back);
        // In the night skin, the follow area and background icon are dimmed to 30% opacity. Both
        // branches set alpha so a recycled row never keeps the other skin's value.
        if (NurApplication.isSkinNightforNew) {
            followLyt.setAlpha(0.3f);
            item_back.setAlpha(0.3f);
        } else {
            followLyt.setAlpha(1f);
            item_back.setAlpha(1f);
        }
        // The colour is resolved through the skin library, so it follows the active skin rather
        // than a fixed resource value.
        contentText.setTextColor(SkinCompatResources.getColor(holder.getConvertView().getContext(), R.color.main_tab_text));
        contentText.setTypeface(NurApplication.UIFont);
        // specify action of AutoLink
        contentText.addAutoLinkMode(AutoLinkMode.MODE_URL, AutoLinkMode.MODE_PHONE);
        // Phone numbers and URLs share one opaque link colour.
        contentText.setPhoneModeColor(0xFF5B6AA4);
        contentText.setUrlModeColor(0xFF5B6AA4);
        // setAutoLinkText adds auto links to the text
        contentText.setAutoLinkText(StringUtils.MString(circle.getText()));
        // Carries the post id and the full `Circle` so a tap can open the full-content screen.
        ContentClickListener contentClickListener = new ContentClickListener();
        contentClickListener.circleId = circle.getId();
        contentClickListener.circle = circle;
        // Taken from the row's own view, so later dialogs and intents start from the activity that
        // hosts the list.
        ctx = holder.getConvertView().getContext();

        // Comment count as an int. It decides both the comment-count label and whether a comment
        // tap opens the list or the composer. `parseInt` throws `NumberFormatException` for a null
        // or non-numeric value.
        final int bahanum = Integer.parseInt(circle.getBahanum());
        // perform click event listener on autolinks
        contentText.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {

                // `ACTION_DIAL` opens the dialer with the number filled in without placing a call.
                // Failures such as no dialer app are swallowed.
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
                        // Trimmed before parsing so stray spaces around the match do not end up in
                        // the URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(matchedText.trim()));
                        ctx.startActivity(intent);
                    } catch (Exception e) {

                    }
                }

            }
        });

        // A long press copies the raw post text, not the `MString` form, to the clipboard.
        // Returning false leaves the event unconsumed.
        contentText.setOnLongClickListener(new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                StringUtils.copyToClipboar(ctx, circle.getText());
                Toasty.normal(ctx, "مەزمۇن كۆچۈرۈلدى", Toast.LENGTH_SHORT).show();
                return false;

            }
        });

        // Declared final so the post-layout runnable and the toggle listener below can reach it.
        final MTextView showMore;

        // Any exception while finding `showMore` or wiring these listeners is swallowed. That
        // skips the rest of this block, including the comment-area listener.
        try {
            showMore = holder.getView(R.id.showMore);
            showMore.setOnClickListener(contentClickListener);
            // show the toggle only when the text exceeds five lines
            contentText.post(new Runnable() {
                @Override
                public void run() {

                    // `post` runs after the view has been laid out, so the `Layout` normally
                    // exists. If it is still null, the toggle keeps the visibility it had from the
                    // recycled row.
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

            showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The label text is the only record of the fold state. If it equals
                    // `continue_to_txt`, the text expands to 1000 lines and the label becomes
                    // `pack_up_txt`; otherwise it folds back to 5 lines and the label returns to
                    // `continue_to_txt`.
                    if (showMore.getText().toString().contentEquals(ctx.getResources().getString(R.string.continue_to_txt))) {
                        contentText.setMaxLines(1000);
                        showMore.setText(ctx.getResources().getString(R.string.pack_up_txt));
                    } else {
                        contentText.setMaxLines(5);
                        showMore.setText(ctx.getResources().getString(R.string.continue_to_txt));
                    }
                }
            });

            // A post that already has comments (`bahanum` above 0) opens the comment list with the
            // `Circle` as an extra. A post with 0 comments goes straight to the composer through
            // `toComment`.
            commentLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bahanum > 0) {
                        Intent intent = new Intent();
                        intent.setClass(v.getContext(), CircleCommentActivity.class);
                        intent.putExtra("circle", circle);
                        v.getContext().startActivity(intent);
                    } else {
                        toComment(circle.getId());
                    }
                }
            });

        } catch (Exception e) {

        }

        ImageView circleFav = holder.getView(R.id.circle_fav);
        // Reset to the empty icon first, because a recycled row may still show another post's
        // favourite state.
        circleFav.setImageResource(R.mipmap.fav_off_small);
        FavClickListener favClickListener = new FavClickListener();
        favClickListener.holder = holder;
        favClickListener.id = circle.getId();
        favClickListener.circle = circle;
        // `favStatus` 1 marks the post as favourited; the listener's `isFav` mirrors it so the
        // first tap sends the opposite action.
        if (circle.getFavStatus() == 1) {
            favClickListener.isFav = true;
            circleFav.setImageResource(R.mipmap.fav_on_small);
        } else {
            favClickListener.isFav = false;
        }
        circleFav.setOnClickListener(favClickListener);
        holder.setText(R.id.circle_userName, circle.getUser().getName());


        TextView circleLikeCount = holder.getView(R.id.circle_likeCount);
        // The count shows only when above 0. `INVISIBLE` rather than `GONE` keeps the label's
        // space, so the row layout does not shift.
        if (circle.getLike() > 0) {
            circleLikeCount.setVisibility(View.VISIBLE);
            circleLikeCount.setText(circle.getLike() + "");
        } else {
            circleLikeCount.setVisibility(View.INVISIBLE);
        }
        TextView commentCount = holder.getView(R.id.commentCount);

        // Same rule as the like count: 0 comments hides the label but keeps its space.
        if (bahanum > 0) {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(bahanum + "");
        } else {
            commentCount.setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.circle_time, "" + circle.getTime());


        // Author avatar, dimmed to 30% in the night skin like the other images.
        SimpleDraweeView avatar = holder.getView(R.id.circle_userAvatar);
        avatar.setImageURI(circle.getUser().getAvatar());
        if (NurApplication.isSkinNightforNew) {
            avatar.setAlpha(0.3f);
        } else {
            avatar.setAlpha(1f);
        }
        // One listener is shared by the avatar and the user name, so both open the same user page.
        AvaterClickListener avaterClickListener = new AvaterClickListener();
        avaterClickListener.setUserID(circle.getUser().getId());
        avatar.setOnClickListener(avaterClickListener);
        holder.setOnClickListener(R.id.circle_userName, avaterClickListener);
        // Holds the same `Circle` object the row shows. After a like reply changes
        // `circle.status`, the next tap on this button picks the opposite request.
        NewLikeListener newLikeListener = new NewLikeListener();
        newLikeListener.holder = holder;
        newLikeListener.id = circle.getId();
        newLikeListener.circle = circle;

        final ImageView circleLikeNew = holder.getView(R.id.circleLikeNew);
        circleLikeNew.setImageResource(R.mipmap.hand);
        circleLikeNew.setOnClickListener(newLikeListener);

        // A non-zero status shows the blue (liked) hand; 0 shows the plain hand.
        if (circle.getStatus() != 0) {
            circleLikeNew.setImageResource(R.mipmap.hand_blue);
        } else {
            circleLikeNew.setImageResource(R.mipmap.hand);
        }


        // Five avatar slots are all hidden and given the skin's alpha first, then filled from the
        // like list.
        int[] likeImages = {R.id.circle_likeUser1, R.id.circle_likeUser2, R.id.circle_likeUser3, R.id.circle_likeUser4, R.id.circle_likeUser5};
        final SimpleDraweeView[] imagePathForItemLike = new SimpleDraweeView[likeImages.length];
        for (int i = 0; i < likeImages.length; i++) {
            imagePathForItemLike[i] = new SimpleDraweeView(holder.getConvertView().getContext());
            imagePathForItemLike[i] = (SimpleDraweeView) holder.getView(likeImages[i]);
            imagePathForItemLike[i].setVisibility(View.GONE);
            if (NurApplication.isSkinNightforNew) {
                imagePathForItemLike[i].setAlpha(0.3f);
            } else {
                imagePathForItemLike[i].setAlpha(1f);
            }
        }
        ArrayList<SimpleUser> items = circle.getLikeList();
        // With no likers the whole avatar strip is removed. With at least one it shows even though
        // only the first three are filled.
        if (items.size() == 0) {
            likeLists.setVisibility(View.GONE);
        } else {
            likeLists.setVisibility(View.VISIBLE);
        }
        // PATH ITEM LIKES
        for (int i = 0; i < items.size() && i <= 2; i++) {
            // The loop bound `i <= 2` caps filled slots at three; for example, 7 likers fill slots
            // 1 to 3 and slots 4 and 5 stay hidden. Each filled slot gets a fresh hierarchy with
            // 20dp rounded corners and a 2dp white border.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadius(DensityUtil.dp2px(holder.getConvertView().getContext(), 20));
            roundingParams.setBorderWidth(DensityUtil.dp2px(holder.getConvertView().getContext(), 2));
            roundingParams.setBorderColor(SkinCompatResources.getColor(holder.getConvertView().getContext(), R.color.white));
            Resources resources = holder.getConvertView().getContext().getResources();
            GenericDraweeHierarchy hierarchy =
                    new GenericDraweeHierarchyBuilder(resources)
                            .setRoundingParams(roundingParams)
                            .build();
            imagePathForItemLike[i].setHierarchy(hierarchy);
            imagePathForItemLike[i].setImageURI(items.get(i).getAvatar());
            imagePathForItemLike[i].setVisibility(View.VISIBLE);
            // Tapping any liker avatar opens the post's full like list, not that liker's profile.
            LikeAvatarClickListener likeAvatarClickListener = new LikeAvatarClickListener();
            likeAvatarClickListener.circleId = circle.getId();
            imagePathForItemLike[i].setOnClickListener(likeAvatarClickListener);
        }


        // Nine grid slots; the layout groups them into three rows that are shown or hidden by
        // image count.
        int[] images = {R.id.circle_image1, R.id.circle_image2, R.id.circle_image3, R.id.circle_image4,
                R.id.circle_image5, R.id.circle_image6, R.id.circle_image7, R.id.circle_image8, R.id.circle_image9
        };

        ArrayList<String> imagesArray = circle.getImages();

        final SimpleDraweeView[] imagePaths = new SimpleDraweeView[images.length];
        for (int i = 0; i < images.length; i++) {
            imagePaths[i] = new SimpleDraweeView(holder.getConvertView().getContext());
            imagePaths[i] = (SimpleDraweeView) holder.getView(images[i]);
            // Every slot starts `INVISIBLE`, so slots without an image still hold their place in a
            // visible row.
            imagePaths[i].setVisibility(View.INVISIBLE);
        }

        // Every grid container is made visible first, so the count checks below start from a known
        // state on a recycled row.
        holder.getView(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
        holder.getView(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
        holder.getView(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
        holder.getView(R.id.circle_image_layout_line3).setVisibility(View.VISIBLE);
        holder.getView(R.id.bigLayout).setVisibility(View.VISIBLE);
        // A post with no images hides both the large-image area and the image container; the later
        // branches only choose among their children.
        if (imagesArray.size() < 1) {
            holder.getView(R.id.bigLayout).setVisibility(View.GONE);
            holder.getView(R.id.circle_image_layout).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.bigLayout).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout).setVisibility(View.VISIBLE);
        }

        RelativeLayout item_image_layout = holder.getView(R.id.circle_image_layout);

        if (NurApplication.isSkinNightforNew) {
            item_image_layout.setAlpha(0.3f);
        } else {
            item_image_layout.setAlpha(1f);
        }
        // Image count picks the layout. 0 to 2 images turn the grid off, 3 show only row one, 4 to
        // 6 show rows one and two, and 7 or more show all three. For example, 5 images show two
        // rows, fill slots 1 to 5 and leave slot 6 invisible.
        if (imagesArray.size() <= 2) {
            holder.getView(R.id.circle_image_layout_6).setVisibility(View.GONE);
            holder.getView(R.id.bigLayout).setVisibility(View.VISIBLE);
        } else if (imagesArray.size() <= 3) {
            holder.getView(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line2).setVisibility(View.GONE);
            holder.getView(R.id.circle_image_layout_line3).setVisibility(View.GONE);
            holder.getView(R.id.bigLayout).setVisibility(View.GONE);
        } else if (imagesArray.size() <= 6) {
            holder.getView(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line3).setVisibility(View.GONE);
            holder.getView(R.id.bigLayout).setVisibility(View.GONE);

        } else {
            holder.getView(R.id.circle_image_layout_6).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line1).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line2).setVisibility(View.VISIBLE);
            holder.getView(R.id.circle_image_layout_line3).setVisibility(View.VISIBLE);
            holder.getView(R.id.bigLayout).setVisibility(View.GONE);

        }


        // PATH ITEM IMAGE
        for (int i = 0; i < imagesArray.size() && i <= 8; i++) {

            // The bound `i <= 8` caps at nine images; any extras are not shown. Each listener gets
            // the whole list plus its own path, so the viewer can open at the tapped image and
            // page through the rest.
            imagePaths[i].setImageURI(imagesArray.get(i));
            imagePaths[i].setVisibility(View.VISIBLE);

            ImageClickListener imageClickListener = new ImageClickListener();
            imageClickListener.list = imagesArray;
            imageClickListener.target = imagesArray.get(i);
            imageClickListener.from = "circle";
            imagePaths[i].setOnClickListener(imageClickListener);
        }
        try {
            //大图模式
            holder.getView(R.id.bigLayout).setVisibility(View.GONE);
            // Both large slots start invisible. The checks below reveal one or both only when the
            // post has one or two images, which is also when the grid is gone.
            holder.getView(R.id.circle_image1big).setVisibility(View.INVISIBLE);
            holder.getView(R.id.circle_image2big).setVisibility(View.INVISIBLE);
            //一到两张图的时候显示大图模式

            if (imagesArray.size() > 0 && imagesArray.size() <= 2) {
                holder.getView(R.id.bigLayout).setVisibility(View.VISIBLE);

            }
            // One image fills the first large slot only; the second stays invisible but keeps its
            // space.
            if (imagesArray.size() == 1) {
                holder.getView(R.id.circle_image1big).setVisibility(View.VISIBLE);
                ((SimpleDraweeView) holder.getView(R.id.circle_image1big)).setImageURI(imagesArray.get(0));

                ImageClickListener imageClickListener2 = new ImageClickListener();
                imageClickListener2.list = imagesArray;
                imageClickListener2.target = imagesArray.get(0);
                imageClickListener2.from = "circle";
                holder.setOnClickListener(R.id.circle_image1big, imageClickListener2);

            }

            // Two images fill both large slots. Each gets its own listener targeting its own path
            // over the same list.
            if (imagesArray.size() == 2) {
                //大图显示
                holder.getView(R.id.circle_image1big).setVisibility(View.VISIBLE);
                ((SimpleDraweeView) holder.getView(R.id.circle_image1big)).setImageURI(imagesArray.get(0));

                ImageClickListener imageClickListener2 = new ImageClickListener();
                imageClickListener2.list = imagesArray;
                imageClickListener2.target = imagesArray.get(0);
                imageClickListener2.from = "circle";
                holder.setOnClickListener(R.id.circle_image1big, imageClickListener2);

                holder.getView(R.id.circle_image2big).setVisibility(View.VISIBLE);
                ((SimpleDraweeView) holder.getView(R.id.circle_image2big)).setImageURI(imagesArray.get(1));

                ImageClickListener imageClickListener3 = new ImageClickListener();
                imageClickListener3.list = imagesArray;
                imageClickListener3.target = imagesArray.get(1);
                imageClickListener3.from = "circle";
                holder.setOnClickListener(R.id.circle_image2big, imageClickListener3);
            }


        } catch (Exception e) {
        }

        Loger.e("follow------------" + 1, circle.getUser().getFollowStatus());
        ImageView circle_userFollow = holder.getView(R.id.circle_userFollow);
        // The default follow icon is set before the status is read, so an unmatched status still
        // shows a defined image.
        circle_userFollow.setImageResource(R.mipmap.new_flow_icon);
        holder.setVisible(R.id.circle_userFollow, true);
        // followStatus is read from the shared follow map; when the map has no entry it falls
        // back to the user's own follow status. It picks the button state below.
        String followStatus = MainActivity.followMap.get(circle.getUser().getId() + "follow");
        // `followMap` entries win over the model. For example, after following user 42 from
        // another row, the map holds "42follow" → "1", so this row shows the followed icon even if
        // its `Circle` still says "0".
        if (followStatus == null) {
            followStatus = circle.getUser().getFollowStatus();
        }
        Loger.e("follow------------" + 2, circle.getUser().getFollowStatus());
        // Only "0", "1" and "3" attach a follow listener. Any other status leaves whatever listener
        // the recycled row already had.
        if ("0".equals(followStatus)) {
            // The listener receives the follow `ImageView` so its reply can swap the icon in place
            // without waiting for a rebind.
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.new_flow_icon);
            FollowClickListener followList = new FollowClickListener(circle_userFollow);
            followList.action = "follow_add";
            followList.userId = circle.getUser().getId();
            holder.setOnClickListener(R.id.userFollowLyt, followList);
        }
        // Status "1" shows the followed icon and arms the listener to unfollow.
        if ("1".equals(followStatus)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.follow_on_new);
            FollowClickListener followList2 = new FollowClickListener(circle_userFollow);
            followList2.action = "follow_dell";
            followList2.userId = circle.getUser().getId();
            holder.setOnClickListener(R.id.userFollowLyt, followList2);
        }
        // Status "3" uses the friend icon but, like "1", arms the listener to unfollow.
        if ("3".equals(followStatus)) {
            holder.setImageResource(R.id.circle_userFollow, R.mipmap.friend_new);
            FollowClickListener followList3 = new FollowClickListener(circle_userFollow);
            followList3.action = "follow_dell";
            followList3.userId = circle.getUser().getId();
            holder.setOnClickListener(R.id.userFollowLyt, followList3);
        }
    }


    /**
     * Sends `circle_likes_add` for the post. A network error does nothing. A reply counts as
     * success only when the parsed message status is "normal" and the raw JSON `status` field is
     * "1".
     */
    private void likePost(final String id, final View view, final ViewHolder holder, final Circle circle) {


        OkHttpUtils.post()
                .url(Constants.getUrl() + "&a=circle_likes_add")
                .addParams("id", id)

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null result means the reply could not be read as a server message, and
                        // nothing changes on screen.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        final GoodView goodView = new GoodView(view.getContext());
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                try {
                                    // The raw JSON is parsed again because the success flag is its
                                    // own `status` field, separate from the message status. A
                                    // missing field throws `JSONException`, which is only printed.
                                    JSONObject Jresponse = new JSONObject(response);
                                    if (Jresponse.getString("status").contentEquals("1")) {
                                        Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();


                                        goodView.setTextInfo("+1", Color.parseColor("#0285F0"), 12);


                                        // Updating the model as well as the icon keeps the state
                                        // across a rebind and flips what the next tap sends.
                                        circle.setStatus(1);
                                        holder.setImageResource(R.id.circleLikeNew, R.mipmap.hand_blue);


                                        MTextView circle_likeCount = holder.getView(R.id.circle_likeCount);
                                        int likeCount = circle.getLike();
                                        // Negative counts are clamped to 0 before adding one. For
                                        // example, a stored -2 becomes 1 and a stored 4 becomes 5.
                                        likeCount = likeCount <= 0 ? 0 : likeCount;
                                        circle.setLike(likeCount + 1);
                                        circle_likeCount.setVisibility(View.VISIBLE);
                                        circle_likeCount.setText(circle.getLike() + "");

                                        // Floats the "+1" text set above over the tapped button.
                                        goodView.show(view);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // A non-"normal" status shows the server's title as a toast and
                                // leaves the like state unchanged.
                                Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Mirror of `likePost` for `circle_likes_dell`. Here success means message status "normal"
     * with JSON `status` "0", and the icon, model and count move back by one.
     */
    private void likes_dell(final String id, final View view, final ViewHolder holder, final Circle circle) {

        OkHttpUtils.post()
                .url(Constants.getUrl() + "&a=circle_likes_dell")

                .addParams("id", id)

                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        final GoodView goodView = new GoodView(view.getContext());
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                try {
                                    JSONObject Jresponse = new JSONObject(response);
                                    if (Jresponse.getString("status").contentEquals("0")) {
                                        Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();


                                        goodView.setTextInfo("-1", Color.parseColor("#0285F0"), 12);


                                        circle.setStatus(0);
                                        holder.setImageResource(R.id.circleLikeNew, R.mipmap.hand);


                                        MTextView circle_likeCount = holder.getView(R.id.circle_likeCount);
                                        int likeCount = circle.getLike();

                                        // A stored count of 0 or less is treated as 1, so the new
                                        // count never drops below 0. For example, 3 becomes 2, and
                                        // 1 becomes 0 and hides the label.
                                        likeCount = likeCount <= 0 ? 1 : likeCount;
                                        circle.setLike(likeCount - 1);
                                        if (likeCount - 1 <= 0) {
                                            circle_likeCount.setVisibility(View.INVISIBLE);
                                        }
                                        // The text is still written when the label is hidden, so
                                        // it is already correct if a later like makes it visible.
                                        circle_likeCount.setText(circle.getLike() + "");
                                        goodView.show(view);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Requires `ctx` to be a `BaseSupportActivity`; any other context makes the cast throw. There
     * are three outcomes: no token means a toast and the login screen, a bound phone means the
     * comment dialog, and an unbound phone means a toast and the phone-binding screen.
     */
    void toComment(final String id) {
        getAcitity = (BaseSupportActivity) ctx;
        if (NurApplication.token.equals("")) {// 未登陆
            Toasty.normal(ctx, "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
            getAcitity.startLogin();
        } else {// 已登陆
            if (NurApplication.phone_bind) {
                commentDialog = new CommentDialog();
                // Marks the dialog as open before it is shown.
                commentDialog.isOpen = true;
                // The send button copies the dialog's text into `CommentContent` first, because
                // `postComment` reads the field rather than taking the text as a parameter.
                commentDialog.setPostClick(v -> {
                    CommentContent = commentDialog.getContent();
                    postComment(id);
                });
                commentDialog.show(getAcitity.getSupportFragmentManager());
            } else {
                Toasty.normal(ctx, "تېلىفۇنغا باغلاپ مەشغۇلات قىلىڭ", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ctx, BindPhoneActivity.class);
                ctx.startActivity(intent);
            }
        }
    }


    /**
     * Shows a loading dialog, then posts the token, post id, comment text and `comment_id`. A
     * failure to build or show the loading dialog is swallowed so the request still goes out.
     */
    void postComment(String id) {
        try {
            loadingDialog = new LoadingDialog.Builder(ctx).create();
            loadingDialog.show();
        } catch (Exception e) {

        }

        OkHttpUtils.post()
                .url(Constants.getUrl() + "&a=circle_comment_post")
                .addParams("access_token", NurApplication.token)
                .addParams("id", id)
                .addParams("content", "" + CommentContent)
                .addParams("comment_id", CommentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only the loading dialog closes; the comment dialog
                        // stays open with its text.
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.cancel();
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            if (serverMessage.getStatus().equals("normal")) {
                                Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                // Only a "normal" reply closes the composer and clears the stored
                                // text, so a rejected comment can be edited and resent.
                                commentDialog.close();
                                CommentContent = "";
                            } else {
                                Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                            // Checked after the toast branch, so a "login" reply shows the
                            // server's title and then clears the in-memory login flag, the token
                            // and the saved user.
                            if ("login".equals(serverMessage.getStatus())) {
                                NurApplication.isLogin = false;
                                NurApplication.token = "";
                                PreferencesUtils.putString(ctx, "user", "");
                            }


                        }
                    }
                });
    }

    /**
     * Opens the full-content screen. It passes the id as a separate extra and a `CircleAll` copy
     * holding id, time, images, like count, like list, text and user. Favourite, like status and
     * comment count are not copied.
     */
    private class ContentClickListener implements View.OnClickListener {
        String circleId = "";
        Circle circle;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), CircleAllContentActivity.class);
            intent.putExtra("circleID", circleId);
            CircleAll circleAll = new CircleAll();
            circleAll.setId(circle.getId());
            circleAll.setTime(circle.getTime());
            circleAll.setImages(circle.getImages());
            circleAll.setLike(circle.getLike());
            circleAll.setLikeList(circle.getLikeList());
            circleAll.setText(circle.getText());
            circleAll.setUser(circle.getUser());
            intent.putExtra("circle", circleAll);

            v.getContext().startActivity(intent);
        }
    }

    /**
     * Opens the post's like list. Without a token it shows a toast and tries to open login,
     * ignoring a context that is not a `BaseSupportActivity`.
     */
    private class LikeAvatarClickListener implements View.OnClickListener {
        String circleId = "";

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {// 未登录
                Toasty.normal(v.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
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

    /**
     * Opens the author's profile page, with the same login gate as the other listeners.
     */
    private class AvaterClickListener implements View.OnClickListener {

        private String userID = "";

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {// 未登陆
                Toasty.normal(v.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {

                }
                return;
            }
            //点击头像直接进入用户资料界面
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


    /**
     * Launches the photo viewer with the full image list, the tapped image's path and a source
     * tag. The defaults are only placeholders until `convert` assigns real values.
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
     * Chooses the request from the shared `Circle`: status 1 sends an unlike, and any other value
     * sends a like.
     */
    private class NewLikeListener implements View.OnClickListener {
        String id;
        ViewHolder holder;
        Circle circle;

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")) {// 未登录
                Toasty.normal(v.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {

                }
                return;
            }
            if (circle.getStatus() == 1) {
                likes_dell(id, v, holder, circle);

            } else {
                likePost(id, v, holder, circle);
            }

        }
    }

    /**
     * The `action` field is the only state. It starts from the row's follow status and is
     * rewritten by each reply, so repeated taps alternate between follow and unfollow without a
     * rebind.
     */
    private class FollowClickListener implements View.OnClickListener {
        String userId = "";
        String action = "";

        /**
         * Captured at click time so the asynchronous reply can show its toast. It is separate from
         * the outer class's `ctx`.
         */
        Context ctx;
        ImageView view;

        public FollowClickListener(ImageView view) {
            this.view = view;
        }

        @Override
        public void onClick(final View v) {
            if (NurApplication.token.equals("")) {// 未登陆
                Toasty.normal(v.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                } catch (Exception e) {

                }
                return;
            }
            // The request name comes from `action`; for example, "follow_add" posts to
            // `a=follow_add` with the target user id.
            ctx = v.getContext();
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

                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (serverMessage != null) {
                                if (serverMessage.getStatus().equals("normal")) {

                                    Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();

                                    // The new status goes into `followMap` under `userId +
                                    // "follow"`, so every other row of the same user shows it when
                                    // rebound.
                                    String followResult = JsonUtils.getFollowStatus(response);
                                    Loger.e("FollowResult--", followResult);
                                    if (followResult != null) {
                                        MainActivity.followMap.put(userId + "follow", followResult);
                                    }
                                    // The status is mapped back to the next action and icon. "1"
                                    // and "3" arm an unfollow with the followed or friend icon,
                                    // and "0" arms a follow.
                                    if ("1".equals(followResult)) {
                                        action = "follow_dell";
                                        view.setImageResource(R.mipmap.follow_on_new);
                                    } else if ("0".equals(followResult)) {
                                        action = "follow_add";
                                        view.setImageResource(R.mipmap.new_flow_icon);
                                    } else if ("3".equals(followResult)) {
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

    /**
     * Deletes the post after a confirmation dialog. Unlike the other listeners, a missing token
     * only shows a toast and does not open login.
     */
    private class DellClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;

        @Override
        public void onClick(final View v) {
            if (NurApplication.token.equals("")) {// 未登陆
                Toasty.normal(v.getContext(), "تېخى تېزىملىتىپ كىرمەپسىز", Toast.LENGTH_SHORT).show();
                return;
            }

            showDialogNew(v.getContext());
        }

        public void showDialogNew(final Context context) {

            //builder:生成一个对话框构造器
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            //view:获取自定义对象布局
            View view = LayoutInflater.from(context).inflate(R.layout.demo_dialog, null);

            //得到自定义对话框控件
            MTextView content = (MTextView) view.findViewById(R.id.content);
            // Both buttons come from the same inflated layout that becomes the dialog's view.
            MTextView dialogNo = (MTextView) view.findViewById(R.id.dialogNo);
            MTextView dialogYes = (MTextView) view.findViewById(R.id.dialogYes);

            //给对话框设置各种内容属性
            builder.setView(view);
            // The dialog is shown before its window is adjusted, then centred, given a transparent
            // background so the custom layout's own shape shows, and dimmed behind.
            final Dialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            content.setText("مەزكۇر يازمىنى راستىنلا ئۆچۈرەمسىز؟");
            dialogNo.setText("ياق");
            dialogYes.setText("ھەئە");

            dialogNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                dialog.dismiss();
                                            }
                                        }
            );
            dialogYes.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {

                                                 // The dialog closes before the request starts, so
                                                 // the user gets no further feedback until the
                                                 // reply's toast.
                                                 dialog.dismiss();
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
                                                                 Loger.e("--", response);
                                                                 ServerMessage serverMessage = JsonUtils.getServerMessage(response);

                                                                 if (serverMessage != null) {
                                                                     if (serverMessage.getStatus().equals("normal")) {


                                                                         Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();


                                                                         // On success the deletion is announced on the
                                                                         // default EventBus for any subscriber; this row
                                                                         // itself is not removed here.
                                                                         EventBus.getDefault().post(new DellStatusEvent("dell"));
                                                                     } else {
                                                                         Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                                                     }
                                                                 }
                                                             }
                                                         });
                                             }
                                         }
            );


        }


    }

    /**
     * Favourite toggle. `isFav` picks the request at tap time and is flipped only after a "normal"
     * reply. No login check is made before the request.
     */
    private class FavClickListener implements View.OnClickListener {
        String id;
        boolean isFav;
        String action = "collection_circle_add";
        ViewHolder holder;
        Circle circle;

        @Override
        public void onClick(final View v) {
            if (!isFav) {//没有收藏的 点击变成收藏状态
                action = "collection_circle_add";
            } else {//收藏了的 点击变成未收藏状态
                action = "collection_circle_dell";
            }
            // Sent as a GET with the action in the `a` query parameter, unlike the other requests,
            // which post the action inside the URL.
            OkHttpUtils.get()
                    .url(Constants.getUrl())
                    .addParams("a", action)
                    .addParams("id", id+"")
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
                                    Toasty.normal(v.getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    // The icon, `isFav` and the model's `favStatus` all change
                                    // together, so the next tap and a later rebind both see the
                                    // new state.
                                    if (!isFav) {//收藏的情况
                                        ((ImageView) holder.getView(R.id.circle_fav)).setImageResource(R.mipmap.fav_on_small);
                                        isFav = true;
                                        circle.setFavStatus(1);
                                    } else {//未收藏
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
}
