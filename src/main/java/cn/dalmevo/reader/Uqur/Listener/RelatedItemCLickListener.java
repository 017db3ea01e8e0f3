/*
 * Click handler that opens the screen for one related entry. ListTypeUtils picks the Intent from
 * the list type, and the id and type travel as the extras "info_id" and "list_type". Both setters
 * should be called before a click, since the getters are read only when the click happens.
 */
package cn.dalmevo.reader.Uqur.Listener;

import android.content.Intent;
import android.view.View;

import cn.dalmevo.reader.Uqur.Utils.ListTypeUtils;

/**
 * 相关列表点击事件
 */
public class RelatedItemCLickListener implements View.OnClickListener {

    private String infoId;
    private String listType;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public void onClick(View v) {
        // The Intent is built and started from the clicked view's own context.
        Intent intent = ListTypeUtils.getOpenIntent(getListType(),v.getContext());
        intent.putExtra("info_id", getInfoId());
        intent.putExtra("list_type", getListType());
        v.getContext().startActivity(intent);
    }
}
