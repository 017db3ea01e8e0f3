/*
 * Lists ClingDevice entries by their friendly name and shows a marker next to the one set through
 * setDevice. setDevice only stores the reference and does not notify the adapter, so the caller
 * must refresh the list to move the marker.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.dalmevo.reader.NewVideo.clingutils.entity.ClingDevice;
import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DnlaSelectionAdapter extends CommonAdapter<ClingDevice> {
    public void setDevice(ClingDevice device) {
        this.device = device;
    }

    private ClingDevice device;


    public DnlaSelectionAdapter(Context context, int layoutId, List<ClingDevice> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, ClingDevice device, int position) {
        holder.setText(R.id.dnlaTv, device.getDevice().getDetails().getFriendlyName());
        ImageView imageView = holder.getView(R.id.dnlaSelecitonIv);
        // The match compares references, so the stored device must be the same object as the list
        // entry. INVISIBLE keeps the marker's space, so names stay aligned across rows.
        if (this.device == device)
            imageView.setVisibility(View.VISIBLE);
        else
            imageView.setVisibility(View.INVISIBLE);
    }


}
