/*
 * A WebView that applies a fixed set of settings when it is built: no state saving, no zoom
 * controls, no cache, JavaScript and DOM storage on, and file access allowed.
 */
package cn.dalmevo.reader.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyWebView extends WebView {
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSetings();
    }
    /**
     * Called only from the constructor, which is the single one taking attributes, as used when
     * the view is inflated.
     */
    void initWebViewSetings() {
        setSaveEnabled(false);

        WebSettings webSetting = getSettings();

        // Any exception from setting mixed content is swallowed, so the settings after it are
        // still applied.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //LOLLIPOP(API21) 加载http与https混合的，以兼容http与https交互处理
                webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

        } catch (Exception e) {
        }
        webSetting.setBuiltInZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSetting.setUseWideViewPort(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSetting.setSavePassword(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setAllowFileAccess(true);
    }

}
