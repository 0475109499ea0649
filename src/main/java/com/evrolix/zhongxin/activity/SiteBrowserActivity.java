/*
 * In-app browser for the page described by a WebPageData extra, loaded by POST when post data is
 * present and by GET otherwise. A progress bar tracks loading and the toolbar shows the page
 * title. The toolbar's back button injects a real BACK key on a worker thread, so taps and
 * hardware presses share onKeyDown. For pages flagged isAnalyze, going back stops at the host of
 * the starting URL and then closes the activity instead of stepping further through web history.
 * SSL errors cancel the load, and mixed content is never allowed on Lollipop and later.
 */
package com.evrolix.zhongxin.activity;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.view.BaseToolbar;

public class SiteBrowserActivity extends BaseStatusActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private BaseToolbar toolbar;
    private WebPageData pageData;

    private String currentUrl;
    /**
     * The bar hides once progress passes 90 and reappears if it drops back, for example on a new
     * load.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setVisibility(newProgress > 90 ? View.GONE : View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sitebrower;
    }

    public String extractHost(String url) {
        int firstIndex = 0;
        int pureIndex = 0;
        int count = 0;
        for (int i = 0; i < url.length(); i++) {
            if (url.charAt(i) == '/') {
                if (++count == 2) {
                    firstIndex = i;
                } else if (count == 3) {
                    pureIndex = i;
                }
            }
        }
        // no path after the host
        if (pureIndex == 0) {
            pureIndex = url.length();
        }
        return url.substring(firstIndex + 1, pureIndex);
    }

    public void sendKeyEvent(final int keyCode) {
        // Instrumentation cannot inject key events from the main thread
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When web history is empty, the default handling runs, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (pageData.isAnalyze()) {
                WebBackForwardList backForwardList = webView.copyBackForwardList();

                // Reads the URL of the current history entry. Once its host matches the start
                // page's host, default handling closes the activity even if more history exists.
                // Entries on other hosts are stepped back one at a time.
                if (extractHost(backForwardList.getItemAtIndex(backForwardList.getCurrentIndex()).getUrl()).equals(extractHost(pageData.getUrl()))) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    webView.goBack();
                    return true;
                }

            } else {
                webView.goBack();
                return true;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        pageData = (WebPageData) getExtraData();
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.site_browser_pbar_progress);
        toolbar = (BaseToolbar) findViewById(R.id.site_browser_bt_bar);
        webView = (WebView) findViewById(R.id.site_browser_wv_web);
        toolbar.getBackTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendKeyEvent(KeyEvent.KEYCODE_BACK);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL of each load as it starts, for the comparison in
                // shouldOverrideUrlLoading.
                currentUrl = url;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts that load with no prompt to the user.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation to the URL currently starting is reloaded inside this WebView and
                // reported as handled. Any other URL gets the default WebViewClient decision.
                if (currentUrl != null && currentUrl.equals(url)) {
                    view.loadUrl(url);
                    return true;

                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        });
        webView.setWebChromeClient(chromeClient);
        // Post data is encoded with getBytes(), which uses the platform default charset.
        if (pageData.getPostData() != null) {
            webView.postUrl(pageData.getUrl(), pageData.getPostData().getBytes());
        } else {
            webView.loadUrl(pageData.getUrl());
        }
        toolbar.setCenterText(pageData.getTilte());
    }

    @Override
    protected void initListeners() {
    }

}
