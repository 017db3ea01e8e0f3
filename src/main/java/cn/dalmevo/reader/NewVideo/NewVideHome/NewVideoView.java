/*
 * Contract for the data on the video home screen: a fixed set of column entries, plus banner
 * adverts and video sections fetched for a column parameter. Each kind of data is handed back
 * through its own listener callback.
 */
package cn.dalmevo.reader.NewVideo.NewVideHome;

import cn.dalmevo.reader.NewVideo.Bean.NewVideoColumnData;
import cn.dalmevo.reader.NewVideo.Bean.VideoHomeData;

import java.util.List;

public interface NewVideoView {
    void getMaincolumn(GetMainColumnListener listener);

    void getBannerListData(String columnParam,BannerListDataListener bannerListDataListener);

    interface GetMainColumnListener{
        void ColumnData(List<NewVideoColumnData> columnDatalist);
    }
    interface BannerListDataListener{

        void getBannerData(List<VideoHomeData.DataBean.AdvertBean> bannerList);

        void getHomeData(List<VideoHomeData.DataBean.VideosBean> homeDataList);
    }
}
