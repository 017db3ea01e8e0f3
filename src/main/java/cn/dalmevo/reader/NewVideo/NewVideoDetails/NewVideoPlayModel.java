/*
 * Sends the video page's server requests through OkHttpUtils to the base address from
 * Constants.getUrl(), with the action carried as the a parameter, and hands each outcome to a
 * listener the caller supplies. Network failures reach the listener's error method, mostly with a
 * fixed message. A null or empty body ends the callback without calling the listener. Comment,
 * list, like, save and report replies are passed on as raw strings. The detail and play-address
 * replies are first AES-decrypted and then parsed into beans.
 */
package cn.dalmevo.reader.NewVideo.NewVideoDetails;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.NewVideo.Bean.GetVideoUrl;
import cn.dalmevo.reader.NewVideo.Bean.VideoDetailBean;
import cn.dalmevo.reader.Utils.Aes;
import cn.dalmevo.reader.Utils.JsonUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class NewVideoPlayModel implements NewVideoPlayView {
    @Override
    public void setSaveVideo(String id, String action, final SetSaveVideoListener setSaveVideoListener) {
        OkHttpUtils.get()
                .url(Constants.getUrl())
                .addParams("a", action)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure gives SaveError the same fixed message, and the
                        // exception itself is not passed on.
                        setSaveVideoListener.SaveError("خاتالىق ئۇچۇرى كۆرۈلدى!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null or empty body returns here, so neither SaveSuccess nor SaveError
                        // is called for it.
                        if (response==null||response.isEmpty())return;
                        setSaveVideoListener.SaveSuccess(response);
                    }
                });
    }

    @Override
    public void setVideoComment(String id, String content, final SetVideoCommentListener setVideoCommentListener) {
        // Unlike the GET requests, the action is appended to the URL text, while id and content
        // travel as POST form fields. The suffix begins with an ampersand, so it joins whatever
        // query Constants.getUrl() returns.
        OkHttpUtils.post()
                .url(Constants.getUrl()+"&a=movie_comment_post")
                .addParams("id",id)
                .addParams("content",content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error is reported through setCommentError with a fixed
                        // message.
                        setVideoCommentListener.setCommentError("خاتالىق ئۇچۇرى كۆرۈلدى!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response==null||response.isEmpty())return;
                        setVideoCommentListener.setCommentSuccess(response);
                    }
                });
    }

    @Override
    public void getVideoCommentList(String action, int page, String id, final GetVideoCommentListListener getVideoListListener) {
        OkHttpUtils.get()
                .url(Constants.getUrl())
                .addParams("a",action)
                .addParams("id",id)
                .addParams("page",page+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getVideoListListener.getCommentListError("خاتالىق ئۇچۇرى كۆرۈلدى!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response==null||response.isEmpty())return;
                        getVideoListListener.getCommentListData(response);
                    }
                });
    }

    @Override
    public void getVideoDetail(String id, final GetVideoDetailListener getNewVideoListener) {
        GetBuilder builder = OkHttpUtils.get()
                .url(Constants.getUrl())
                .addParams("a", "movie_detail")
                .addParams("id", id);
        // Ids shorter than 30 characters also get type_id=66: a 5-character id such as 12345 gets
        // it, while a 32-character id does not.
        if (id.length()<30){
            builder.addParams("type_id","66");
        }
                builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getNewVideoListener.getVideoDetailError("خاتالىق كۆرۈلدى ، قايتا سىناڭ");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null || response.isEmpty()) return;
                        try {
                            // The body arrives encrypted, and Aes.aesDecrypt with a fixed key
                            // turns it into JSON text. A null or empty result ends the callback
                            // without calling the listener.
                            response = Aes.aesDecrypt(response, "YOUR_16_BYTE_KEY");
                            if (response!=null&&!response.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(response);
                                // When data is absent or JSON null, the reply's title string is
                                // reported as the error and parsing stops. optString yields an
                                // empty string if title is missing too.
                                if (jsonObject.isNull("data")){
                                    getNewVideoListener.getVideoDetailError(jsonObject.optString("title"));
                                    return;
                                }
                                // The same decrypted text is parsed a second time into a
                                // VideoDetailBean. If its data is still null, the bean's title
                                // becomes the error message.
                                VideoDetailBean responseBean = JsonUtils.getVideoDetailBean(response);
                                if (responseBean.getData()!=null){
                                    getNewVideoListener.getVideoDetailData(responseBean.getData());
                                }else{
                                    getNewVideoListener.getVideoDetailError(responseBean.getTitle());
                                }
                            }
                        }catch (Exception e){
                            // Decryption, JSON and bean-parsing exceptions are only printed, so in
                            // that case the listener receives neither data nor an error.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getVideoUrl(String id, final GetVideoUrlListener getNewVideoUrlListener) {
        OkHttpUtils.get()
                .url(Constants.getUrl())
                .addParams("a","movie_get_url")
                .addParams("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike the other requests, this error path forwards the exception's own
                        // message, which may be null.
                        getNewVideoUrlListener.onErrorUrl(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null || response.isEmpty()) return;
                        try {
                            // Uses the same decryption step as the detail reply. The plain text
                            // then goes to GetVideoUrl.newInstance, and the result goes to
                            // onSuccessUrl without further checks.
                            response = Aes.aesDecrypt(response, "YOUR_16_BYTE_KEY");
                            if (response!=null&&!response.isEmpty()) {
                                GetVideoUrl videoUrl = GetVideoUrl.newInstance(response);
                                getNewVideoUrlListener.onSuccessUrl(videoUrl);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void setCommentLike(String action, String commentId, final SetCommentLikeListener setCommentLikeListener) {
        // Sends the comment id as id with the fixed action movie_comment_hand. The reply string
        // goes to onSuccess unchanged.
        OkHttpUtils.get()
                .url(Constants.getUrl())
                .addParams("a", "movie_comment_hand")
                .addParams("id", commentId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        setCommentLikeListener.onError("خاتالىق كۆرۈلدى ، قايتا سىناڭ");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null || response.isEmpty()) return;
                        setCommentLikeListener.onSuccess(response);
                    }
                });
    }

    @Override
    public void setReport(String id, String content, final SetReportLikeListener reportLikeListener) {
        // Posts a report the same way as setVideoComment: the action goes in the URL suffix, and
        // id and content go as form fields.
        OkHttpUtils.post()
                .url(Constants.getUrl() + "&a=movie_report_post")
                .addParams("id", id)
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reportLikeListener.onError("خاتالىق ئۇچۇرى كۆرۈلدى!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response==null||response.isEmpty())return;
                        reportLikeListener.onSuccess(response);
                    }
                });
    }
}
