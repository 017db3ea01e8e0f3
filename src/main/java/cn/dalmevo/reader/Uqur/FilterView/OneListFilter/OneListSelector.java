/*
 * Hosts a vertical list of single-choice filter rows inside a RelativeLayout. initData copies the
 * given items and builds a new MultiItemTypeAdapter that holds one OneListAdapterItem, which
 * renders the rows and forwards clicks to the listener set through setClickListener.
 */
package cn.dalmevo.reader.Uqur.FilterView.OneListFilter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Model.FilterItem;
import cn.dalmevo.reader.Utils.Loger;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class OneListSelector extends RelativeLayout {

    public RecyclerView recyclerView;
    public ArrayList<FilterItem> list;
    public MultiItemTypeAdapter<Object> adapter;
    Context context;
    OneListClickListener oneListClickListener;

    public OneListSelector(Context context) {
        super(context);
        init(context);
    }

    public OneListSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    void init(Context context){
        this.context = context;
        Loger.e("ss","********************");
        View.inflate(context, R.layout.u_filter_onelist,this);
        recyclerView  = findViewById(R.id.recyclerView);
        list = new ArrayList<>();

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
    }

    /**
     * The listener reaches the delegate only when initData runs, so this must be called before
     * initData to take effect.
     */
    public void setClickListener(OneListClickListener _oneListClickListener){
        oneListClickListener = _oneListClickListener;
    }

    public void initData(ArrayList<FilterItem> _list){

        // Copies into the existing list, so later changes to the caller's list do not reach the
        // adapter.
        list.clear();
        list.addAll(_list);
        adapter  = new MultiItemTypeAdapter<Object>(context,list);
        OneListAdapterItem  oneListAdapterItem =  new OneListAdapterItem(oneListClickListener);

        // Only items of type "one_center" match this delegate, so the list should hold nothing
        // else.
        adapter.addItemViewDelegate(oneListAdapterItem);
        recyclerView.setAdapter(adapter);


    }
}
