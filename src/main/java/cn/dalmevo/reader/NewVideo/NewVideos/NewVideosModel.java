/*
 * Fetches the filter list and pages of the video grid with OkHttpUtils and reports through the
 * listeners declared in NewVideosView. Each successful reply is stored in preferences: the filter
 * reply raw under "newVideoFilter", and the grid reply after AES decryption under
 * "newVideoGridList". With no network, the stored copy is delivered first and the request is still
 * sent, so a listener may be called twice. Network failures pass the exception message to the
 * error callback, while parse failures are only printed.
 */
package cn.dalmevo.reader.NewVideo.NewVideos;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.NewVideo.Bean.VideosDataBean;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.Utils.Aes;
import cn.dalmevo.reader.Utils.NetWorkUtils;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewVideosModel implements NewVideosView{

    @Override
    public void getFilterList(final GetFilterListener getFilterListener) {
        if (!NetWorkUtils.isNetworkConnected(NurApplication.mContext)) {
            String filterJson=PreferencesUtils.getString(NurApplication.mContext,"newVideoFilter","");
            if (!filterJson.isEmpty()) {
                try {
                    JSONObject SJSON = new JSONObject(filterJson);
                    JSONObject data = SJSON.optJSONObject("data");
                    // A cached or live response with no "data" object is treated as having no
                    // filter array and reported as an error.
                    JSONArray array = data != null ? data.optJSONArray("filter") : null;
                    // An absent or empty filter array goes to ErrorFilter with a fixed message
                    // instead of getFilterData.
                    if (array != null && array.length() > 0) {
                      getFilterListener.getFilterData(array);
                    }else {
                        getFilterListener.ErrorFilter("\u067e\u0627\u0631\u0627\u0645\u0649\u062a\u0649\u0631 \u0642\u06c7\u0631\u06c7\u0642");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        OkHttpUtils.get().url(Constants.getUrl()).addParams("a","help_movie_category_filter_list").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getFilterListener.ErrorFilter(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response!=null && !response.isEmpty()) {
                            // The raw reply is stored before parsing, so a reply that then fails
                            // to parse still replaces the cached copy.
                            PreferencesUtils.putString(NurApplication.mContext,"newVideoFilter",response);
                            try {
                                JSONObject SJSON = new JSONObject(response);
                                JSONObject data = SJSON.optJSONObject("data");
                                JSONArray array = data != null ? data.optJSONArray("filter") : null;
                                if (array != null && array.length() > 0) {
                                    getFilterListener.getFilterData(array);
                                }else {
                                    getFilterListener.ErrorFilter("\u067e\u0627\u0631\u0627\u0645\u0649\u062a\u0649\u0631 \u0642\u06c7\u0631\u06c7\u0642");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void getGridListData(String url, final GetGridListDataListener gridListDataListenen) {
        if (!NetWorkUtils.isNetworkConnected(NurApplication.mContext)) {
            // A single cache key serves every URL, so when offline, any page or filter receives
            // the last grid reply that was stored.
            String gridListJson=PreferencesUtils.getString(NurApplication.mContext,"newVideoGridList","");
            if (!gridListJson.isEmpty()) {
               VideosDataBean videosDataBean=VideosDataBean.getInstance(gridListJson);
                gridListDataListenen.getGridData(videosDataBean.getData().getVideos());
            }
        }
        OkHttpUtils.get().url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        gridListDataListenen.getGridError(e.getMessage());
                    }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null && !response.isEmpty()) {
                                try {
                                    // The reply body arrives encrypted; only the decrypted text is
                                    // cached and parsed.
                                    String result = Aes.aesDecrypt(response, "YOUR_AES_KEY_16B");
                                    if (result != null && !result.isEmpty()) {
                                        PreferencesUtils.putString(NurApplication.mContext,"newVideoGridList",result);
                                        VideosDataBean videosDataBean=VideosDataBean.getInstance(result);
                                        gridListDataListenen.getGridData(videosDataBean.getData().getVideos());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                });
    }
}
