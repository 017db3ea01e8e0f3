/*
 * Binds TextMessage items into rows of a multi-type list. It shows an unread dot for status "0",
 * picks an icon by code, opens the message's content screen on tap and reports the read with a
 * "message_read" GET request. The same slide-to-delete edit mode is driven by
 * MessageActivity.isEdit together with the shared NurApplication.dellList and editList: the right
 * panel marks an id and slides the row right, and the left panel sends "message_dell". A "normal"
 * delete reply posts a DellStatusEvent over EventBus. Because the id lists persist across binds,
 * recycled rows return to their marked or shifted state without running the slide again.
 */
package cn.dalmevo.reader.AdapterDelete;

import android.content.Context;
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
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.MessageActivity;
import cn.dalmevo.reader.User.Model.TextMessage;
import cn.dalmevo.reader.User.MsgContentActivity;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MsgItem implements ItemViewDelegate<Object> {


    public MsgItem() {
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Only TextMessage items are claimed; everything else is left to the other registered
        // delegates.
        return item instanceof TextMessage;
    }

    @Override
    public void convert(ViewHolder mHolder, Object s, final int position) {
        final TextMessage msg = (TextMessage) s;
        // The dot is hidden first because the holder may be recycled from an unread row. It is
        // shown only for status exactly "0"; a null status hides it, since the literal is compared
        // first.
        mHolder.setVisible(R.id.msgDot, false);
        if ("0".equals(msg.getStatus())) {
            mHolder.setVisible(R.id.msgDot, true);
        }
        mHolder.setText(R.id.msgTitle, msg.getTitle());
        mHolder.setText(R.id.msgContent, msg.getContent());
        mHolder.setText(R.id.msgTime, msg.getTime());
        // A new listener on each bind carries the current message, its id and the holder, so the
        // row click always acts on the item bound now.
        MsgClickListener msgClickListener = new MsgClickListener();
        msgClickListener.msg1 = msg;
        msgClickListener.ctx = mHolder.getConvertView().getContext();
        msgClickListener.id = msg.getId();
        msgClickListener.mHolder = mHolder;
        mHolder.getConvertView().setOnClickListener(msgClickListener);

        // Icon codes 1, 3 and 4 share the comment icon, code 2 uses the circle icon, and code 5
        // and any unlisted code fall back to the user icon.
        switch (msg.getIcon()) {
            case 1:
                mHolder.setImageResource(R.id.userAvatar, R.mipmap.msg_comment);
                break;
            case 2:
                mHolder.setImageResource(R.id.userAvatar, R.mipmap.msg_circle);
                break;
            case 3:
                mHolder.setImageResource(R.id.userAvatar, R.mipmap.msg_comment);
                break;
            case 4:
                mHolder.setImageResource(R.id.userAvatar, R.mipmap.msg_comment);
                break;
            case 5:
                mHolder.setImageResource(R.id.userAvatar, R.mipmap.msg_user);
                break;
            default:
                mHolder.setImageResource(R.id.userAvatar, R.mipmap.msg_user);
        }

        final RelativeLayout contentView = (RelativeLayout) mHolder.getView(R.id.root);

        final View deleteLayout = mHolder.getView(R.id.rightLayout);
        final View deleteLayout2 = mHolder.getView(R.id.leftLayout);
        final View mask = mHolder.getView(R.id.maskWhite);
        // All three overlays are hidden before the state is rebuilt, so nothing carries over from
        // the item this row showed before.
        deleteLayout.setVisibility(View.GONE);
        deleteLayout2.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        // Runs after layout so getHeight() is real. The mask and both panels become 30dp shorter
        // than the row; for example, a 240px row at 2px per dp gives 240 - 60 = 180px.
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
        // In edit mode, a message whose id is in dellList is drawn as marked; any other message is
        // drawn shifted left with the right panel ready to mark it.
        if (MessageActivity.isEdit) {
            if (NurApplication.dellList.contains(msg.getId())) {

                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Equal and opposite margins (+65dp left, -65dp right) keep the full width and
                // move the row 65dp to the right. clearAnimation then drops any leftover
                // translation so the shift is not applied twice.
                rp.setMargins(DensityUtil.dp2px(contentView.getContext(), 65f), 0, -DensityUtil.dp2px(contentView.getContext(), 65f), 0);
                contentView.clearAnimation();
                contentView.setLayoutParams(rp);
                deleteLayout2.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                DellClickListener markedDellListener = new DellClickListener();
                markedDellListener.holder = mHolder;
                markedDellListener.id = msg.getId();
                deleteLayout2.setOnClickListener(markedDellListener);
                // The early return leaves out the right-panel listener and the shared left-panel
                // setup below; the left panel's listener is set just above.
                return;
            } else {
                deleteLayout2.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                // A 300ms slide of 35dp to the left uncovers the right panel.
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
                        // After the slide, real margins hold the -35dp offset once the animation
                        // is cleared. Recording the id in editList lets later rebinds jump
                        // straight to this position.
                        rp.setMargins(-DensityUtil.dp2px(contentView.getContext(), 35f), 0, DensityUtil.dp2px(contentView.getContext(), 35f), 0);
                        contentView.clearAnimation();
                        contentView.setLayoutParams(rp);
                        NurApplication.editList.add(msg.getId());
                        Loger.e("-----", position + "");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                lt.setDuration(300);
                // The first bind of this id in edit mode animates, and any later bind applies the
                // offset directly.
                if (!NurApplication.editList.contains(msg.getId())) {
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
            // Leaving edit mode resets the margins to zero and hides every overlay. The shared id
            // lists are kept.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rp.setMargins(0, 0, 0, 0);
            contentView.setLayoutParams(rp);
            deleteLayout.setVisibility(View.GONE);
            deleteLayout2.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }


        // Marks the message for deletion: its id is added to dellList only if absent. The row
        // moves from -35dp by 100dp and ends at +65dp, the same offset the end listener writes
        // into the margins.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NurApplication.dellList.contains(msg.getId()))
                    NurApplication.dellList.add(msg.getId());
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
                mask.setVisibility(View.VISIBLE);
                deleteLayout2.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                // The left panel slides in from 65dp to its left, in step with the row's 300ms
                // movement.
                TranslateAnimation lt = new TranslateAnimation(-DensityUtil.dp2px(contentView.getContext(), 65f), 0, 0, 0);
                lt.setDuration(300);
                deleteLayout2.startAnimation(lt);
            }
        });
        // This is the left-panel listener for messages that were unmarked at bind time.
        DellClickListener dellClickListener = new DellClickListener();
        dellClickListener.holder = mHolder;
        dellClickListener.id = msg.getId();
        deleteLayout2.setOnClickListener(dellClickListener);
    }


    /**
     * Shows a one-button material dialog with a 14sp title in the primary colour, a 12sp body and
     * a fixed button label; pressing the button only dismisses it.
     */
    private void MaterialDialogOneBtn(Context context, String t, String s) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.btnNum(1).title(t).titleTextSize(14).contentTextSize(12)
                .titleTextColor(context.getResources().getColor(R.color.colorPrimary))
                .content(s)
                .btnText("ئۇقتۇم")
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.msg_item;
    }

    /**
     * Opens the message's content screen with its title, time and content as extras, then reports
     * the message as read.
     */
    class MsgClickListener implements View.OnClickListener {
        public String id = "";
        public TextMessage msg1;
        public Context ctx;
        public ViewHolder mHolder;

        @Override
        public void onClick(View v) {
            Intent msgCont = new Intent(v.getContext(), MsgContentActivity.class);
            msgCont.putExtra("title", msg1.getTitle());
            msgCont.putExtra("time", msg1.getTime());
            msgCont.putExtra("content", msg1.getContent());
            v.getContext().startActivity(msgCont);
            // The unread dot is hidden at once, without waiting for the server. A later rebind
            // shows the dot again if the bound TextMessage still has status "0".
            mHolder.setVisible(R.id.msgDot, false);
            // Unlike the delete request, the action goes in as an "a" parameter rather than being
            // appended to the URL.
            OkHttpUtils
                    .get()
                    .url(Constants.getUrl())
                    .addParams("a", "message_read")
                    .addParams("id", id + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                            if (null != serverMessage) {
                                // Success is silent; only a reply that parses with a status other
                                // than "normal" shows the server's title as a toast. Failures and
                                // unparsable replies are ignored.
                                if (!serverMessage.getStatus().equals("normal")) {
                                    Toasty.normal(ctx, serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Sends the delete request for one message. The action is always "message_dell" whatever the
     * message type, and holder supplies the Context for the reply toast.
     */
    private class DellClickListener implements View.OnClickListener {
        ViewHolder holder;
        public String id;

        @Override
        public void onClick(View v) {
            String action = "message_dell";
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
                            // A null parse result is dropped. The server's title is shown for both
                            // statuses, and only "normal" posts the DellStatusEvent.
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
