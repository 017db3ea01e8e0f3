/*
 * Item delegate that draws one model row in the model panel. It claims only Cars items, shows the
 * model's name, and passes taps to its listener.
 */
package cn.dalmevo.reader.Uqur.Car;

import android.view.View;

import cn.dalmevo.reader.R;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CarTipItem implements ItemViewDelegate<Object> {

    CarClickListener listener;

    public CarTipItem(CarClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.u_car_index_item2;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof Cars;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        final Cars car = (Cars) o;

        holder.setText(R.id.car_name, car.getName());

        // Rebinding replaces the click handler, so a recycled row reports the model it now shows.
        // With a null listener, taps are ignored.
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
