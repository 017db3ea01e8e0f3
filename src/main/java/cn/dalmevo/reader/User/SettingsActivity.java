/*
 * Builds the settings screen, where each switch starts from an application-wide field or a stored
 * preference and writes the user's choice back when it changes. The cache size is shown when the
 * screen opens and is measured again after the confirm dialog wipes the caches; the stored "user"
 * value is kept across that wipe. The font-change and chooser screens are opened for a result with
 * request code 181. When either returns, isFontChange is set, the UI typeface is applied again
 * down the view tree, and leaving by the back view or the back button then reports result 181.
 * Logging out reports result 10.
 */
package cn.dalmevo.reader.User;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.flyco.dialog.listener.OnOperItemClickL;
import cn.flyco.dialog.widget.NormalListDialog;
import cn.hdl.m3u8.utils.MUtils;
import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.Constants;
import cn.dalmevo.reader.Event.NightSkinEvent;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.News.NewsShowActivity2;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.ACache;
import cn.dalmevo.reader.Utils.AppUtils;
import cn.dalmevo.reader.Utils.CleanDataUtils;
import cn.dalmevo.reader.Utils.FileUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;
import cn.dalmevo.reader.View.MTextView;

import com.zcw.togglebutton.ToggleButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;

public class SettingsActivity extends BaseSupportActivity {

    ToggleButton toggleBtn;
    ToggleButton toggleBtnGprs;
    MTextView fontSize;
    /**
     * Holds the size code last picked in dialogFontChange: "small", "normal" or "large".
     */
    String fontText = "";
    /**
     * This field is static, so its value outlives an instance. It is set only in onActivityResult
     * and is read when the screen closes to decide whether result 181 is sent.
     */
    static boolean isFontChange = false;
    View logOut;
    TextView fontChangeText;
    ToggleButton toggleNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on every creation so a font change made during an earlier visit to this screen
        // is not reported again.
        isFontChange = false;
        setContentView(R.layout.activity_settings);

        initStatusBar();

        logOut = findViewById(R.id.outLogin);
        // An empty token means no one is logged in, so the logout row is hidden. Calling equals on
        // the literal means a null token does not throw here; it just leaves the row visible.
        if ("".equals(NurApplication.token)) {
            logOut.setVisibility(View.GONE);
        }

