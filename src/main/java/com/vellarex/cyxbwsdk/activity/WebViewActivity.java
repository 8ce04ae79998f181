/*
 * Opens an ad's landing page inside the app. launch puts the URL into the intent, and onCreate
 * reads it back and loads it in a full-screen WebView with JavaScript on. The plain WebViewClient
 * keeps link navigation inside this WebView instead of handing it to another app.
 */
package com.vellarex.cyxbwsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在应用内打开广告的落地页
 */
public class WebViewActivity extends Activity {
    private static final String EXTRA_URL = "url";

    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
