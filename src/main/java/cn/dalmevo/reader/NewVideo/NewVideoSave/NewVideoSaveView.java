/*
 * Contract for paged video-list loading: one request method plus a callback that receives either
 * ListBean items or an error message.
 */
package cn.dalmevo.reader.NewVideo.NewVideoSave;

import cn.dalmevo.reader.NewVideo.Bean.SaveVideoBean;

import java.util.List;

public interface NewVideoSaveView {
    void getSaveVideoList(String action, int page, GetSaveVideoListener saveVideoListener);


    interface GetSaveVideoListener {
        void onSuccess(List<SaveVideoBean.ListBean> saveVideoBeans);
        void onError(String error);
    }
}