        //夜间模式
        toggleNight = ((ToggleButton) findViewById(R.id.nightSetting));
        // Defaults to false when "isSkinNight" has never been written, so the screen starts in day
        // mode.
        if (PreferencesUtils.getBoolean(this, "isSkinNight", false)) {
            toggleNight.setToggleOn();
        } else {
            toggleNight.setToggleOff();
        }
        //夜间
        toggleNight.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    SkinCompatManager.getInstance().loadSkin("skinnight.skin", null, 0);
                } else {
                    SkinCompatManager.getInstance().restoreDefaultTheme();

                }
                PreferencesUtils.putBoolean(SettingsActivity.this, "isSkinNight", on);
                EventBus.getDefault().post(new NightSkinEvent(on));
                initStatusBar();
            }
        });
        //允许2g/3g播放视频
        toggleBtnGprs = ((ToggleButton) findViewById(R.id.gprsSetting));
        if (NurApplication.video2G) {
            toggleBtnGprs.setToggleOn();
        } else {
            toggleBtnGprs.setToggleOff();
        }

        toggleBtnGprs.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // Sets the switch again to match `on` before copying the value to
                // NurApplication.video2G and the "video2G" preference.
                if (on) {
                    toggleBtnGprs.setToggleOn();
                } else {
                    toggleBtnGprs.setToggleOff();
                }
                NurApplication.video2G = on;
                PreferencesUtils.putBoolean(SettingsActivity.this, "video2G", NurApplication.video2G);
            }
        });
        toggleBtn = ((ToggleButton) findViewById(R.id.pushSetting));
        if (NurApplication.push) {
            toggleBtn.setToggleOn();
        } else {
            toggleBtn.setToggleOff();
        }

        toggleBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // Only records the choice, in the application field and the "push" preference;
                // nothing else on this screen reacts to it.
                NurApplication.push = on;
                PreferencesUtils.putBoolean(SettingsActivity.this, "push", NurApplication.push);
            }
        });

        // If measuring the cache throws, the label keeps its layout text and the error is only
        // printed.
        try {
            String size = CleanDataUtils.getTotalCacheSize(this);
            ((TextView) findViewById(R.id.optionText)).setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fontSize = (MTextView) findViewById(R.id.fontText);
        fontSize.setText(getFontText(NurApplication.fontSize));

        fontChangeText = (TextView) findViewById(R.id.fontChangeText);
        // Underscores in the stored font name are shown as spaces, so "Foo_Bar" is displayed as
        // "Foo Bar".
        fontChangeText.setText(NurApplication.fontName.replace("_", " "));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loger.e("setOnClickListener", "" + isFontChange);
                // The caller gets 181 only when a font-related result arrived during this visit;
                // otherwise no result is set before finishing.
                if (isFontChange) {
                    setResult(181);
                }
                finish();
            }
        });

        logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout request is fire-and-forget. Its error is ignored, its response is
                // only logged, and the screen finishes without waiting for it.
                OkHttpUtils
                        .get()
                        .url(Constants.getUrl())
                        .addParams("a", "login_out")
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Loger.e("logout", response);
                            }
                        });

                // Clears the stored user and returns result 10. The catch does the same, so the
                // caller gets 10 even if the preference write throws.
                try {
                    PreferencesUtils.putString(SettingsActivity.this, "user", "");
                    setResult(10);
                    finish();
                } catch (Exception e) {
                    setResult(10);
                    finish();
                }
            }
        });

        findViewById(R.id.FontSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened without a result, so returning from the font-size screen never sets
                // isFontChange.
                Intent intent = new Intent(SettingsActivity.this, FontSizeActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.FontChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, FontChangeActivity.class);
                // Request 181 sends the return through onActivityResult, which applies the new
                // typeface and shows the new font name.
                startActivityForResult(intent, 181);
            }
        });

        findViewById(R.id.clearCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogNew(SettingsActivity.this);
            }
        });

        findViewById(R.id.aboutUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, AboutAppActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.aboutAd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the news viewer with a fixed title and address, wrapped in an AdSimple and
                // passed as the "ad" extra.
                AdSimple adSample = new AdSimple();
                adSample.setTitle("\u0626\u06d0\u0644\u0627\u0646 \u0628\u06d0\u0631\u0649\u06ad");
                adSample.setUrl("http://ad.newsapp.example/ad/");
                Intent intent = new Intent(SettingsActivity.this, NewsShowActivity2.class);
                intent.putExtra("ad", adSample);
                startActivity(intent);
            }
        });
        ((TextView) findViewById(R.id.versionTxt)).setText(AppUtils.getVersion(this));

        findViewById(R.id.toutiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, ChooseActivity.class);
                // Shares request code 181 with the font-change screen, so its return also takes
                // the font-refresh path in onActivityResult.
                startActivityForResult(intent, 181);
            }
        });

    }

    /**
     * 清理缓存
     */
    public void showDialogNew(Context mContext) {
        // Inflates a custom yes/no layout into an AlertDialog and fills its three texts in code.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater factory = LayoutInflater.from(mContext);
        View v = factory.inflate(R.layout.demo_dialog, null);
        MTextView content = (MTextView) v.findViewById(R.id.content);
        MTextView dialogNo = (MTextView) v.findViewById(R.id.dialogNo);
        MTextView dialogYes = (MTextView) v.findViewById(R.id.dialogYes);
        builder.setView(v);

        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);

        // A transparent window background lets the inflated layout's own background show, and
        // FLAG_DIM_BEHIND dims the screen behind the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        content.setText("غەملەكنى تازىلامسىز؟");
        dialogNo.setText("ياق");
        dialogYes.setText("ھەئە");
        dialogNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // Empties the "m3v" folder under the app's disk cache directory before the
                    // other caches are cleared.
                    MUtils.clearDir(new File(FileUtils.getDiskCacheDir(SettingsActivity.this) + "/m3v"));
                    // keep the logged-in user across the cache wipe
                    String user = PreferencesUtils.getString(SettingsActivity.this, "user", "");
                    ACache.get(SettingsActivity.this).clear();
                    // The inner try means a failure while clearing or measuring still lets the
                    // user value be restored and the toast be shown. An exception earlier in the
                    // outer block skips both without a message.
                    try {
                        CleanDataUtils.clearAllCache(SettingsActivity.this);
                        String size = CleanDataUtils.getTotalCacheSize(SettingsActivity.this);
                        ((TextView) findViewById(R.id.optionText)).setText(size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PreferencesUtils.putString(SettingsActivity.this, "user", user);
                    Toasty.normal(SettingsActivity.this, "غەملەك تازىلاندى", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }

        });
    }

    /**
     * Walks the view tree depth first and gives every TextView, including its subclasses,
     * NurApplication.UIFont. A null group ends that branch at once.
     */
    public static void restFont(ViewGroup group) {

        if (group == null) return;

        int count = group.getChildCount();

        for (int i = 0; i < count; i++) {

            View v = group.getChildAt(i);

            if (v instanceof TextView) {
                ((TextView) v).setTypeface(NurApplication.UIFont);
            } else if (v instanceof ViewGroup)
                restFont((ViewGroup) v);
        }
    }

    /**
     * Maps a stored size code to its display label: "small" and "large" get their own labels, and
     * any other code gets the default label. A null code throws, because equals is called on it.
     */
    public String getFontText(String fontSize) {
        String text = "نورمال";
        if (fontSize.equals("small")) {
            text = "كىچىك";
        } else if (fontSize.equals("large")) {
            text = "چوڭ";
        }

        return text;
    }

    private void dialogFontChange() {
        // Item order matters: positions 0, 1 and 2 are turned into "small", "normal" and "large"
        // in the click handler below.
        final String[] stringItems = new String[]{"كىچىك", "نورمال", "چوڭ"};
        final NormalListDialog dialog = new NormalListDialog(this, stringItems);
        dialog.title("请选择").isTitleShow(false)
                .itemPressColor(Color.parseColor("#50e0e0e0"))
                .itemTextColor(getResources().getColor(R.color.main_tab_text))
                .itemTextSize(15)
                .cornerRadius(5)
                .widthScale(0.75f)
                .layoutAnimation(null)
                .setItemExtraPadding(10, 5, 20, 5)
                .show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        fontText = "small";
                        break;
                    case 1:
                        fontText = "normal";
                        break;
                    case 2:
                        fontText = "large";
                        break;
                    // Any position outside 0 to 2 falls back to "normal".
                    default:
                        fontText = "normal";
                        break;
                }
                // Updates the application-wide size, the label on this screen and the "fontSize"
                // preference, in that order, before closing the list.
                NurApplication.fontSize = fontText;
                fontSize.setText(getFontText(NurApplication.fontSize));
                PreferencesUtils.putString(SettingsActivity.this, "fontSize", NurApplication.fontSize);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        // Does the same as the back view: it reports 181 only when the font changed during this
        // visit.
        Loger.e("onBackPressedSupport", "" + isFontChange);
        if (isFontChange) {
            setResult(181);
        }
        super.onBackPressedSupport();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both screens opened for a result use request 181, so any return from them, including a
        // cancelled one, passes this check.
        if (resultCode == 181 || requestCode == 181) {
            isFontChange = true;
            // Applies the current UI typeface from the root view down, and shows the font name
            // that is now current.
            restFont((ViewGroup) findViewById(R.id.mainView));
            fontChangeText.setText(NurApplication.fontName.replace("_", " "));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
