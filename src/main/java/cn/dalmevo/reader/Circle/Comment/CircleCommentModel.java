/*
 * Implements the circle comment requests with OkHttpUtils against Constants.getUrl(), choosing the
 * action by the "a" parameter. The list request passes only the parsed Comment objects to its
 * callback, posting hands the raw response to its caller, and liking first checks for a login
 * token, then reads the state field of the reply.
 */
package cn.dalmevo.reader.Circle.Comment;

import android.app.Activity;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.News.Model.Comment;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import okhttp3.Call;

/**
 * Circle comment requests: the comment list (circle_comment_list), posting a comment (circle_comment_post)
 * and liking a comment (circle_comment_hand).
 */
public class CircleCommentModel implements CircleCommentImpl {

    @Override
    public void getCommentListData(String id, String type, String page, final CommentDataCallback callback) {
        // id, sort order and page go as query parameters of a GET.
        OkHttpUtils.get().url(Constants.getUrl())
                .addParams("a", "circle_comment_list")
                .addParams("id", id)
                .addParams("ord", type)
                .addParams("page", page)
                .build().execute(new StringCallback() {
            // A failed request adds nothing; the list stays as it is.
            @Override
            public void onError(Call call, Exception e, int i) {
                Loger.e("circle_comment_list", "" + e);
            }

            @Override
            public void onResponse(String response, int i) {
                List<Comment> comments = new ArrayList<>();
                // JsonUtils.getNewsList can yield several model types; only Comment items are
                // passed on.
                for (Object item : JsonUtils.getNewsList(response, "comment_list")) {
                    if (item instanceof Comment) {
                        comments.add((Comment) item);
                    }
                }
                // Called even when nothing parsed, so the caller gets an empty list.
                callback.onJsonIntentData(comments);
            }
        });
    }

    @Override
    public void setComment(String id, String content, String commentId, final SetCommentCallback callback) {
        // Sent as a POST with the login token; the response is passed on unparsed whatever its
        // state.
        OkHttpUtils.post()
                .url(Constants.getUrl() + "&a=circle_comment_post")
                .addParams("access_token", NurApplication.token)
                .addParams("id", id)
                .addParams("content", "" + content)
                .addParams("comment_id", "" + commentId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                callback.onSetCommentError("" + e);
            }

            @Override
            public void onResponse(String response, int i) {
                callback.onSetCommentSuccess(response);
            }
        });
    }

    /**
     * Liking needs a login: without one the error says so and the login screen opens.
     */
    @Override
    public void setLike(String id, final Activity activity, final SetLikeCallback callback) {
        // An empty token means no login: a fixed message is reported, the login screen opens when
        // the Activity is a BaseSupportActivity, and no request is sent.
        if (NurApplication.token.equals("")) {
            callback.onLikeError("\u062a\u06d0\u062e\u0649 \u062a\u06d0\u0632\u0649\u0645\u0644\u0649\u062a\u0649\u067e \u0643\u0649\u0631\u0645\u06d5\u067e\u0633\u0649\u0632");
            if (activity instanceof BaseSupportActivity) {
                ((BaseSupportActivity) activity).startLogin();
            }
            return;
        }
        OkHttpUtils.get().url(Constants.getUrl() + "&a=circle_comment_hand")
                .addParams("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                callback.onLikeError(activity.getString(R.string.network_error));
            }

            // The reply carries "status" ("1" liked) and "count"; any state other than "normal" is
            // shown as an error with the server's title.
            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // optString returns "" for a missing key, so a reply without a state counts as
                    // an error.
                    if ("normal".equals(obj.optString("state"))) {
                        callback.onLikeSuccess(response);
                    } else {
                        callback.onLikeError(obj.optString("title"));
                    }
                } catch (Exception e) {
                    callback.onLikeError(activity.getString(R.string.network_error));
                }
            }
        });
    }
}
