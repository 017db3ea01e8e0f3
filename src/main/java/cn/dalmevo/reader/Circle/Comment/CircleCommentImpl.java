/*
 * Contract for the circle comment requests: loading a page of comments, posting a comment or
 * reply, and liking a comment. Each request reports back through its own callback interface.
 */
package cn.dalmevo.reader.Circle.Comment;

import android.app.Activity;

import java.util.List;

import cn.dalmevo.reader.News.Model.Comment;

/**
 * Requests of the circle comment screen and their callbacks.
 */
public interface CircleCommentImpl {

    /**
     * @param type sort order: "hand" (likes), "new" or "old"
     */
    void getCommentListData(String id, String type, String page, CommentDataCallback callback);

    /**
     * @param commentId the comment replied to ("" for a comment on the post)
     */
    void setComment(String id, String content, String commentId, SetCommentCallback callback);

    /**
     * The Activity is needed to start the login flow and to read error strings.
     */
    void setLike(String id, Activity activity, SetLikeCallback callback);

    /**
     * Receives the parsed comments of one page; no error method exists.
     */
    interface CommentDataCallback {
        void onJsonIntentData(List<Comment> commentList);
    }

    interface SetCommentCallback {
        void onSetCommentSuccess(String json);

        void onSetCommentError(String errorMsg);
    }

    interface SetLikeCallback {
        void onLikeSuccess(String json);

        void onLikeError(String errorMsg);
    }
}
