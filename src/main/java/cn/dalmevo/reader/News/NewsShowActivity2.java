/*
 * Sets up a WebView with JavaScript and DOM storage, shows page loading in a progress bar and
 * loads the url of the "ad" extra. Back first walks the WebView's history and closes the screen
 * only when there is no earlier page; the WebView is destroyed together with the activity.
 */
package cn.dalmevo.reader.News;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalmevo.reader.Base.BaseSupportActivity;
import cn.dalmevo.reader.News.Model.AdSimple;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

/**
 * In-app browser for ads and links: shows the title of the AdSimple passed as the "ad" extra
 * and loads its url.
 */
public class NewsShowActivity2 extends BaseSupportActivity {
    /**
     * Kept as a field because onBackPressedSupport and onDestroy use it after onCreate.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_show2);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setTypeface(NurApplication.UIFont);
        final ProgressBar progressBar = findViewById(R.id.web_progress);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows below 100 and hides at 100; for example, 40 shows it at 40% and
                // 100 hides it.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        AdSimple ad = (AdSimple) getIntent().getSerializableExtra("ad");
        // Without an ad the screen stays open with an empty title and no page loaded.
        if (ad == null) {
            return;
        }
        title.setText(ad.getTitle());
        // A null or empty url leaves the page blank but still shows the title.
        if (ad.getUrl() != null && !ad.getUrl().isEmpty()) {
            webView.loadUrl(ad.getUrl());
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
