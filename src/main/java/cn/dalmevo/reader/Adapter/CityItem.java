/*
 * Binds a City item to a row showing its name; tapping the row posts a CityChangeEvent with the
 * city's id and name on the default EventBus, leaving the reaction to whatever subscribers are
 * registered.
 */
package cn.dalmevo.reader.Adapter;

import android.view.View;

import cn.dalmevo.reader.Event.CityChangeEvent;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.City;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class CityItem implements ItemViewDelegate<Object> {


    @Override
    public boolean isForViewType(Object item, int position) {
        return (item instanceof City);

    }
    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        final City city = (City) o;
        holder.setText(R.id.cityName,city.getName());

        // A new listener is attached on every bind so a recycled row always reports the city it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new CityChangeEvent(city.getId(),city.getName()));
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.city_item;
    }
}
