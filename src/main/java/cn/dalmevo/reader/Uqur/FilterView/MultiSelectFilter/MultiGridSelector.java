/*
 * Shows filter options in a three-column grid where several can be picked at once, and reports the
 * choice as one comma-joined value. initData copies the options, restores earlier selections from
 * NurApplication.uqurFilterMap into paramList, builds a fresh ItemAdapter and wires the refresh
 * and ok buttons. paramList is the shared selection state: the adapter reads it to style each
 * cell, and item clicks add or remove values and then rebind the whole grid. The first option's
 * key stands for the whole grid, both when restoring and when reporting.
 */
package cn.dalmevo.reader.Uqur.FilterView.MultiSelectFilter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Model.FilterItem;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.View.MTextView;

import java.util.ArrayList;

public class MultiGridSelector extends RelativeLayout {
    public RecyclerView recyclerView;
    public ArrayList<FilterItem> list;
    /**
     * Selected option values in the order they were added; public, shared with ItemAdapter and
     * reset on each initData.
     */
    public ArrayList<String> paramList = new ArrayList<>();
    Context context;
    MultiSelectorClickListener multiSelectorClickListener;
    Boolean isNull  = true;

    public MultiGridSelector(Context context) {
        super(context);
        init(context);
    }

    public MultiGridSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    void init(Context context){
        this.context = context;
        Loger.e("ss","********************");
        View.inflate(context, R.layout.u_filter_multigrid,this);
        recyclerView  = findViewById(R.id.recyclerView);
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
    }

    public void setClickListener(MultiSelectorClickListener _multiSelectorClickListener){
        multiSelectorClickListener = _multiSelectorClickListener;
    }

    /**
     * Call setClickListener before the user can press ok, because the listener is invoked without
     * a null check. Each call replaces the adapter and both button listeners.
     */
    public void initData(ArrayList<FilterItem> _list){
        list.clear();
        list.addAll(_list);
        paramList.clear();
        if (list.size()>0) {
            // restore the previously selected values, stored comma-separated
            if (NurApplication.uqurFilterMap.containsKey(list.get(0).getKey())){
                // For example, a stored " 2, 5,,7 " is trimmed and split into "2", " 5", "" and
                // "7"; blanks are dropped and the rest trimmed, giving [2, 5, 7].
                String [] savedValues = NurApplication.uqurFilterMap.get(list.get(0).getKey()).trim().split(",");
                for (int i =0;i<savedValues.length;i++){
                    if (!savedValues[i].trim().equals("")){
                        paramList.add(savedValues[i].trim());
                    }
                }
                Loger.e("----nn----",NurApplication.uqurFilterMap.get(list.get(0).getKey()).trim());
                Loger.e("----xx----",paramList.size()+"");
            }
        }

        // The adapter gets this same list object, so it sees the view's options without another
        // copy.
        final ItemAdapter adapter = new ItemAdapter();
        adapter.setDate(list);
        recyclerView.setAdapter(adapter);
        // Refresh only empties paramList; the stored filter map is left alone, and the grid falls
        // back to its check-flag defaults.
        MultiGridSelector.this.findViewById(R.id.refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paramList.clear();
                adapter.notifyDataSetChanged();
            }
        });
        MultiGridSelector.this.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no options there is no key to report; a null key would break the caller's
                // requests.
                if (list.isEmpty()) {
                    return;
                }
                FilterItem filterItem = new FilterItem();
                filterItem.setKey(list.get(0).getKey());
                filterItem.setValue(list.get(0).getValue());
                String value = "";
                // Joins the selection with commas, so [2, 5, 7] becomes "2,5,7"; an empty
                // selection sends an empty value with the key still set.
                for (int i =0;i<paramList.size();i++){
                    if (value.trim().equals("")){
                        value = value+paramList.get(i);
                    }else {
                        value = value+","+paramList.get(i);
                    }
                }
                filterItem.setValue(value.trim());
                multiSelectorClickListener.onClick(filterItem);
            }
        });
    }

    /**
     * An inner class, so it can read and change the outer paramList and use the outer context and
     * resources.
     */
    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        ArrayList<FilterItem> list;

        public void setDate(ArrayList<FilterItem> _list){
            list = _list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.u_more_item_item,parent,false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FilterItem filterItem = list.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.title.setText(filterItem.getTitle());
            // A non-empty selection alone decides the highlighting. Only when nothing is selected
            // do check flags of "1" mark defaults, so clearing the selection brings those defaults
            // back.
            if (paramList.size()>0){
                if (paramList.contains(filterItem.getValue())){
                    myViewHolder.title.setBackgroundResource(R.drawable.u_more_item_back_selected);
                    myViewHolder.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                }else {
                    myViewHolder.title.setBackgroundResource(R.drawable.u_more_item_back);
                    myViewHolder.title.setTextColor(getResources().getColor(R.color.night666));
                }
            }else {
                myViewHolder.title.setBackgroundResource(R.drawable.u_more_item_back);
                myViewHolder.title.setTextColor(getResources().getColor(R.color.night666));
                if (filterItem.getCheck().equals("1")){
                    myViewHolder.title.setBackgroundResource(R.drawable.u_more_item_back_selected);
                    myViewHolder.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
            myViewHolder.title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // value "0" means "all": clears every selection
                    if (filterItem.getValue().equals("0")){
                        paramList.clear();
                        notifyDataSetChanged();
                        return;
                    }
                    // A click toggles the value: a selected value is removed and any other is
                    // appended, then every cell is rebound so its style is redone.
                    if (paramList.contains(filterItem.getValue())){
                            paramList.remove(filterItem.getValue());
                            notifyDataSetChanged();
                    }else {
                       paramList.add(filterItem.getValue());
                       notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder{
            MTextView title;
            public MyViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
            }
        }
    }
}
