/*
 * Loads one page of column videos. When the device is offline it first replays a locally saved
 * copy, then it asks the network. The saved copy sits under one preference key that every URL
 * shares. A network reply is decrypted, saved over that copy, parsed and passed to the listener,
 * so an offline call can report success twice. HTTP failures go to onErrorData. An empty reply, an
 * empty decryption or a parsing exception is only logged and produces no callback.
 */
package cn.dalmevo.reader.NewVideo.CommonColumn;

import cn.dalmevo.reader.NewVideo.Bean.VideosDataBean;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.Utils.Aes;
import cn.dalmevo.reader.Utils.NetWorkUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CommonColumnModel implements CommonColumnView {
    @Override
    public void getVideoDatalist(String url, GetVideoDataListener videoDataListener) {
        //本地查询数据
        VideosDataBean videodatabean;
        // The cached list is delivered synchronously, before the request is queued, and only when
        // offline; an empty stored string means nothing was saved.
        if (!NetWorkUtils.isNetworkConnected(NurApplication.mContext)) {
            String localVideoData = PreferencesUtils.getString(NurApplication.mContext, "commonVideoColumn", "");
            if (!localVideoData.isEmpty()) {
                videodatabean = VideosDataBean.getInstance(localVideoData);
                List<VideosDataBean.DataBean.VideosBean> videolist = videodatabean.getData().getVideos();
                videoDataListener.onSuccessData(videolist);
            }
        }
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                videoDataListener.onErrorData(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null && !response.isEmpty()) {
                    String decryptData;
                    try {
                        decryptData = Aes.aesDecrypt(response, "AES_KEY_PLACEHOLDER");
                        if (decryptData != null && !decryptData.isEmpty()) {
                            //保存看过的列表数据
                            PreferencesUtils.putString(NurApplication.mContext, "commonVideoColumn", decryptData);
                            VideosDataBean videodatabean = VideosDataBean.getInstance(decryptData);
                            List<VideosDataBean.DataBean.VideosBean> videolist = videodatabean.getData().getVideos();
                            videoDataListener.onSuccessData(videolist);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }
}
