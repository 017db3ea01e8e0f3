/*
 * Declares the request operations for a video's detail page, with one callback interface per
 * operation. Each callback pairs a success method with an error method that takes a message
 * string.
 */
package cn.dalmevo.reader.NewVideo.NewVideoDetails;

import cn.dalmevo.reader.NewVideo.Bean.GetVideoUrl;
import cn.dalmevo.reader.NewVideo.Bean.VideoDetailBean;

public interface NewVideoPlayView {
    void setSaveVideo(String id, String action, SetSaveVideoListener setSaveVideoListener);
    void setVideoComment(String id,String content,SetVideoCommentListener setVideoCommentListener);
    void getVideoCommentList(String action,int page,String id,GetVideoCommentListListener getVideoListListener);
    void getVideoDetail(String id, GetVideoDetailListener getNewVideosListListener);
    void getVideoUrl(String id, GetVideoUrlListener getNewVideoUrlListener);
    void setCommentLike(String  action,String commentId, SetCommentLikeListener setCommentLikeListener);
    void setReport(String id,String content,SetReportLikeListener setReportLikeListener);
    interface SetSaveVideoListener{
        void SaveSuccess(String response);
        void SaveError(String error);
    }
    interface SetVideoCommentListener{
        void setCommentSuccess(String response);
        void setCommentError(String error);
    }
    interface GetVideoCommentListListener{
        void getCommentListData(String response);
        void getCommentListError(String error);
    }
    /**
     * Only this callback and GetVideoUrlListener receive parsed objects; the other success methods
     * receive a String.
     */
    interface GetVideoDetailListener{
        void getVideoDetailData(VideoDetailBean.DataBean dataBean);
        void getVideoDetailError(String error);
    }
    /**
     * onErrorUrl can get a null message, because NewVideoPlayModel passes the exception's
     * getMessage() straight through.
     */
    interface GetVideoUrlListener{

        void onSuccessUrl(GetVideoUrl data);

        void onErrorUrl(String message);
    }
    interface SetCommentLikeListener{
        void onSuccess(String response);
        void onError(String error);
    }
    /**
     * setReport takes this listener, and its onSuccess gets the report reply text.
     */
    interface SetReportLikeListener{
        void onSuccess(String response);
        void onError(String error);
    }
}
