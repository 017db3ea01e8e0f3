/*
 * Two-column filter view. The left column lists the FilterItems passed to initData. Tapping one
 * makes it the checked entry, then either reports it at once as a MiniCity or asks the server for
 * a sub-list to fill the right column. The final choice from either path goes to the
 * TwoListClickListener stored by setClickListener, which should be set before initData runs and
 * before any tap. The right column is hidden by each initData call and shown only after a
 * successful fetch.
 */
package cn.dalmevo.reader.Uqur.FilterView.TwoListFilter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Constant;
import cn.dalmevo.reader.Uqur.Model.FilterItem;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class TwoListSelector extends RelativeLayout {
    /**
     * Backs the left adapter; initData clears and refills this same instance rather than keeping
     * the caller's list.
     */
    public ArrayList<FilterItem> list;
    /**
     * Backs the right adapter and is refilled on each successful sub-list response.
     */
    public ArrayList<MiniCity> list2;
    public MultiItemTypeAdapter<Object> adapter;
    public MultiItemTypeAdapter<Object> adapter2;
    public RecyclerView recyclerView;
    public RecyclerView recyclerView2;
    Context context;
    TwoListClickListener twoListClickListener;

    public TwoListSelector(Context context) {
        super(context);
        init(context);
    }

    public TwoListSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors. The layout is inflated into this view before the finds, so it
     * must contain views with ids recyclerView and recyclerView2.
     */
    void init(Context context) {
        this.context = context;
        Loger.e("ss", "********************");
        View.inflate(context, R.layout.u_filter_twolist, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        list = new ArrayList<>();
        list2 = new ArrayList<>();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView2.setLayoutManager(new WrapContentLinearLayoutManager(context));
    }

    public void setClickListener(TwoListClickListener twoListClickListener) {
        this.twoListClickListener = twoListClickListener;
    }

    public void initData(final ArrayList<FilterItem> data) {
        list.clear();
        list.addAll(data);
        // A new adapter and delegate are built on every call, replacing any earlier ones.
        adapter = new MultiItemTypeAdapter<Object>(context, list);
        TwoListAdapterItem adapterItem = new TwoListAdapterItem(new CityClickListener() {
            @Override
            public void onClick(FilterItem item, int i) {
                // Each entry's value is compared with the tapped item's value using ==, so the
                // tapped entry itself always ends up checked and entries that do not match are
                // unchecked.
                for (int ii = 0; ii < list.size(); ii++) {
                    if (list.get(ii).getValue() == item.getValue())
                        list.get(ii).setCheked(true);
                    else
                        list.get(ii).setCheked(false);
                }
                // Refreshing the whole adapter lets TwoListAdapterItem repaint every row from the
                // new checked flags.
                adapter.notifyDataSetChanged();
                // Row 0 under a "city" parent type is reported directly, with no network call. For
                // example, a tap at position 0 sends a MiniCity carrying that item's key, its
                // value as id, its title and its parent type. A tap at position 2 loads a sub-list
                // instead. This path calls the listener without a null check.
                if (item.getParenttype().equals("city") && i == 0) {
                    MiniCity city = new MiniCity();
                    city.setKey(item.getKey());
                    city.setId(item.getValue());
                    city.setTitle(item.getTitle());
                    city.setParentType(item.getParenttype());
                    twoListClickListener.onClick(city);
                } else
                    initMiniCity(item);
            }
        });
        adapter.addItemViewDelegate(adapterItem);
        recyclerView.setAdapter(adapter);
        // The right column stays hidden until initMiniCity gets a usable response.
        recyclerView2.setVisibility(GONE);
    }

    /**
     * Sends an asynchronous GET to Constant.uqurUrl with a=location_city_list and city set to the
     * tapped item's value. The right column is filled in the callback.
     */
    void initMiniCity(final FilterItem item) {
        String key = "a";
        String action = "location_city_list";
        OkHttpUtils.get()
                .url(Constant.uqurUrl)
                .addParams(key, action)
                .addParams("city", item.getValue())
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves the right column exactly as it was.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage != null) {
                            // Only a non-null message whose status is "normal" changes the right
                            // column; any other response is ignored.
                            if (serverMessage.getStatus().equals("normal")) {
                                recyclerView2.setVisibility(VISIBLE);
                                list2.clear();
                                // The parent type of the tapped item is handed to the parser along
                                // with the raw response.
                                ArrayList<MiniCity> list3 = JsonUtils.getMiniCityList(response,item.getParenttype());
                                list2.addAll(list3);
                                adapter2 = new MultiItemTypeAdapter<Object>(context, list2);
                                // The listener is captured when this adapter is built, so a
                                // listener set later only affects sub-lists loaded afterwards.
                                TwoListAdapterItemMini adapterItem = new TwoListAdapterItemMini(twoListClickListener);
                                adapter2.addItemViewDelegate(adapterItem);
                                recyclerView2.setAdapter(adapter2);
                                recyclerView2.setVisibility(VISIBLE);
                            }
                        }
                    }
                });
    }


    /**
     * Receives the tapped left-column item and its bind-time position.
     */
    public interface CityClickListener {
        void onClick(FilterItem item, int i);
    }
}
