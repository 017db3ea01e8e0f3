/*
 * Backs a ListView of report reasons, each shown as a CheckBox labelled with the reason's title.
 * Checking and unchecking add or remove the title in chekStatusList, which callers read through
 * getChekStatusList. Because rows are recycled, each bind restores the box's state from that list.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import cn.dalmevo.reader.NewVideo.Bean.VideoDetailBean;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

/**
 * Check list of report reasons; getChekStatusList() holds the titles of the checked ones, in the
 * order they were checked.
 */
public class ReportDialogListAdapter extends BaseAdapter {

    private List<VideoDetailBean.DataBean.ReportDataListBean> list;
    private Context context;
    /**
     * Holds titles, not positions, and is matched by title, so reasons that share a title check
     * and uncheck together.
     */
    private List<String> chekStatusList = new ArrayList<>();

    public ReportDialogListAdapter(List<VideoDetailBean.DataBean.ReportDataListBean> list, Context context) {
        // A null list is treated as empty, so getCount returns 0.
        this.list = list == null ? new ArrayList<VideoDetailBean.DataBean.ReportDataListBean>() : list;
        this.context = context;
    }

    public List<String> getChekStatusList() {
        return chekStatusList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_list_item, parent, false);
        }
        final String title = list.get(position).getTitle();
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.reportCheck);
        // The old listener comes off before setChecked, or restoring a recycled row would add or
        // remove the title of whatever row it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setTypeface(NurApplication.UIFont);
        checkBox.setText(title);
        // The checked state comes from the list, never from the recycled view.
        checkBox.setChecked(chekStatusList.contains(title));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chekStatusList.add(title);
                } else {
                    // remove(Object) drops the first matching title.
                    chekStatusList.remove(title);
                }
            }
        });
        return convertView;
    }
}
