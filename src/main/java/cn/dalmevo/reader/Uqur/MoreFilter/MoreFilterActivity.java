/*
 * Shows a full-screen panel of filter groups parsed from the JSON string in the "date" extra,
 * where each group is a title over a three-column grid of choices. Selections arrive in the
 * "moreMap" extra as filter type to chosen values, and are appended to each matching group's param
 * list before the list is shown. Tapping a choice edits that group's MoreFilter param list
 * directly, because each ItemAdapter holds a reference to its group. OK copies the non-empty lists
 * into paramMap and returns it with result code 11, while refresh re-parses the JSON and empties
 * the map. A dimming mask fades in after 500 ms, and tapping it closes the screen.
 */
package cn.dalmevo.reader.Uqur.MoreFilter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.View.MTextView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreFilterActivity extends AppCompatActivity {

    ImmersionBar immersionBar;
    RecyclerView recyclerView;
    View mask;

    MoreAdapter adapter;
    ArrayList<MoreFilter> list = new ArrayList<>();

    /**
     * Raw JSON from the caller, kept so reloadDate can parse a fresh set of groups without the
     * selections made on this screen.
     */
    String dataString = "";

    /**
     * Filter type to selected values; it starts as the caller's map and is the map sent back on
     * OK.
     */
    HashMap<String,ArrayList<String>> paramMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_activity_more_filter);

        ImmersionBar.with(this).fullScreen(true).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();


        mask = findViewById(R.id.mask);

        // The mask fades in over 300 ms, starting 500 ms after creation, and only then is set
        // VISIBLE.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                mask.startAnimation(alphaAnimation);
                mask.setVisibility(View.VISIBLE);
            }
        }, 500);

        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps only close the screen while the mask is VISIBLE, so the click check depends
                // on the delayed runnable above having run.
                if (mask.getVisibility() == View.VISIBLE) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(50);
                    alphaAnimation.setInterpolator(new DecelerateInterpolator());
                    mask.startAnimation(alphaAnimation);
                    mask.setVisibility(View.GONE);
                    finish();
                }
            }
        });

        dataString = getIntent().getStringExtra("date");
        // When the extra is absent this is null, and the check below replaces it with an empty map
        // so the merge loop and getParams_2 can use it freely.
        paramMap = (HashMap<String, ArrayList<String>>) getIntent().getSerializableExtra("moreMap");

        if(null==paramMap){
            paramMap=new HashMap<>();
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        adapter = new MoreAdapter();
        list.addAll(JsonUtils.getMoreFilter(dataString));

        // For each group whose type is a key in the map, the saved values are appended to the list
        // the parser produced, so groups with no saved entry keep only their parsed defaults.
        if(paramMap.size()>0){
            for(int i=0;i<list.size();i++){
                if(paramMap.containsKey(list.get(i).getFilterType())){
                    list.get(i).getParamList().addAll(paramMap.get(list.get(i).getFilterType()));
                }
            }
        }


        // The adapter is attached after the merge, so the first bind already shows the restored
        // selections.
        recyclerView.setAdapter(adapter);

        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadDate();
            }
        });

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filters with at least one selected value are written into the map, overwriting
                // keys already there; filters with none are removed.
                getParams_2();
                Intent intent=new Intent();
                intent.putExtra("moreMap",paramMap);
                // The caller reads the updated map from the "moreMap" extra of a result with code
                // 11.
                setResult(11,intent);
                finish();
            }
        });


    }

    /**
     * Filters whose list is now empty are removed here, so a key loaded from the intent does not
     * keep its old values.
     */
    void getParams_2(){
        for(int i=0;i<list.size();i++){
            if(list.get(i).getParamList().size()>0){
                // The map stores the group's own list object, and the key is the string form of
                // the filter type.
                paramMap.put(""+list.get(i).getFilterType(), list.get(i).getParamList());
            }else{
                paramMap.remove(""+list.get(i).getFilterType());
            }
        }
    }

    /**
     * Replaces every group with a freshly parsed one and reattaches the adapter so all rows
     * rebind. Clearing paramMap means a later OK returns only what is picked after the refresh.
     */
    void reloadDate(){
        list.clear();
        list.addAll(JsonUtils.getMoreFilter(dataString));
        recyclerView.setAdapter(adapter);
        paramMap.clear();
    }

    @Override
    public void finish() {
        // This override runs for both the mask tap and OK: the activity is finished first, then
        // the mask fade-out is attempted with any exception ignored, then the custom slide
        // transition replaces the default one.
        super.finish();
        try {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(50);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            mask.startAnimation(alphaAnimation);
            mask.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_left);
    }

    /**
     * One row per filter group in list, showing the group name over a nested grid of its choices.
     */
    class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(MoreFilterActivity.this).inflate(R.layout.u_more_item, parent, false);

            return new MoreViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MoreViewHolder viewHolder = (MoreViewHolder) holder;
            viewHolder.title.setText(list.get(position).getName());

            // A new ItemAdapter is built on every bind and tied to this row's MoreFilter, so taps
            // in the grid write straight into that group's param list.
            ItemAdapter adapter = new ItemAdapter();
            adapter.setDate(list.get(position).getTemList(), list.get(position));
            viewHolder.recyclerViewIn.setAdapter(adapter);

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MoreViewHolder extends RecyclerView.ViewHolder {

            MTextView title;
            RecyclerView recyclerViewIn;

            public MoreViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.title);
                recyclerViewIn = itemView.findViewById(R.id.recyclerViewIn);

                // Nested scrolling is off so the outer list scrolls as one piece.
                recyclerViewIn.setNestedScrollingEnabled(false);

                // Three choices per grid row.
                recyclerViewIn.setLayoutManager(new GridLayoutManager(MoreFilterActivity.this, 3));
            }

        }

    }


    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<MoreFilterItem> list;
        MoreFilter moreFilter;
        /**
         * Must be called before the adapter is attached; until then list is null and getItemCount
         * would fail.
         */
        public void setDate(ArrayList<MoreFilterItem> vacancyLists, MoreFilter moreFilter) {
            this.list = vacancyLists;
            this.moreFilter=moreFilter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(MoreFilterActivity.this).inflate(R.layout.u_more_item_item, parent, false);

            return new MoreViewHolder(inflate);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MoreFilterItem item = list.get(position);
            MoreViewHolder viewHolder = (MoreViewHolder) holder;

            viewHolder.title.setText(item.getTitle());

            // When the group has any selection, exactly the selected values are highlighted.
            // Otherwise the items whose check field is "1" are highlighted as defaults. Example:
            // with param list ["3"], the item with value "3" is highlighted, while an item with
            // check "1" and value "5" is not.
            if(moreFilter.getParamList().size()>0){//手动选中
                if(moreFilter.getParamList().contains(item.getValue())){
                    viewHolder.title.setBackgroundResource(R.drawable.u_more_item_back_selected);
                    viewHolder.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    viewHolder.title.setBackgroundResource(R.drawable.u_more_item_back);
                    viewHolder.title.setTextColor(getResources().getColor(R.color.night666));
                }
            }else{//默认选中
                viewHolder.title.setBackgroundResource(R.drawable.u_more_item_back);
                viewHolder.title.setTextColor(getResources().getColor(R.color.night666));

                if (item.getCheck().equals("1")) {
                    viewHolder.title.setBackgroundResource(R.drawable.u_more_item_back_selected);
                    viewHolder.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }

            viewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any checkType other than "checkbox" is single choice: the list is replaced
                    // by this one value. In checkbox mode, value "0" clears the list, which brings
                    // back the default highlighting, and any other value toggles in or out.
                    // Example: ["2"] becomes ["2","4"] after tapping "4", then ["4"] after tapping
                    // "2", then [] after tapping "0".
                    if(!moreFilter.getCheckType().equals("checkbox")){
                        moreFilter.getParamList().clear();
                        moreFilter.getParamList().add(item.getValue());
                        // This refresh only rebinds this group's grid, not the outer list.
                        notifyDataSetChanged();
                    }else{
                        if(item.getValue().equals("0")){
                            moreFilter.getParamList().clear();
                            notifyDataSetChanged();
                        }else{
                            if(moreFilter.getParamList().contains(item.getValue())){
                                //有 移除
                                moreFilter.getParamList().remove(item.getValue());
                                notifyDataSetChanged();
                            }else{
                                //没有 添加
                                moreFilter.getParamList().add(item.getValue());
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MoreViewHolder extends RecyclerView.ViewHolder {

            MTextView title;

            public MoreViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.title);

            }

        }
    }


}
