// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the rich landing page, a web view that
// opens the "gcm_webUrl" extra it is started with.
package com.moe.pushlibrary.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MoEActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent() != null ? getIntent().getStringExtra("gcm_webUrl") : null;
        if (url != null) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }
}
