/*
 * Indexable-list adapter for models. Letter sections get a title row from the same layout the
 * brand list uses. Each model row shows only the name of the Cars wrapped by its entity, using the
 * row layout that CarTipItem also uses. Holders are built per row kind and cast back when bound,
 * so each bind relies on getting the holder from its matching create method.
 */
package cn.dalmevo.reader.Uqur.Car;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalmevo.reader.R;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CarsAdapter extends IndexableAdapter<CarsEntity> {
    private LayoutInflater mInflater;

    public CarsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.u_car_index, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.u_car_index_item2, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CarsEntity cityEntity) {
        ContentVH vh = (ContentVH) holder;
        // Only the name is bound. This row looks up just car_name and no image view.
        vh.tvName.setText(cityEntity.getCars().getName());
    }

    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.index_text);
        }
    }

    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tvName;

        public ContentVH(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.car_name);
        }
    }

}
