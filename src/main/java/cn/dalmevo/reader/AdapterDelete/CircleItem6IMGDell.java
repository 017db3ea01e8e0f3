/*
 * Binds a Circle post in a RecyclerView list that supports deleting posts. convert fills the text
 * with tappable phone and URL links, adds a five-line collapse with show-more and show-less
 * toggles, and sets the author name, time, avatar, level badge and up to six images. It then
 * arranges swipe-style delete controls whose state comes from shared static fields:
 * SaveActivity.isEdit turns edit mode on, NurApplication.editList records ids already slid left,
 * and NurApplication.dellList records ids whose confirm control has been revealed. Tapping the
 * right control reveals the left confirm control; tapping that sends the delete request, and a
 * successful reply posts a DellStatusEvent.
 */
package cn.dalmevo.reader.AdapterDelete;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.flyco.dialog.listener.OnBtnClickL;
import cn.flyco.dialog.widget.MaterialDialog;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.Model.Circle;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.PhotoViewActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.SaveActivity;
import cn.dalmevo.reader.User.UserPageActivityNewBlur;
import cn.dalmevo.reader.Utils.DensityUtil;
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

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class CircleItem6IMGDell implements ItemViewDelegate<Object> {
    /**
     * Context of the most recently bound row. It is overwritten on every convert and read by the
     * link handler at the moment a link is tapped.
     */
    Context ctx;

    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof Circle) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        final Circle circle = (Circle) o;

        ctx=holder.getConvertView().getContext();
        holder.setText(R.id.circle_text, circle.getText());
        final AutoLinkTextView contentText=(AutoLinkTextView) holder.getView(R.id.circle_text) ;

        contentText.setTypeface(NurApplication.UIFont );
        // Only URLs and phone numbers become clickable, and both are drawn in the same fixed ARGB
        // colour set just below.
        contentText.addAutoLinkMode(AutoLinkMode.MODE_URL,  AutoLinkMode.MODE_PHONE);
        contentText.setTextColor(SkinCompatResources.getColor(ctx, R.color.main_tab_text));


        contentText.setPhoneModeColor(  0xff5b6aa4   );
        contentText.setUrlModeColor( 0xff5b6aa4  );
        contentText.setAutoLinkText(StringUtils.MString(circle.getText()));
        contentText.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                // A phone match opens the dialer prefilled with the trimmed number. Any failure to
                // start the activity is swallowed, so a tap cannot crash the list.
                if (autoLinkMode == AutoLinkMode.MODE_PHONE){
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + matchedText.trim()));
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                if (autoLinkMode == AutoLinkMode.MODE_URL){
                    try {
                        if ( ! matchedText.contains("http") && !matchedText.contains("https")  ){
                            matchedText="http://"+ matchedText;
                        }
                        Loger.e("++000++",matchedText);
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(matchedText.trim()));
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        try {
            final View showMore = holder.getView(R.id.showMore);
            final View showMoreClose = holder.getView(R.id.showMoreClose);
            showMoreClose.setVisibility(View.GONE);
            // The line count is only known after layout, so the check is posted to run once the
            // text has been measured. A null layout leaves the toggles as they were.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = contentText.getLayout();
                    if (layout != null) {
                        // More than five lines shows the expand control and its container; five or
                        // fewer lines hides both.
                        if (layout.getLineCount() > 5) {
                            showMore.setVisibility(View.VISIBLE);
                            holder.getView(R.id.moreLayout).setVisibility(View.VISIBLE);
                        } else {
                            showMore.setVisibility(View.GONE);
                            holder.getView(R.id.moreLayout).setVisibility(View.GONE);
                        }
                    }
                }
            });

            showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding raises the line cap to 1000 and swaps show-more for show-less;
                    // collapsing restores the five-line cap and swaps them back.
                    contentText.setMaxLines(1000);
                    showMore.setVisibility(View.GONE);
                    showMoreClose.setVisibility(View.VISIBLE);
                }
            });

            showMoreClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentText.setMaxLines(5);
                    showMore.setVisibility(View.VISIBLE);
                    showMoreClose.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){

        }

        holder.setText(R.id.circle_userName, circle.getUser().getName());
        holder.setText(R.id.circle_time, circle.getTime()+"");

        final SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.circle_userAvatar);
        avatar.setImageURI(circle.getUser().getAvatar());
        // Each bind gets its own listener holding this author's id, which is passed to the profile
        // screen as the "userID" extra.
        AvaterClickListener avaterClickListener = new AvaterClickListener();
        avaterClickListener.setUserID(circle.getUser().getId());
        avatar.setOnClickListener(avaterClickListener);

        SimpleDraweeView level = (SimpleDraweeView) holder.getView(R.id.circle_userLevel);
        level.setImageURI(circle.getUser().getLevelImage());


        // All six image slots are hidden first so a recycled row does not keep images from an
        // earlier post. INVISIBLE, unlike GONE, keeps the grid cells in place.
        int[] id = new int[]{R.id.circle_image1, R.id.circle_image2, R.id.circle_image3, R.id.circle_image4, R.id.circle_image5, R.id.circle_image6};
        final ArrayList<String> images = circle.getImages();
        SimpleDraweeView[] imageList = new SimpleDraweeView[id.length];

        for (int i = 0; i < id.length; i++) {
            imageList[i] = new SimpleDraweeView(holder.getConvertView().getContext());
            imageList[i] = (SimpleDraweeView) holder.getView(id[i]);
            imageList[i].setVisibility(View.INVISIBLE);
        }

        // The image area is shown by default and removed with GONE only when the post has no
        // images.
        holder.getView(R.id.circle_image_layout).setVisibility(View.VISIBLE);
        if (images.size() == 0) {
            holder.getView(R.id.circle_image_layout).setVisibility(View.GONE);
        }


        // At most six slots are filled, since i runs from 0 to 5. A post with 8 images shows
        // images 0 to 5, but every listener passes the full list of 8, plus the tapped URL as the
        // target, to the photo viewer.
        for (int i = 0; i < images.size() && i <= 5; i++) {
            imageList[i].setImageURI(images.get(i));
            imageList[i].setVisibility(View.VISIBLE);
            ImageClickListener imageClickListener = new ImageClickListener();
            imageClickListener.list = images;
            imageClickListener.target = images.get(i);
            imageClickListener.from = "circle";
            imageList[i].setOnClickListener(imageClickListener);
        }

        LongClickListener longClickListener = new LongClickListener();
        longClickListener.holder = holder;
        longClickListener.id = circle.getId();

        final RelativeLayout contentView = (RelativeLayout)holder.getView(R.id.content) ;
        final View deleteLayout = holder.getView(R.id.rightLayout);
        final View deleteLayout2 = holder.getView(R.id.leftLayout);

        final View mask = holder.getView(R.id.maskWhite);
        // Every delete control starts hidden on each bind; the branches below show again only what
        // the current state needs.
        deleteLayout.setVisibility(View.GONE);
        deleteLayout2.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        // This runs after layout, because contentView's height is zero until it is measured. The
        // mask and both delete layouts are sized to the content height minus 30dp; for example,
        // 400px of content at density 2 gives 400 - 60 = 340px.
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mask.getLayoutParams();
                layoutParams.height = contentView.getHeight() - DensityUtil.dp2px(contentView.getContext() , 30);
                mask.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams1 = deleteLayout.getLayoutParams();
                layoutParams1.height = contentView.getHeight() - DensityUtil.dp2px(contentView.getContext() , 30);
                deleteLayout.setLayoutParams(layoutParams1);

                ViewGroup.LayoutParams layoutParams2 = deleteLayout2.getLayoutParams();
                layoutParams2.height = contentView.getHeight() - DensityUtil.dp2px(contentView.getContext() , 30);
                deleteLayout2.setLayoutParams(layoutParams2);

            }
        } ;
        contentView.post( runnable );

        // In edit mode, each row takes one of three states, chosen by which static lists hold this
        // post's id.
        if (SaveActivity.isEdit){

            // A post whose confirm control was already revealed is redrawn straight into that
            // state: content pushed 65dp right by a positive left and negative right margin, with
            // the confirm layout and mask visible. The early return skips the rest of convert, so
            // the confirm listener has to be attached here.
            if (NurApplication.dellList.contains(circle.getId())){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins( DensityUtil.dp2px(contentView.getContext() , 65), 0, -DensityUtil.dp2px(contentView.getContext() , 65), 0);
                contentView.clearAnimation();
                contentView.setLayoutParams(params);
                deleteLayout2.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                DellClickListener markedDellListener = new DellClickListener();
                markedDellListener.holder = holder;
                markedDellListener.id = circle.getId();
                deleteLayout2.setOnClickListener(markedDellListener);
                return;
            }

            deleteLayout2.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);

            // Otherwise the content slides 35dp left over 300ms to expose the right-hand delete
            // control. When the slide ends, the offset is made permanent with margins, because a
            // TranslateAnimation does not move the layout itself, and the id is added to editList.
            TranslateAnimation ta= new TranslateAnimation(0,-DensityUtil.dp2px(contentView.getContext() , 35),0,0);
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(-DensityUtil.dp2px(contentView.getContext(), 35), 0, DensityUtil.dp2px(contentView.getContext(), 35), 0);
                    contentView.clearAnimation();
                    contentView.setLayoutParams(params);
                    NurApplication.editList.add(circle.getId());
                    Loger.e("-----",position+"");

                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });


            ta.setDuration(300);
            // editList makes the slide play only on a post's first bind in edit mode. Later
            // rebinds, such as after scrolling, apply the shifted margins at once.
            if (!NurApplication.editList.contains( circle.getId()   ) ){
                contentView.startAnimation(ta);
            }else{
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(-DensityUtil.dp2px(contentView.getContext(), 35), 0, DensityUtil.dp2px(contentView.getContext(), 35), 0);
                contentView.clearAnimation();
                contentView.setLayoutParams(params);
            }

            deleteLayout.setVisibility(View.VISIBLE);
        }else{
            // Outside edit mode, the margins are reset to zero and every delete control is hidden,
            // which undoes any shift left on a recycled view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            contentView.setLayoutParams(params);
            deleteLayout.setVisibility(View.GONE);
            deleteLayout2.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }

        // First tap stage: records the id in dellList without duplicates, so later rebinds take
        // the confirmed branch above. It slides the content 100dp right, settles it at a 65dp
        // margin, shows the mask, and swaps the right control for the left confirm control, which
        // slides in from 65dp to its left.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NurApplication.dellList.contains( circle.getId()   ) ){
                    NurApplication.dellList.add(circle.getId());
                }

                TranslateAnimation ta= new TranslateAnimation(0,DensityUtil.dp2px(contentView.getContext() , 100),0,0);
                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(DensityUtil.dp2px(contentView.getContext() , 65), 0, -DensityUtil.dp2px(contentView.getContext() , 65), 0);
                        contentView.clearAnimation();
                        contentView.setLayoutParams(params);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ta.setDuration(300);
                contentView.startAnimation(ta);
                mask.setVisibility(View.VISIBLE);

                deleteLayout2.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);

                TranslateAnimation to= new TranslateAnimation(-DensityUtil.dp2px(contentView.getContext() , 65),0,0,0);

                to.setDuration(300);
                deleteLayout2.startAnimation(to);



            }
        });

        // Second tap stage: the confirm control sends the delete request for this post.
        DellClickListener dellClickListener = new DellClickListener();
        dellClickListener.holder = holder;
        dellClickListener.id = circle.getId();
        deleteLayout2.setOnClickListener(  dellClickListener   );

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.circle_item_6img_dell;
    }


    /**
     * Sends a GET to the server's collection_circle_dell action with the post id. Network errors
     * are ignored, and so is a reply that JsonUtils cannot turn into a ServerMessage. Any parsed
     * reply shows its title as a toast; only status "normal" also posts DellStatusEvent("dell") on
     * the default EventBus.
     */
    private class DellClickListener implements View.OnClickListener {
        String id;
        ViewHolder holder;

        @Override
        public void onClick(View v) {
            OkHttpUtils
                    .get()
                    .url(Constants.getUrl() + "&a=collection_circle_dell")
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                        }
                        @Override
                        public void onResponse(String response, int i) {
                            Loger.e("--", NurApplication.token + "\n" + response);
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (serverMessage != null) {
                                if (serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new DellStatusEvent("dell"));
                                }else{
                                    Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });




        }
    }

    /**
     * Long-press delete path. With an empty token it shows a toast and consumes the press.
     * Otherwise it opens a two-button dialog: the first button only dismisses it, and the second
     * sends the same request as DellClickListener. Returning true in both cases keeps a normal
     * click from firing after the long press.
     */
    private class LongClickListener implements View.OnLongClickListener {
        String id;
        ViewHolder holder;

        @Override
        public boolean onLongClick(final View v) {

            if (NurApplication.token.equals("")){
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",
                        Toast.LENGTH_SHORT).show();
                return true;
            }

            final MaterialDialog dialog = new MaterialDialog(v.getContext());

            dialog.title("ئۆچۈرەمسىز؟")
                    .titleTextSize(18)
                    .titleTextColor(v.getContext().getResources().getColor(R.color.colorPrimary))
                    .btnText("ياق", "ھەئە")
                    .show();
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {

                    OkHttpUtils
                            .get()
                            .url(Constants.getUrl() + "&a=collection_circle_dell")
                            .addParams("id", id)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                }
                                @Override
                                public void onResponse(String response, int i) {
                                    Loger.e("--", NurApplication.token + "\n" + response);
                                    ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                    if (serverMessage != null) {
                                        if (serverMessage.getStatus().equals("normal")) {
                                            Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                            EventBus.getDefault().post(new DellStatusEvent("dell"));
                                        }else{
                                            Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });

                    // The dialog is dismissed as soon as the request is queued, without waiting
                    // for the reply; the callback uses the holder's context for its toast.
                    dialog.dismiss();
                }
            });






            return true;
        }
    }

    /**
     * Opens the author's profile page, but only for a logged-in user. With an empty token it shows
     * a toast and starts the login flow when the context is a BaseSupportActivity; with any other
     * context, the failed cast is caught and nothing further happens.
     */
    private class AvaterClickListener implements View.OnClickListener {
        private String userID = "";

        @Override
        public void onClick(View v) {
            if (NurApplication.token.equals("")){
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632",
                        Toast.LENGTH_SHORT).show();
                try {
                    ((BaseSupportActivity) v.getContext()).startLogin();
                }catch (Exception e){}
                return;
            }
            Intent intent = new Intent(v.getContext(), UserPageActivityNewBlur.class);
            intent.putExtra("userID",  userID   );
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
     * Carries the post's full image list and the tapped URL to PhotoViewActivity. "from" is
     * "circle" both by default and as set in convert.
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
}
