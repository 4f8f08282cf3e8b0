/*
 * Returning true from shouldOverrideUrlLoading tells the WebView not to handle the navigation
 * itself; instead the URL is loaded explicitly into the activity's broadcastWebView, reached
 * through the pull to refresh listener.
 */
package com.vellenix.TVSoLS;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps a link tapped in the offline page of the pull to refresh inside broadcastWebView.
 */
class OfflineWebViewClient extends WebViewClient {
    final PullRefreshListener listener;

    OfflineWebViewClient(PullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        listener.activity.broadcastWebView.loadUrl(url);
        return true;
    }
}
