/*
 * Item delegate for a multi-type recycler adapter that draws one brand cell in the header grid. It
 * claims only CarBrand items, fills in the brand's name and logo, and passes taps to the listener
 * it was given.
 */
package cn.dalmevo.reader.Uqur.Car;

import android.view.View;

import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CarHeaderItem implements ItemViewDelegate<Object> {

    CarHeaderClickListener listener;

    public CarHeaderItem(CarHeaderClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_car_header_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof CarBrand;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        final CarBrand car = (CarBrand) o;

        holder.setText(R.id.car_name, car.getName());
        SimpleDraweeView logo = holder.getView(R.id.logo_image);
        logo.setImageURI(car.getLogoUrl());

        // The click handler is replaced on every bind, so a recycled cell always reports the brand
        // it now shows. A null listener makes taps do nothing.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClick(car);
                }
            }
        });

    }
}
