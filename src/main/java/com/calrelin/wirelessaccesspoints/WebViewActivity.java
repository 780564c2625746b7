/*
 * Shows a web page in an in-app WebView with a banner ad below it. The address comes from the
 * starting intent's "IP" extra.
 */
package com.calrelin.wirelessaccesspoints;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebViewActivity extends AppCompatActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.webViewAd)
    AdView webViewAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        // Must follow setContentView, because the bound views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);

        // Keep the router's pages inside this WebView
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("IP"));

        webViewAd.loadAd(new AdRequest.Builder().build());
    }
}
