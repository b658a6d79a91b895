/*
 * Groups one browser tab's state: its title, its web view, a favicon that starts as null, its
 * progress bar, and a privately held tab listener.
 */
package com.pellatra.webviewapp;

import android.graphics.Bitmap;
import android.widget.ProgressBar;

public final class WebTab {
    String title;
    VideoEnabledWebView webView;
    Bitmap favicon;
    ProgressBar progressBar;
    private TabListener listener;

    public WebTab(String title, VideoEnabledWebView webView, ProgressBar progressBar, TabListener listener) {
        this.title = title;
        this.webView = webView;
        this.favicon = null;
        this.progressBar = progressBar;
        this.listener = listener;
    }

}
