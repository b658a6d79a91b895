/*
 * Routes each web view's title, favicon and loading progress to the tab in the shared list that
 * owns that view. When the page asks for a custom view, it swaps the page layout for the video
 * layout. onShowCustomView stores the video view and its callback, and onHideCustomView needs both
 * later, so hide must follow a show. fullscreenListener is told of each change and has to be set
 * before a video is shown.
 */
package com.pellatra.webviewapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.List;

/**
 * Chrome client of one tab: keeps the title, favicon and progress of the tab whose web view calls
 * it, and shows full-screen video in videoLayout in place of nonVideoLayout.
 */
public class TabListener extends WebChromeClient {
    /**
     * Called with true when a video takes the screen and with false when the page comes back.
     */
    public interface FullscreenListener {
        void onFullscreenChanged(boolean isFullScreen);
    }

    int tabIndex;
    FullscreenListener fullscreenListener;
    private View nonVideoLayout;
    private ViewGroup videoLayout;
    private View loadingView;
    /**
     * Held by reference, so each lookup sees tabs opened or closed since construction.
     */
    private List<WebTab> tabs;
    private View videoView;
    /**
     * Kept from show to hide, so hide removes this exact view and tells the WebView through this
     * callback.
     */
    private CustomViewCallback videoViewCallback;

    public TabListener(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView, Activity activity, List<WebTab> tabs) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.tabs = tabs;
    }

    /**
     * The tab that shows this web view, or null once it is closed; tabIndex goes stale when an
     * earlier tab is closed.
     */
    private WebTab tabOf(WebView view) {
        for (WebTab tab : tabs) {
            // Compares identity, because each tab holds its own WebView object.
            if (tab.webView == view) {
                return tab;
            }
        }
        return null;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        WebTab tab = tabOf(view);
        if (tab != null) {
            tab.title = title;
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        WebTab tab = tabOf(view);
        if (tab != null) {
            tab.favicon = icon;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        WebTab tab = tabOf(view);
        if (tab != null) {
            // Each tab has its own bar, so a background tab's loading never moves the visible
            // tab's bar.
            tab.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE, not GONE, keeps the page's layout in place while the video covers it.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        fullscreenListener.onFullscreenChanged(true);
    }

    @Override
    public void onHideCustomView() {
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.GONE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // The WebView is told only after the layouts are back, so the page is visible again when
        // it resumes.
        videoViewCallback.onCustomViewHidden();
        fullscreenListener.onFullscreenChanged(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }
}
