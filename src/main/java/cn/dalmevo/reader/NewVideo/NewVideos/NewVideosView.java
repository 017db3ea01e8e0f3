/*
 * Contract between the fragment and its model: two asynchronous loads, each reporting through its
 * own listener with a success callback carrying parsed data and an error callback carrying a
 * message.
 */
package cn.dalmevo.reader.NewVideo.NewVideos;

import cn.dalmevo.reader.NewVideo.Bean.VideosDataBean;

import java.util.List;

import org.json.JSONArray;

public interface NewVideosView {
    void getFilterList(GetFilterListener getFilterListener);
    void getGridListData(String url,GetGridListDataListener gridListDataListenen);
    public interface GetFilterListener{
        void getFilterData(JSONArray array);
        void ErrorFilter(String errString);
    }

    public interface GetGridListDataListener{
        void getGridData(List<VideosDataBean.DataBean.VideosBean> videosdata);
        void getGridError(String errString);
    }
}
