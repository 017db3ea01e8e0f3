/*
 * Requests one page of a video list by action and page number. The list parsed by SaveVideoBean is
 * then passed to a GetSaveVideoListener.
 */
package cn.dalmevo.reader.NewVideo.NewVideoSave;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.NewVideo.Bean.SaveVideoBean;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class NewVideoSaveModel implements NewVideoSaveView {
    @Override
    public void getSaveVideoList(String action, int page, final GetSaveVideoListener saveVideoListener) {
        OkHttpUtils.get()
                .url(Constants.getUrl())
                .addParams("a", action)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        saveVideoListener.onError("خاتالىق كۆرۈلدى ، قايتا سىناڭ");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty or null body returns without calling the listener, so a caller
                        // waiting on onSuccess or onError hears nothing for that request.
                        if (response == null || response.isEmpty()) return;
                        // Parsing is left to SaveVideoBean.newInstance, and onSuccess receives
                        // whatever getList() returns for that page.
                        SaveVideoBean saveVideoBean = SaveVideoBean.newInstance(response);
                        saveVideoListener.onSuccess(saveVideoBean.getList());
                    }
                });
    }
}
