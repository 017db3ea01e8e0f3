/*
 * Lets the user drill down a city hierarchy until a level has no children. On creation it loads
 * the list for ID "31" and shows it through ListAdapter; each CityChangeEvent delivered on the
 * main thread loads the children of the event's id into the same list. When a level comes back
 * empty, the event's name and id are saved to preferences and the activity finishes with result
 * 117. EventBus registration in onCreate is matched by the unregister in onDestroy.
 */
package cn.dalmevo.reader.User;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.dalmevo.reader.Adapter.ListAdapter;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Circle.View.WrapContentLinearLayoutManager;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Event.CityChangeEvent;
import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityActivity extends BaseSupportActivity {

    /**
     * The query ends with "city=", so an id is appended to it: for ID "31" the request asks for
     * ...&a=city_list&city=31.
     */
    String url = Constants.getUrl()+"&a=city_list&city=";
    /**
     * Level requested when the screen opens; later levels come from event ids.
     */
    String ID = "31";
    Context context;
    RecyclerView recyclerView;
    LoadingDialog loadingDialog;
    ArrayList<Object> newsList;
    ListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .navigationBarEnable(false)
                .statusBarDarkFont(false)
                .init();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (context == null) {
            context = this;
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        newsList = new ArrayList<>();
        adapter = new ListAdapter(context, newsList);
        recyclerView.setAdapter(adapter);
        // Registered here so CityChangeEvent reaches onCityChangeEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // A failure to create or show the dialog is ignored and loading continues without it.
        try {
            loadingDialog = new LoadingDialog.Builder(CityActivity.this).create();
            loadingDialog.show();
        } catch (Exception e) {

        }
        OkHttpUtils
                .get()
                .url(url+ID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.cancel();
                        // A null ServerMessage ends handling with the list unchanged; the dialog
                        // has already been cancelled by then.
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage == null) {
                            return;
                        }
                        if ("normal".equals(serverMessage.getStatus())) {
                            // Cleared and refilled in place, because the adapter was built over
                            // this list object.
                            newsList.clear();
                            newsList.addAll(JsonUtils.getCityList(response));
                            if (newsList.size() > 0) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any status other than "normal" shows the server's title as an error
                            // toast and keeps the current list.
                            Toasty.error(CityActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });
    }

    /**
     * Main-thread delivery lets the handler show the dialog and update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChangeEvent(final CityChangeEvent event) {
        Loger.e("----event---",""+event.id);
        try {
            // Replaces the field, so the callbacks below cancel this request's dialog.
            loadingDialog = new LoadingDialog.Builder(CityActivity.this).create();
            loadingDialog.show();
        } catch (Exception e) {

        }
        OkHttpUtils
                .get()
                .url(url+event.id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.cancel();
                        ServerMessage serverMessage = JsonUtils.getServerMessage(response);
                        if (serverMessage == null) {
                            return;
                        }
                        if ("normal".equals(serverMessage.getStatus())) {
                            newsList.clear();
                            newsList.addAll(JsonUtils.getCityList(response));
                            if (newsList.size() > 0) {
                                adapter.notifyDataSetChanged();
                                // Each new level starts scrolled to the top.
                                recyclerView.scrollToPosition(0);
                            } else {
                                // no sub-cities left: the chosen one is final
                                PreferencesUtils.putString(CityActivity.this,"cityName",event.name);
                                PreferencesUtils.putString(CityActivity.this,"cityId",event.id);
                                // Result 117 tells the caller that a city was stored under
                                // "cityName" and "cityId".
                                setResult(117);
                                finish();
                            }
                        } else {
                            Toasty.error(CityActivity.this, serverMessage.getTitle(), Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing keeps the dialog from outliving the activity; any exception here, including
        // one from unregister, is swallowed.
        try {
            if (loadingDialog!=null){
                loadingDialog.dismiss();
            }
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }
    }
}
