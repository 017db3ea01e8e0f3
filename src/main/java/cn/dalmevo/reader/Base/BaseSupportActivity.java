/*
 * Provides a base activity that wraps each subclass layout inside a shared frame holding a music
 * float button and an album image. A broadcast receiver and shared flags in Constants keep the
 * button's visibility and image in step with playback. It also offers loading-dialog, login,
 * status-bar and keyboard helpers. onCreate inflates the frame and registers the receiver, and a
 * subclass's later setContentView(int) fills the frame's inner container. Float button visibility
 * and position come from static Constants fields, so every activity built on this class reads and
 * writes the same values.
 */
package cn.dalmevo.reader.Base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Dialog.LoadingDialog;
import cn.dalmevo.reader.Event.JiGuangLoginEvent;
import cn.dalmevo.reader.Event.NightSkinEvent;
import cn.dalmevo.reader.MainActivity;
import cn.dalmevo.reader.MusicPagerList.Music.MusicActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.LoginManager;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.music.AudioPlayer;
import cn.dalmevo.reader.music.FloatButton;
import cn.dalmevo.reader.music.bean.Music;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.yanzhenjie.permission.AndPermission;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSupportActivity extends SupportActivity {

    protected Activity mActivity;
    /**
     * Permissions checked before login; startLogin proceeds whether the request is granted or
     * denied.
     */
    String[] perimissonArray = new String[]{
            "android.permission.READ_PHONE_STATE",
    };
    /**
     * Assigned only in setContentView(int); floatInfo checks it for null before use.
     */
    public FloatButton floatBtn;
    private SimpleDraweeView musicIv;
    private MyReceiver myReceiver;
    /**
     * Shared frame inflated once in onCreate; setContentView(int) depends on it, so subclasses
     * must call super.onCreate before setting their layout.
     */
    private View baseInflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = this.getClass().getName();
        System.out.println("==========" + name);
        mActivity = this;

        // Inflated without a parent so it can be handed to the window as the root view.
        baseInflate = View.inflate(this, R.layout.base_lyt, null);


        // Registered once per instance here and released in onDestroy.
        initBro();

        // This is the View overload, not the overridden int one, so the bare frame is shown and
        // the float button is not yet set up.
        setContentView(baseInflate);
    }

    /**
     * Inflates the subclass layout into the frame's baseView container, prepares the float button
     * and music image, then installs the whole frame as the window content.
     */
    @Override
    public void setContentView(int layoutResID) {
        FrameLayout baseView = (FrameLayout) baseInflate.findViewById(R.id.baseView);
        // attachToRoot is false so baseView only supplies layout params; the view is added
        // explicitly once the float button is ready.
        View inflay = getLayoutInflater().inflate(layoutResID, baseView, false);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        floatBtn = baseInflate.findViewById(R.id.floatBtn);
        floatBtn.setScreenHeight(displayMetrics.heightPixels);
        floatBtn.setScreenWidth(displayMetrics.widthPixels);
        floatInfo();
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping does nothing until a track is stored in Constants.mMusic; otherwise it
                // opens the player with that track as the extra.
                Music music = Constants.mMusic;
                if (music == null)
                    return;
                Intent intent = new Intent(BaseSupportActivity.this, MusicActivity.class);
                intent.putExtra("music", music);
                startActivity(intent);
            }
        });


        musicIv = baseInflate.findViewById(R.id.musicIv);

        // Night skin dims the album image to 30% opacity.
        if (NurApplication.isSkinNightforNew)
            musicIv.setAlpha(0.3f);
        else
            musicIv.setAlpha(1f);

        baseView.addView(inflay);
        super.setContentView(baseInflate);//换成 base_lyt 基础布局
    }

    /**
     * Places the float button from the shared coordinates in Constants, falling back to defaults
     * when they are zero.
     */
    private void floatInfo() {
        if (floatBtn == null)
            return;
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // The stored status bar height goes through dp2px, so it is treated as a dp value.
        int statusBarHeight_px = DensityUtil.dp2px(mActivity, NurApplication.statusBarHeight_px);

        int dp = DensityUtil.dp2px(mActivity, 50f);


        // With both coordinates zero the button goes top right: the first argument is the status
        // bar offset and the second the screen width minus 50dp, e.g. 1080 px wide at density 3
        // gives about 1080 - 150 = 930. If only Y is zero, Y still falls back to the status bar
        // offset and the stored X is kept.
        if (Constants.FloatYLocation == 0 && Constants.FloatXLOcation == 0)
            floatBtn.setCorrentLocation(statusBarHeight_px, dm.widthPixels - dp);
        else
            floatBtn.setCorrentLocation(
                    Constants.FloatYLocation == 0 ? statusBarHeight_px : Constants.FloatYLocation,
                    Constants.FloatXLOcation);
    }

    LoadingDialog loadingDialog;

    /**
     * Each call builds a new dialog and overwrites the reference, so hideLoading cancels only the
     * most recent one.
     */
    public void showLoading() {
        loadingDialog = new LoadingDialog.Builder(this).create();
        loadingDialog.show();
    }

    public void hideLoading() {
        // Failures while cancelling are swallowed, so calling this with nothing showing just does
        // nothing.
        try {
            if (loadingDialog != null)
                loadingDialog.cancel();
        } catch (Exception ignore) {
        }
    }


    /**
     * Shows the loading dialog and starts login; without the phone-state permission it asks first,
     * and the granted and denied callbacks continue the same way.
     */
    public void startLogin() {
        if (AndPermission.hasPermissions(mActivity, perimissonArray)) {
            showLoading();
            LoginManager.startLogin(this);
        } else {
            AndPermission.with(mActivity)
                    .runtime()
                    .permission(perimissonArray)
                    .onGranted(permissions -> {
                        showLoading();
                        LoginManager.startLogin(this);
                    })
                    .onDenied(permissions -> {
                        showLoading();
                        LoginManager.startLogin(this);
                    })
                    .start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any loading dialog left open, such as one from startLogin, is cancelled when the
        // activity returns to the front.
        hideLoading();

        // The button appears only when both shared flags are true; the album image is refreshed
        // only if a track is stored.
        if (Constants.isFloatBtn && Constants.isMusicActivity) {
            if (Constants.mMusic != null)
                musicIv.setImageURI(Constants.mMusic.getAlbum());
            floatBtn.setVisibility(View.VISIBLE);
        } else {
            floatBtn.setVisibility(View.GONE);
        }
        // Re-applies the shared position, which another activity may have changed meanwhile.
        floatInfo();
    }

    //设置系统栏
    public void initStatusBar() {
        // MainActivity only styles the navigation bar; other activities also fit system windows
        // and get a status bar colour and font shade. Each branch is keyed on the isSkinNight
        // preference, default false.
        if (mActivity instanceof MainActivity) {//主Activity页面
            if (PreferencesUtils.getBoolean(this, "isSkinNight", false)) {
                ImmersionBar.with(this)
                        .keyboardEnable(true)
                        .navigationBarColor(android.R.color.black)
                        .navigationBarDarkIcon(false)
                        .init();
            } else
                ImmersionBar.with(this)
                        .keyboardEnable(true)
                        .navigationBarColor(android.R.color.white)
                        .navigationBarDarkIcon(true)
                        .init();
        } else { //子Activity或者fragment所在的activity
            if (PreferencesUtils.getBoolean(this, "isSkinNight", false)) {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarDarkFont(false, 0.2f)
                        .statusBarColor(R.color.color1D)
                        .keyboardEnable(true)
                        .navigationBarColor(android.R.color.black)
                        .navigationBarDarkIcon(false)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarDarkFont(true, 0.2f)
                        .statusBarColor(android.R.color.white)
                        .keyboardEnable(true)
                        .navigationBarColor(android.R.color.white)
                        .navigationBarDarkIcon(true)
                        .init();
            }

        }
    }


    /**
     * These handlers only receive events on instances that a subclass registers with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(JiGuangLoginEvent e) {//极光登录事件
        startLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightSkinEvent(NightSkinEvent e) {//夜间模式事件
        initStatusBar();
        // Refreshes the cached night flag that setContentView(int) reads; the album image alpha
        // already applied is not changed here.
        NurApplication.isSkinNightforNew = PreferencesUtils.getBoolean(this, "isSkinNight", false);
    }


    /**
     * Handles the broadcast set up in initBro: with a stored track playing it shows the album
     * image, shows the button only if isMusicActivity is set, and sets isFloatBtn; otherwise it
     * hides the button and clears the flag. Nothing happens without a stored track.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Music music = Constants.mMusic;
            if (music == null)
                return;
            if (AudioPlayer.get().isPlaying()) {
                musicIv.setImageURI(music.getAlbum());
                if (Constants.isMusicActivity) {
                    floatBtn.setVisibility(View.VISIBLE);
                }
                Constants.isFloatBtn = true;
            } else {
                floatBtn.setVisibility(View.GONE);
                Constants.isFloatBtn = false;
            }
        }
    }

    private void initBro() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("music.bean");
        // The null check limits this to one registration per instance; a failed registration is
        // ignored.
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            try {
                registerReceiver(myReceiver, intentFilter);
            } catch (Exception ignored) {
            }
        }

    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor view yet, and then the keyboard is
        // left alone.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBro.
        if (myReceiver != null)
            unregisterReceiver(myReceiver);
    }
}
