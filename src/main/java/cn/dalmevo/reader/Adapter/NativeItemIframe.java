/*
 * Shows an article's embedded video, audio or iframe markup in a WebView row. convert reads an
 * HTML template from assets, or its night variant in night skin, and puts the item's markup where
 * the #content# placeholder is. It loads the result as a string and then applies the WebView
 * settings.
 */
package cn.dalmevo.reader.Adapter;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.dalmevo.reader.News.Model.NativeContentItem;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.AssetsUtils;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NativeItemIframe implements ItemViewDelegate<NativeContentItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.native_content_item_iframe;
    }

    @Override
    public boolean isForViewType(NativeContentItem item, int position) {
        // The match is exact and case-sensitive, and a null type throws.
        return item.getType().equals("video") || item.getType().equals("audio") || item.getType().equals("iframe");
    }

    @Override
    public void convert(ViewHolder holder, NativeContentItem t, int position) {
        WebView webView = holder.getView(R.id.video_webview);
        String content = AssetsUtils.getFileFromAssets3(webView.getContext(), "html/content_iframe.html");
        if (NurApplication.isSkinNightforNew){
            content = AssetsUtils.getFileFromAssets3(webView.getContext(), "html/content_iframe_night.html");
        }
        String tmp = t.getValue();
        if(t.getType().equals("audio")){
            // Audio markup is turned into an audio element with controls: "<iframe
            // src=a></iframe>" becomes "<audio controls src=a></audio>".
            tmp = tmp.replace("<iframe","<audio controls").replace("</iframe>","</audio>");
        }
        // Every "#content#" in the template is replaced with the item's markup.
        String html = content.replace("#content#", tmp);
        // No base URL or history URL is given, so the page is loaded from the string alone.
        webView.loadDataWithBaseURL((String) null, html, "text/html", "UTF-8", (String) null);
        setWebSettings(webView);
    }

    void setWebSettings(WebView webView) {
        //设置JS
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);//启用或禁用插件
        // 1024 × 1024 × 20 = 20,971,520 bytes, the 20 MB in the note.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20); // 设置缓冲大小，20m
        webSettings.setAllowFileAccess(true); //设置允许访问文件数据
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAppCacheEnabled(true);  //是否使用缓存
        webSettings.setBlockNetworkImage(false); //是否阻塞网络图片

        webSettings.setSupportZoom(true);
        // Mixed-content mode exists only from Lollipop (API 21) on, hence the version check, and
        // any exception it throws is ignored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {

        }
    }
}
