/*
 * Binds a CommentMine row, which shows the comment's text and time next to the news item it
 * belongs to. The user name and avatar come from the static UserFragmentContent.mUser, not from
 * the comment. Tapping the news area opens NewsShowActivity for that news id. The delete button
 * asks for confirmation and then sends a comment_dell request. On success it posts a
 * DellStatusEvent("dell"), so a subscriber can refresh the list.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.flyco.dialog.listener.OnBtnClickL;
import cn.flyco.dialog.widget.MaterialDialog;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.DellStatusEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.CommentMine;
import cn.dalmevo.reader.News.NewsShowActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.SimpleUser;
import cn.dalmevo.reader.User.UserFragmentContent;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CommentItemMine implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.comment_item_mine;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof CommentMine;
    }

    @Override
    public void convert(ViewHolder holder, Object cmp, int position) {
        // The cast holds because isForViewType admits only CommentMine instances.
        CommentMine comment = (CommentMine) cmp;
        holder.setText(R.id.circle_text, StringUtils.MString(comment.getContent()));
        holder.setText(R.id.circle_time, comment.getTime());
        SimpleDraweeView newsImage = (SimpleDraweeView) holder.getView(R.id.title_image);
        // Only the first title image is shown; an empty array skips setting the image.
        if (comment.getNews().getTitleImage().length > 0)
            newsImage.setImageURI(comment.getNews().getTitleImage()[0]);
        holder.setText(R.id.titleText,comment.getNews().getTitle());
        // A new listener is made on each bind, carrying the news id for this row so a recycled row
        // opens the right article.
        NewsClickListener listener =new NewsClickListener();
        listener.id=comment.getNews().getId();
        View newsView =  holder.getView(R.id.newsView);
        newsView.setOnClickListener(listener);
        DellClickListener dellClickListener= new DellClickListener();

        // The holder is kept so that the callback can get a Context for its toasts after the
        // dialog has closed.
        dellClickListener.holder=holder;
        dellClickListener.id=comment.getId();
        holder.getView(R.id.comment_del).setOnClickListener(dellClickListener);

        // When mUser is null, the name and avatar are not set in this call.
        SimpleUser simpleUser = UserFragmentContent.mUser;
        if(simpleUser!=null){
            holder.setText(R.id.circle_userName,simpleUser.getName());
            SimpleDraweeView userAvatar= (SimpleDraweeView) holder.getView(R.id.circle_userAvatar);
            userAvatar.setImageURI(simpleUser.getAvatar());

        }
    }
    private class NewsClickListener implements View.OnClickListener{
        String id="";
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), NewsShowActivity.class);
            intent.putExtra("id", id);
            view.getContext().startActivity(intent);
        }
    }
    private class DellClickListener implements View.OnClickListener{
        String id="";
        ViewHolder holder;

        @Override
        public void onClick(final View v) {
            // Without a session token a toast is shown and no dialog opens.
            if (NurApplication.token.equals("")) {
                Toasty.normal(v.getContext(), "\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632", Toast.LENGTH_SHORT).show();
            }else {
                final MaterialDialog dialog = new MaterialDialog(v.getContext());
                dialog.title("\u0626\u06c6\u0686\u06c8\u0631\u06d5\u0645\u0633\u0649\u0632\u061f").titleTextSize(18).titleTextColor(v.getContext().getResources().getColor(R.color.colorPrimary)).btnText("\u064a\u0627\u0642", "\u06be\u06d5\u0626\u06d5").show();
                // The first listener only closes the dialog. The second sends the delete request
                // and then closes the dialog without waiting for the reply.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                OkHttpUtils
                                        .get()
                                        .url(Constants.getUrl() + "&a=comment_dell")
                                        .addParams("id", id)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {

                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                Loger.e("--", NurApplication.token + "\n" + response);
                                                ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                                                if (serverMessage != null) {
                                                    // Both outcomes toast the server's title; only the
                                                    // "normal" status also posts the event that tells
                                                    // subscribers to refresh.
                                                    if (serverMessage.getStatus().equals("normal")) {
                                                        Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                                        DellStatusEvent event = new DellStatusEvent("dell");
                                                        EventBus.getDefault().post(event);

                                                    } else {
                                                        Toasty.normal(holder.getConvertView().getContext(), serverMessage.getTitle(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }


                                            }

                                        });
                                // Runs right after the request is queued, so onResponse arrives
                                // after the dialog is gone and uses the holder's view context
                                // instead.
                                dialog.dismiss();
                            }
                        });

            }
        }
    }
    private class AvaterClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Starts UserPageActivity with no extras.
            Intent intent = new Intent(v.getContext(), UserPageActivity.class);
            v.getContext().startActivity(intent);
        }
    }

}
