/*
 * Returning true from shouldOverrideUrlLoading stops the WebView from handling the navigation
 * itself; the URL is then loaded into the activity's broadcastWebView, reached through the refresh
 * button's ConnectivityClickListener.
 */
package com.vellenix.TVSoLS;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps a link tapped in the offline page of the refresh button inside broadcastWebView.
 */
class OfflineWebViewClient2 extends WebViewClient {
    final ConnectivityClickListener listener;

    OfflineWebViewClient2(ConnectivityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        listener.activity.broadcastWebView.loadUrl(url);
        return true;
    }
}
