/*
 * Contract for loading column videos from a URL; the results or an error message come back through
 * the nested listener.
 */
package cn.dalmevo.reader.NewVideo.CommonColumn;

import cn.dalmevo.reader.NewVideo.Bean.VideosDataBean;

import java.util.List;

public interface CommonColumnView {
    void getVideoDatalist(String url, GetVideoDataListener videoDataListener);

    interface GetVideoDataListener {
        void onSuccessData(List<VideosDataBean.DataBean.VideosBean> videolist);

        void onErrorData(String errMsg);
    }
}
