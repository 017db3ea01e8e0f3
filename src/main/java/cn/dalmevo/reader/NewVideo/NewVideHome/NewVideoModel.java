/*
 * Supplies the data behind the video home screen. getMaincolumn builds four fixed column entries
 * synchronously, in the order the fragment reads them by index. getBannerListData first replays
 * the last saved home payload when the device is offline. It then fetches the payload named by the
 * column parameter, decrypts it, saves it over the cached copy and hands the adverts and video
 * sections to the listener, banner first. Network errors and undecodable replies are swallowed, so
 * the listener hears nothing when a request fails.
 */
package cn.dalmevo.reader.NewVideo.NewVideHome;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.NewVideo.Bean.NewVideoColumnData;
import cn.dalmevo.reader.NewVideo.Bean.VideoHomeData;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.Aes;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.NetWorkUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewVideoModel implements NewVideoView{
    @Override
    public void getMaincolumn(GetMainColumnListener listener) {
        // This order is what NewVideoHomeFragment relies on: it reads indices 0 to 3 as the
        // classic, recommended, video and news shortcuts.
        List<NewVideoColumnData> newsColumnData = new ArrayList<>();
        newsColumnData.add(new NewVideoColumnData("نادىر", R.mipmap.home_cat_hot));
        newsColumnData.add(new NewVideoColumnData("تەۋسىيە", R.mipmap.home_cat_free));
        newsColumnData.add(new NewVideoColumnData("فىلىم قاتارى", R.mipmap.home_cat_videos));
        newsColumnData.add(new NewVideoColumnData("خەۋەرلەر", R.mipmap.home_cat_news));
        listener.ColumnData(newsColumnData);
    }

    @Override
    public void getBannerListData(String columnParam,BannerListDataListener bannerListDataListener) {
        VideoHomeData videoHomeData;

        if (!NetWorkUtils.isNetworkConnected(NurApplication.mContext)) {
            // Offline only: the cached payload is delivered synchronously before the request is
            // sent, so the listener can receive both a cached and a fresh result.
            String localVideoHomeData = PreferencesUtils.getString(NurApplication.mContext, "NewVideoHomeRequest", "");
            if (!localVideoHomeData.isEmpty()) {
                videoHomeData = JsonUtils.getVideoHomeData(localVideoHomeData);
                bannerListDataListener.getBannerData(videoHomeData.getData().getAdvert());
                bannerListDataListener.getHomeData(videoHomeData.getData().getVideos());
            }
        }
        OkHttpUtils.get()
                .url(Constants.getUrl())
                .addParams("a",columnParam)
                .build()
                .execute(new StringCallback() {
                    // Errors produce no callback, so the screen keeps whatever it showed last.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        String decryptData;
                        try {
                            if (response!=null&&!response.isEmpty()){
                                decryptData = Aes.aesDecrypt(response, "AES_KEY_PLACEHOLDER");
                                if (decryptData!=null&&!decryptData.isEmpty()){
                                    // Only a non-empty decryption replaces the saved copy, and it
                                    // is stored before it is parsed.
                                    PreferencesUtils.putString(NurApplication.mContext,"NewVideoHomeRequest",decryptData);
                                    VideoHomeData videoHomeData = JsonUtils.getVideoHomeData(decryptData);
                                    bannerListDataListener.getBannerData(videoHomeData.getData().getAdvert());
                                    bannerListDataListener.getHomeData(videoHomeData.getData().getVideos());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
}
