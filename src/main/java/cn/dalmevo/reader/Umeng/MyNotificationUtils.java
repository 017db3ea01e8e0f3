/*
 * Turns a push notification's key/value payload into the matching screen launch. The msg_type
 * entry chooses the target. News items, fan lists and system messages build an Intent directly,
 * which is started at the end of openNotification. Video types first ask the server whether the
 * video is vertical and start the player from the network callback. A payload without msg_type but
 * with an id opens as a news item. Each launch carries FLAG_ACTIVITY_NEW_TASK so that a
 * non-Activity context can start it.
 */
package cn.dalmevo.reader.Umeng;

import android.content.Context;
import android.content.Intent;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.User.MsgContentActivity;
import cn.dalmevo.reader.User.UserAvatarListActivity;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Video.DouYin.DouyinActivityJz;
import cn.dalmevo.reader.Video.VideoShowActivityNew;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class MyNotificationUtils {
    /**
     * A field rather than a local, so the anonymous HTTP callback can assign it as well as the
     * synchronous path.
     */
    Intent intent=null;

    public void openNotification(final Context context, final Map<String, String> map){
        if (map.containsKey("msg_type")) {
            switch (map.get("msg_type")) {
                case "news":
                case "news_comment":
                    intent = new Intent(context, NewsShowActivityNew.class);
                    intent.putExtra("id", map.get("id"));
                    break;
                case "video":
                case "video_hand":
                case "video_comment":
                    // The video case builds no Intent here, because the HTTP result decides which
                    // player opens; the launch happens inside the callback, not at the end of the
                    // method.
                    OkHttpUtils.get().url(Constants.getUrl())
                            .addParams("a", "video_is_vertical")
                            .addParams("id", "" + map.get("id"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // If the orientation lookup fails, the standard video player
                                    // opens as a fallback with an empty image.
                                    intent = new Intent(context, VideoShowActivityNew.class);
                                    intent.putExtra("id", map.get("id"));
                                    intent.putExtra("img", "");
                                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    ServerMessage message = JsonUtils.getServerMessage(response);
                                    // An unparseable response opens nothing.
                                    if (message == null) {
                                        return;
                                    }
                                    // Only a status of "normal" leads to a launch; any other
                                    // status opens nothing.
                                    if (message.getStatus().equals("normal")) {
                                        try {
                                            boolean vertical = JsonUtils.isVerticalVideo(response);
                                            // Vertical videos go to the short-video player, which
                                            // takes image and unixTime extras instead of img.
                                            if (vertical) {
                                                //抖音播放器方式打开视频链接
                                                intent = new Intent(context, DouyinActivityJz.class);
                                                intent.putExtra("id", map.get("id"));
                                                intent.putExtra("image", "");
                                                intent.putExtra("unixTime", "");
                                                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                            } else {
                                                //正常方式打开视频链接
                                                intent = new Intent(context, VideoShowActivityNew.class);
                                                intent.putExtra("id", map.get("id"));
                                                intent.putExtra("img", "");
                                                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            });
                    break;
                case "fan_list":
                    intent = new Intent(context, UserAvatarListActivity.class);
                    intent.putExtra("action","home_fan_list");
                    intent.putExtra("userid", map.get("id"));
                    // The title is a fixed escaped string for the fan list screen.
                    intent.putExtra("title","\u0626\u06D5\u06AF\u06D5\u0634\u0643\u06C8\u0686\u0649\u0644\u0649\u0631\u0649\u0645");
                    break;
                case "system":
                    intent = new Intent(context, MsgContentActivity.class);
                    // System messages are keyed by msg_id, not id.
                    intent.putExtra("id", map.get("msg_id"));
                    break;
                default:
                    break;
            }
        }else {
            // Payloads without msg_type fall back to treating id as a news article.
            if (map.containsKey("id")) {
                intent = new Intent(context, NewsShowActivityNew.class);
                intent.putExtra("id", map.get("id"));
            }
        }

        if (intent != null) {
            // setFlags replaces any flags already set on the Intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
