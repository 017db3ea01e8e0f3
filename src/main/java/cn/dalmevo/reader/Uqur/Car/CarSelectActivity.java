/*
 * Lets the user pick a brand, then a model, and returns the model to the caller. On create it
 * fades in a dimming mask and loads brands for the cat_id extra into an indexable list with a
 * header grid of brands. Tapping a brand in either the list or the grid leads to the same step: it
 * sets markaId, shows the brand in the top views, and reloads the model panel. Tapping a model
 * sets result code 10 with the model's id and name, then finishes. Every other exit finishes
 * without setting a result. Back first hides the model panel if it is showing.
 */
package cn.dalmevo.reader.Uqur.Car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Constant;
import cn.dalmevo.reader.Utils.Loger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import okhttp3.Call;

/**
 * uqur
 */
public class CarSelectActivity extends AppCompatActivity {

    IndexableLayout indexableLayout;
    private CarBrandsAdapter mAdapter;
    ImmersionBar immersionBar;

    SimpleDraweeView logo;
    TextView name;

    RelativeLayout carTipLayout;
    MultiItemTypeAdapter<Object> carAdapter;
    ArrayList<Object> carList;

    View mask;

    /**
     * Id of the brand last tapped, sent as the marka parameter. It stays empty until a brand is
     * chosen.
     */
    String markaId = "";
    /**
     * Sequence number of the latest model list request; older responses are dropped.
     */
    private int tipRequestSeq = 0;
    /**
     * Category id from the launching intent, sent with both the brand request and the model
     * request.
     */
    String catId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.u_activity_car_select);

        ImmersionBar.with(this)
                .fullScreen(true)
                .navigationBarEnable(false)
                .statusBarDarkFont(true,0.2f)
                .init();

        catId = getIntent().getStringExtra("cat_id");
        // A missing extra becomes an empty string, so both requests send an empty cat_id rather
        // than null.
        if(catId == null)catId = "";

        mask = findViewById(R.id.mask);

        // Half a second after creation, the mask fades from transparent to opaque over 300 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation ani = new AlphaAnimation(0,1);
                ani.setDuration(300);
                ani.setInterpolator(new DecelerateInterpolator());
                mask.startAnimation(ani);
                mask.setVisibility(View.VISIBLE);
            }
        },500);


        // The mask is not visible until the delayed fade-in runs. After that, a tap fades it out
        // over 50 ms and finishes with no result; finish then runs the same fade again.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mask.getVisibility() == View.VISIBLE){
                    AlphaAnimation ani = new AlphaAnimation(1,0);
                    ani.setDuration(50);
                    ani.setInterpolator(new DecelerateInterpolator());
                    mask.startAnimation(ani);
                    mask.setVisibility(View.GONE);
                    finish();
                }
            }
        });

        name = (TextView) findViewById(R.id.car_name);
        logo = (SimpleDraweeView) findViewById(R.id.logo_image);

        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        mAdapter = new CarBrandsAdapter(this);
        indexableLayout.setAdapter(mAdapter);
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.setCompareMode(0);

        // initDatas only starts the request. Rows appear when its response arrives, so the click
        // listener registered below is in place before any brand can be tapped.
        initDatas();

        mAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CarBrandsEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CarBrandsEntity entity) {
                // Same steps as a tap in the header grid: record the brand, show its name and logo
                // at the top, then reload the models.
                markaId = entity.getCarBrand().getId();
                name.setText(entity.getCarBrand().getName());
                logo.setImageURI(entity.getCarBrand().getLogoUrl());

                initTipDatas();
            }
        });

        carTipLayout = (RelativeLayout) findViewById(R.id.content2);
        // The model panel starts hidden, and initTipDatas fades it in on the first brand tap.
        carTipLayout.setVisibility(View.GONE);

        // carAdapter is built over this list. initTipDatas clears and refills this same instance
        // rather than replacing it.
        carList = new ArrayList<>();

        RecyclerView carRv = (RecyclerView) findViewById(R.id.recyclerView);
        carRv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        carAdapter = new MultiItemTypeAdapter<>(this, carList);
        CarTipItem carTipItem = new CarTipItem(new CarClickListener() {
            @Override
            public void onClick(Cars car) {
                // Picking a model returns its id and name under result code 10 and closes the
                // screen.
                Intent intent=new Intent();
                intent.putExtra("id",car.getId());
                intent.putExtra("name",car.getName());
                setResult(10,intent);
                finish();
            }
        });
        carAdapter.addItemViewDelegate(carTipItem);
        carRv.setAdapter(carAdapter);
    }

    /**
     * The brand rows handed to mAdapter, created fresh by each initDatas call.
     */
    private List<CarBrandsEntity> list;

    private void initDatas() {
        list = new ArrayList<>();
        // Requests brands with a=maxina_marka_list for the current category. The error callback is
        // empty, so a failed request leaves both lists empty.
        OkHttpUtils.get().url(Constant.uqurUrl)
                .addParams("a","maxina_marka_list")
                .addParams("cat_id",catId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String string, int id) {
                        // Logs the brand count, which parses the response a second time.
                        Loger.i("----",""+JsonUtils.getCarBrandsList(string).size());

                        //--header
                        ArrayList<CarBrand> hlist = new ArrayList<>();
                        // The header brands come from the same response. They are wrapped in a
                        // one-element list, so the header adapter has a single content row that
                        // holds the whole grid under its own index entry.
                        hlist.addAll(JsonUtils.getCarHeaderList(string));
                        List<ArrayList<CarBrand>> cList = new ArrayList<ArrayList<CarBrand>>();
                        cList.add(hlist);
                        CarHeaderAdapter headerAdapter = new CarHeaderAdapter("\u2606", null, cList);
                        indexableLayout.addHeaderAdapter(headerAdapter);

                        //----body
                        list.addAll(JsonUtils.getCarBrandsList(string));
                        // setDatas hands the parsed brands to the indexable list, using the letter
                        // each entity was built with.
                        mAdapter.setDatas(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Shows the model panel and reloads models for markaId; only the latest request's response is
     * shown.
     */
    private void initTipDatas() {

        // The panel fades in only when it is not already visible. After back has made it
        // INVISIBLE, the next brand tap fades it in again.
        if(carTipLayout.getVisibility() != View.VISIBLE){
            AlphaAnimation ani = new AlphaAnimation(0,1);
            ani.setDuration(300);
            ani.setInterpolator(new DecelerateInterpolator());
            carTipLayout.startAnimation(ani);
            carTipLayout.setVisibility(View.VISIBLE);
        }

        // Clearing before the request removes the previous brand's models at once, so the panel
        // stays empty until the new response arrives or stays empty if the request fails.
        carList.clear(); carAdapter.notifyDataSetChanged();
        // Example: the user taps brand A, which becomes sequence 1, then brand B, which becomes
        // sequence 2, before A's response arrives. A's response sees that 1 is not 2 and is
        // dropped, so only B's models are added.
        final int reqSeq = ++tipRequestSeq;
        OkHttpUtils.get().url(Constant.uqurUrl)
                .addParams("a","maxina_tip_list")
                .addParams("marka",markaId)
                .addParams("cat_id",catId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String string, int id) {
                        // Appends rather than replaces; the clear above and the request number keep a
                        // single brand's models in the list.
                        if(reqSeq != tipRequestSeq) return;
                        carList.addAll(JsonUtils.getCarTipList(string));
                        carAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void finish() {
        // Every exit goes through here. The activity finishes first, then the mask fades out, then
        // a custom exit animation replaces the default transition.
        super.finish();
        try {
            AlphaAnimation ani = new AlphaAnimation(1,0);
            ani.setDuration(50);
            ani.setInterpolator(new DecelerateInterpolator());
            mask.startAnimation(ani);
            mask.setVisibility(View.GONE);
        }catch (Exception e){

        }
        overridePendingTransition(0, R.anim.out_from_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the model panel is visible hides it with a 300 ms fade and consumes the key,
        // so the activity stays open. A second back finds the panel INVISIBLE and falls through to
        // the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK && carTipLayout.getVisibility() == View.VISIBLE){
            AlphaAnimation ani = new AlphaAnimation(1,0);
            ani.setDuration(300);
            ani.setInterpolator(new DecelerateInterpolator());
            carTipLayout.startAnimation(ani);
            carTipLayout.setVisibility(View.INVISIBLE);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);

        }
    }

    /**
     * Header section whose one content row embeds a four-column grid of the brands built in
     * initDatas.
     */
    class CarHeaderAdapter extends IndexableHeaderAdapter<ArrayList<CarBrand>> {

        public CarHeaderAdapter(String index, String indexTitle, List<ArrayList<CarBrand>> list) {
            super(index, indexTitle, list);
        }

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(CarSelectActivity.this).inflate(R.layout.u_car_hader, parent, false);
            VH vh = new VH(view);

            // The four-column grid sits inside the outer list. Auto-measure lets the nested
            // RecyclerView size itself to its content.
            GridLayoutManager layoutManager = new GridLayoutManager(CarSelectActivity.this, 4);
            layoutManager.setAutoMeasureEnabled(true);
            vh.recyclerView.setLayoutManager(layoutManager);

            return vh;
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, ArrayList<CarBrand> entity) {
            VH vh = (VH) holder;

            // A new adapter over the row's brand list is made on each bind. Its delegate handles a
            // header tap exactly as a tap in the indexed list does.
            MultiItemTypeAdapter<Object> adapter = new MultiItemTypeAdapter(CarSelectActivity.this, entity);
            CarHeaderItem delegate = new CarHeaderItem(new CarHeaderClickListener() {
                @Override
                public void onClick(CarBrand brand) {
                    markaId = brand.getId();
                    name.setText(brand.getName());
                    logo.setImageURI(brand.getLogoUrl());

                    initTipDatas();
                }
            });
            adapter.addItemViewDelegate(delegate);
            vh.recyclerView.setAdapter(adapter);
        }

        private class VH extends RecyclerView.ViewHolder {

            RecyclerView recyclerView;

            public VH(View itemView) {
                super(itemView);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            }
        }
    }

}
