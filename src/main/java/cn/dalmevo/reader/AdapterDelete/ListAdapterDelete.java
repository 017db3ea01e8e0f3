/*
 * Multi-type RecyclerView adapter over a list of Objects. It registers three item delegates, and
 * each one claims items by its own type test.
 */
package cn.dalmevo.reader.AdapterDelete;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class ListAdapterDelete extends MultiItemTypeAdapter<Object> {
    protected List<Object> mDatas;
    public Boolean isListPlay = false;


    public ListAdapterDelete(final Context mContext, List<Object> mNews, Object... type) {

        super(mContext, mNews);
        addItemViewDelegate(new CircleItem6IMGDell());
        addItemViewDelegate(new NewsItemDell());
        addItemViewDelegate(new VideoItemSmallDell());
        // This field hides the superclass field of the same name; both refer to mNews until
        // setDatas replaces both.
        this.mDatas = mNews;
        //通过类型 区分每个holder

    }

    /**
     * Replaces both the local field and the list held by the superclass.
     */
    public void setDatas(List<Object> datas) {
        this.mDatas = datas;
        super.mDatas = datas;
    }

}
