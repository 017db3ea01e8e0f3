/*
 * Shows car brands in an indexable list. Each letter section gets a title row that shows its index
 * text. Each brand row shows the brand's name and loads its logo URL into a Fresco image view.
 * Holders are built from two layouts and cast back in the bind methods, so each bind method relies
 * on getting the holder type that its matching create method built.
 */
package cn.dalmevo.reader.Uqur.Car;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CarBrandsAdapter extends IndexableAdapter<CarBrandsEntity> {
    private LayoutInflater mInflater;

    public CarBrandsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Title rows use the same u_car_index layout as CarsAdapter, so both indexed lists share
        // one section-header look.
        View view = mInflater.inflate(R.layout.u_car_index, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.u_car_index_item1, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CarBrandsEntity cityEntity) {
        ContentVH vh = (ContentVH) holder;
        // Both the name and the logo come from the CarBrand wrapped by the entity, which is the
        // object JsonUtils.getCarBrandsList built.
        vh.tvName.setText(cityEntity.getCarBrand().getName());
        // Fresco loads the logo from the URL string asynchronously, so the row can show before its
        // image arrives.
        vh.logo.setImageURI(cityEntity.getCarBrand().getLogoUrl());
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
        SimpleDraweeView logo;

        public ContentVH(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.car_name);
            logo = (SimpleDraweeView) itemView.findViewById(R.id.logo_image);
        }
    }

}
