/*
 * Lets the user pick a gender and a set of news categories, then hands the picks back to the
 * calling screen. On creation it fetches every category list in one request and shows the general
 * list in a three-column grid. Tapping the boy or girl image collapses the other image and the
 * spacer by animating their widths, switches the grid to that gender's list and sets
 * NurApplication.sex; tapping the same image again plays the animation in reverse. Each grid tap
 * adds or removes an id-to-name entry in map, and the finish button stores map in NurApplication
 * and the cache and sets a result code.
 */
package cn.dalmevo.reader.User;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.News.Model.NewsTur;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.ACache;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.View.MTextView;

import com.scwang.wave.MultiWaveHeader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class ChooseActivity extends BaseSupportActivity implements View.OnClickListener {

    /**
     * Set when the launching intent carries a "main" extra with any non-null value; it decides
     * whether finish reports 1810 or 181.
     */
    boolean isFromMain = false;
    RecyclerView recyclerView;
    ImageView boy,girl;
    ScaleAnimation scaleAnimation;
    ACache mCache;
    AlphaAnimation alphaAnimation;
    TranslateAnimation translateAnimation;
    View space,sex,selectView;
    /**
     * Selected categories, id string to name, shared by every adapter this screen creates;
     * LinkedHashMap keeps insertion order, so the saved map lists categories in the order they
     * were tapped.
     */
    LinkedHashMap<String,String> map;
    /**
     * Natural sizes captured once, before any collapse animation; reopening animates back to these
     * values, because after a close the views measure 0.
     */
    int boyWidth = 0,girlWidth = 0,spaceWidth = 0,sexheight=0;
    /**
     * Stays true until the first gender tap, which records the sizes above.
     */
    boolean isFrist = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so it comes ahead of all layout
        // setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose);
        MultiWaveHeader header = (MultiWaveHeader) findViewById(R.id.waveHeader);
        header.setWaves("0,0,1,1,25");
        header.setCloseColor(SkinCompatResources.getColor(this, R.color.white));
        header.setStartColor(SkinCompatResources.getColor(this, R.color.white));
        header.start();
        if (getIntent().getStringExtra("main")!=null){
            isFromMain = true;
        }
        map = new LinkedHashMap<>();
        mCache = ACache.get(this);
        boy = (ImageView) findViewById(R.id.boy);
        girl = (ImageView) findViewById(R.id.girl);
        space = findViewById(R.id.space);
        sex = findViewById(R.id.sexText);
        selectView = findViewById(R.id.selectView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // Empty lists give the grid something to bind before the request in initList answers; if
        // that request fails they stay empty.
        newsTurList = new ArrayList<>();
        newsTurListMale = new ArrayList<>();
        newsTurListFemale = new ArrayList<>();
        adapter = new ChooseAdapter();
        adapter.setNewsTurList(newsTurList);
        recyclerView.setAdapter(adapter);
        initList();

        translateAnimation = new TranslateAnimation(0,-1,0,0);
        translateAnimation.setDuration(500);

        girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Measuring at the first tap rather than in onCreate gives laid-out sizes, since
                // measured sizes are 0 before the first layout pass.
                if (isFrist){
                    isFrist = false;
                    boyWidth = boy.getMeasuredWidth();
                    girlWidth = girl.getMeasuredWidth();
                    spaceWidth = space.getMeasuredWidth();
                    sexheight = sex.getMeasuredHeight();
                }
                // A visible boy image means no gender is chosen yet, so this tap picks girl.
                // Otherwise girl was already chosen and this tap undoes it, leaving the adapter
                // and NurApplication.sex as they are.
                if (boy.getVisibility()==View.VISIBLE){
                    animateClose(boy,boyWidth);
                    animateClose(space,spaceWidth);
                    // 300 ms matches the collapse duration, so the image swap, the sexText
                    // collapse and the fade-in of selectView start once boy and space have shrunk.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            girl.setImageResource(R.mipmap.girl_on);
                            animateCloseSex(sex,sexheight);
                            selectViewAlpha(0,1);
                        }
                    },300);
                    // A new adapter binds holders from map, and map is not cleared. Categories
                    // picked under the previous list stay in map and show as selected only where
                    // the new list has the same id.
                    adapter = new ChooseAdapter();
                    adapter.setNewsTurList(newsTurListFemale);
                    recyclerView.setAdapter(adapter);
                    NurApplication.sex=2;
                }
                else {
                    // Runs the close path in reverse order: sexText expands and selectView fades
                    // out first, then boy and space grow back after 300 ms.
                    animateOPenSex(sex,sexheight);
                    selectViewAlpha(1,0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            girl.setImageResource(R.mipmap.girl);
                            animateOPen(boy,boyWidth);
                            animateOPen(space,spaceWidth);
                        }
                    },300);
                }
            }
        });
        // Mirror of the girl listener with the roles swapped; choosing boy shows newsTurListMale
        // and sets NurApplication.sex to 1.
        boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFrist){
                    isFrist = false;
                    boyWidth = boy.getMeasuredWidth();
                    girlWidth = girl.getMeasuredWidth();
                    spaceWidth = space.getMeasuredWidth();
                    sexheight = sex.getMeasuredHeight();
                }
                if (girl.getVisibility()==View.VISIBLE){
                    animateClose(girl,girlWidth);
                    animateClose(space,spaceWidth);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boy.setImageResource(R.mipmap.boy_on);
                            animateCloseSex(sex,sexheight);
                            selectViewAlpha(0,1);
                        }
                    },300);
                    adapter = new ChooseAdapter();
                    adapter.setNewsTurList(newsTurListMale);
                    recyclerView.setAdapter(adapter);
                    NurApplication.sex=1;
                }
                else {
                    animateOPenSex(sex,sexheight);
                    selectViewAlpha(1,0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boy.setImageResource(R.mipmap.boy);
                            animateOPen(girl,girlWidth);
                            animateOPen(space,spaceWidth);
                        }
                    },300);
                }
            }
        });
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NurApplication.toutiao receives the same map reference, and the cache entry
                // "toutiao" persists it; needChooseRefresh is raised for code that reads that
                // flag.
                NurApplication.toutiao = map;
                NurApplication.needChooseRefresh = true;
                mCache.put("toutiao",NurApplication.toutiao);
                // Result code tells the caller which entry path was used: 1810 when opened with
                // the "main" extra, 181 otherwise.
                if (isFromMain){
                    setResult(1810);
                }else {
                    setResult(181);
                }
                finish();
            }
        });
        // The close button does not leave directly; it asks first through showDialogNew.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogNew(ChooseActivity.this);
            }
        });

    }

    /**
     * Builds a centred confirm dialog from demo_dialog; dialogNo only dismisses it, while
     * dialogYes dismisses it and ends the screen with result 18101 without saving map.
     */
    public void showDialogNew(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.demo_dialog,null);
        MTextView content = (MTextView) view.findViewById(R.id.content);
        MTextView dialogNo = (MTextView) view.findViewById(R.id.dialogNo);
        MTextView dialogYes = (MTextView) view.findViewById(R.id.dialogYes);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        // Window settings follow show(); the transparent background leaves only the inflated
        // layout's own drawing visible, and FLAG_DIM_BEHIND darkens the activity behind it.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        content.setText("ئەزا مەركىزىدىكى تەڭشەكتىن كىرىپ قايتا تالليۋالسىڭىزمۇ بولىدۇ، ھازىر ئۆتۈپ كىتەمسىز؟");
        dialogNo.setText("ياق");
        dialogYes.setText("ھەئە");
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Set before finish(), which hands the current result to the caller.
                setResult(18101);
                ChooseActivity.this.finish();
            }
        });
    }

    /**
     * Grid adapter over one category list. Selection state is kept in map; each holder's isSelect
     * mirrors it and is reset from map on bind.
     */
    private class ChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        ArrayList<NewsTur> newsTurList = new ArrayList<>();
        void setNewsTurList(ArrayList<NewsTur> newsTurList){
            // Takes the list reference as given, so the adapter reads whatever that list object
            // holds at bind time.
            this.newsTurList = newsTurList;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChooseActivity.this).inflate(R.layout.item_choose,parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items instead of throwing.
            if (newsTurList!=null){
                return newsTurList.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Stores the bound position so the click listener can find its item; a recycled holder
            // is rebound, which updates this field.
            myViewHolder.position = position;
            myViewHolder.name.setText(newsTurList.get(position).getName());
            // Membership is keyed by the id as a string: id 12 is looked up as "12", the same key
            // the click listener writes.
            myViewHolder.isSelect = map.containsKey(newsTurList.get(position).getId()+"");
            if (myViewHolder.isSelect){
                myViewHolder.name.setTextColor(getResources().getColor(R.color.colorPrimary));
                myViewHolder.name.setBackgroundResource(R.drawable.border_bg);
            }else {
                myViewHolder.name.setTextColor(SkinCompatResources.getColor(ChooseActivity.this,R.color.tab_unselect_color));
                myViewHolder.name.setBackgroundResource(R.drawable.border_bg_un);
            }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{

            public TextView name;
            /**
             * isSelect belongs to the holder. Binding resets the text, the flag and the colours
             * from map, so a recycled holder shows the state of its new position.
             */
            boolean isSelect = false;
            int position;
            public MyViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                // The listener is set once per holder and reads isSelect and position at click
                // time, so it acts on whichever item is bound at that moment.
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggle: a selected item is removed from map and restyled as unselected,
                        // and an unselected one is put into map with its name and restyled as
                        // selected. Two taps leave map as it was.
                        if (isSelect){
                            isSelect = false;
                            name.setTextColor(SkinCompatResources.getColor(ChooseActivity.this,R.color.tab_unselect_color));
                            name.setBackgroundResource(R.drawable.border_bg_un);
                            map.remove(newsTurList.get(position).getId()+"");
                        }else {
                            isSelect = true;
                            name.setTextColor(getResources().getColor(R.color.colorPrimary));
                            name.setBackgroundResource(R.drawable.border_bg);
                            map.put(newsTurList.get(position).getId()+"",newsTurList.get(position).getName());
                        }
                    }
                });
            }
        }
    }
    ArrayList<NewsTur> newsTurList,newsTurListMale,newsTurListFemale;
    ChooseAdapter adapter;
    /**
     * One GET with a="help_all_category" returns all three lists, which the parser extracts by the
     * keys "news", "news_male" and "news_female". On error nothing happens and the grid stays
     * empty.
     */
    private void initList() {
        OkHttpUtils
                .get()
                .url(Constants.getUrl())
                .addParams("a", "help_all_category")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        newsTurList = JsonUtils.getNewsTurListByChoose(response,"news");
                        newsTurListMale = JsonUtils.getNewsTurListByChoose(response,"news_male");
                        newsTurListFemale = JsonUtils.getNewsTurListByChoose(response,"news_female");
                        // the gendered lists start with two entries that are not offered for selection
                        newsTurListMale.remove(0);
                        newsTurListMale.remove(0);
                        newsTurListFemale.remove(0);
                        newsTurListFemale.remove(0);
                        // The grid starts on the general list; a later gender tap replaces it.
                        ChooseAdapter adapter = new ChooseAdapter();
                        adapter.setNewsTurList(newsTurList);
                        recyclerView.setAdapter(adapter);
                    }
                });
    }

    /**
     * Fades selectView between the given alphas over 300 ms; from greater than to counts as hiding
     * and sets GONE, otherwise VISIBLE. Callers pass (0,1) when a gender is picked and (1,0) when
     * it is undone.
     */
    private void selectViewAlpha(int from,int to) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(from,to);
        alphaAnimation.setDuration(300);
        selectView.startAnimation(alphaAnimation);
        if (from>to){
            selectView.setVisibility(View.GONE);
        }else {
            selectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the view visible, then grows its layout width from 0 to wid over 300 ms. Only the last
     * setInterpolator call counts, so the growth decelerates.
     */
    private void animateOPen(final View view,int wid) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, wid);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300).start();
    }
    /**
     * Shrinks the width from wid to 0 over 300 ms, then sets GONE so the view no longer takes
     * layout space; animateOPen later restores the stored width.
     */
    private void animateClose(final View view,int wid) {
        ValueAnimator animator = createDropAnimator(view, wid, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300).start();
    }
    /**
     * Each frame writes the animated int into LayoutParams.width and reassigns the params to
     * trigger a relayout; for example, shrinking from 240 to 0 passes through values such as 240,
     * 120 and 0.
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Height counterpart of animateOPen for the sexText view; as there, the decelerate
     * interpolator replaces the accelerate one.
     */
    private void animateOPenSex(final View view,int height) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimatorSex(view, 0, height);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300).start();
    }
    /**
     * Collapses the height to 0, then hides the view with GONE.
     */
    private void animateCloseSex(final View view,int height) {
        ValueAnimator animator = createDropAnimatorSex(view, height, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300).start();
    }
    /**
     * Same as createDropAnimator, but it drives LayoutParams.height.
     */
    private ValueAnimator createDropAnimatorSex(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    public void onClick(View view) {

    }
}
