/*
 * Previews and sets the reading text size. A six-section slider picks an entry of fontText, and
 * the chosen key is stored both in the shared NurApplication.fontSize and under the "fontSize"
 * preference. init then rebuilds a sample page from the html/content.html and html/content.css
 * assets and loads it into the WebView. init also turns the current key back into CSS pixel sizes
 * and a slider section, so the field index always mirrors the last rendered size. Night colors and
 * the current fontName are applied to the same template, so the sample matches the reader's pages.
 */
package cn.dalmevo.reader.User;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.AssetsUtils;
import cn.dalmevo.reader.Utils.DemoStrings;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.PreferencesUtils;

import com.warkiz.widget.IndicatorSeekBar;

public class FontSizeActivity extends BaseSupportActivity {
    WebView webView;
    String content, contentCss;
    IndicatorSeekBar indicatorSeekBar;
    int index = 0;
    /**
     * Maps slider section to size key, so section 0 is the largest and 5 the smallest. The
     * if-chain in init uses the same order when it sets index.
     */
    String fontText[] = {"largeBig", "large", "largeMini", "normal", "small", "smallMini"};
    /**
     * True until the first init call has placed the slider from the stored size.
     */
    boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        indicatorSeekBar = (IndicatorSeekBar) findViewById(R.id.seekBar);
        initStatusBar();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();

        indicatorSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
                Loger.e("thumbPosOnTick", thumbPosOnTick + "");
                // init has already set index from the stored size, so an event for the same
                // section is ignored and does not reload the page.
                if (index != thumbPosOnTick) {
                    Loger.e("---", thumbPosOnTick + "");
                    index = thumbPosOnTick;
                    // Moving to section 4 picks "small", which is saved and then rendered by init
                    // as 10px text on 20px lines.
                    NurApplication.fontSize = fontText[index];
                    PreferencesUtils.putString(FontSizeActivity.this, "fontSize", NurApplication.fontSize);
                    init();
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }


    /**
     * Rebuilds everything on every call. Both assets are reread, their placeholders are filled,
     * and the whole page is reloaded, so nothing from an earlier size stays in content or
     * contentCss.
     */
    void init() {
        webView = (WebView) findViewById(R.id.webView);
        webView.setSaveEnabled(false);
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {
        }

        webSettings.setBuiltInZoomControls(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//自适应屏幕
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);


        content = AssetsUtils.getTextFromAssets(this, "html/content.html");
        // A null result becomes an empty string so that the replace calls below cannot throw.
        if (content == null) {
            content = "";
        }
        contentCss = AssetsUtils.getTextFromAssets(this, "html/content.css");
        if (contentCss == null) {
            contentCss = "";
        }
        // The #content# slot in the HTML takes the fixed sample text from DemoStrings.
        content = content.replace("#content#", DemoStrings.FontSizeString);

        // Night mode is read from the "isSkinNight" preference, which defaults to false. The CSS
        // swaps match only the exact text "color: #000000;" and "background-color:#ffffff;". If
        // content.css spaces these differently, the swaps do nothing.
        if (PreferencesUtils.getBoolean(this, "isSkinNight", false)) {
            content = content.replace("#textColor#", "#777777");
            content = content.replace("#bgColor#", "#1d1d1d");

            contentCss = contentCss.replace("color: #000000;", "color: #777777;");
            contentCss = contentCss.replace("background-color:#ffffff;", "background-color:#1d1d1d;");
        } else {
            content = content.replace("#bgColor#", "#ffffff");
            content = content.replace("#textColor#", "#000000");
        }

        // Points the CSS font file at the chosen font, for example "ukij_tor.ttf" in place of
        // "font.ttf".
        contentCss = contentCss.replace("font.ttf", NurApplication.fontName + ".ttf");


        // Maps the size key to pixel values and a slider section. Any key not listed, including
        // "normal", falls to 13px text on 26px lines at section 3. fontSize must not be null,
        // because equals is called on it.
        if (NurApplication.fontSize.equals("largeBig")) {
            contentCss = contentCss.replace("#fontSize#", "20px");
            contentCss = contentCss.replace("#lineHeight#", "42px");
            index = 0;
        } else if (NurApplication.fontSize.equals("large")) {
            contentCss = contentCss.replace("#fontSize#", "18px");
            contentCss = contentCss.replace("#lineHeight#", "36px");
            index = 1;
        } else if (NurApplication.fontSize.equals("largeMini")) {
            contentCss = contentCss.replace("#fontSize#", "15px");
            contentCss = contentCss.replace("#lineHeight#", "30px");
            index = 2;
        } else if (NurApplication.fontSize.equals("smallMini")) {
            contentCss = contentCss.replace("#fontSize#", "8px");
            contentCss = contentCss.replace("#lineHeight#", "16px");
            index = 5;
        } else if (NurApplication.fontSize.equals("small")) {
            contentCss = contentCss.replace("#fontSize#", "10px");
            contentCss = contentCss.replace("#lineHeight#", "20px");
            index = 4;
        } else {
            contentCss = contentCss.replace("#fontSize#", "13px");
            contentCss = contentCss.replace("#lineHeight#", "26px");
            index = 3;
        }



        // Only the first call places the slider. Later calls come from the slider itself, which
        // already shows the chosen section.
        if (isFrist) {
            Loger.e("index", "" + index);
            indicatorSeekBar.setProgress(index + 1);
            isFrist = false;
        }
        // The CSS is inlined only after all its placeholders are filled, because #contentCss# is
        // replaced just once.
        content = content.replace("#contentCss#", contentCss);


        // No base URL is given, so the page is loaded as plain data.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);


    }

    /**
     * Stops and clears the WebView before destroying it. Any throwable during teardown is
     * swallowed, so closing the screen cannot fail at this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.clearCache(true);
                webView.clearFormData();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.getParent();
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            } catch (Throwable ex) {

            }
        }
    }
}
