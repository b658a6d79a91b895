/*
 * Runs an in-app browser with several tabs. Each tab is a WebTab that groups a
 * VideoEnabledWebView, its progress bar and its TabListener; the tabs sit in the tabs list, and
 * currentTab is the index of the one on screen. onCreate turns the layout's own web view into the
 * first tab and opens the page named by the "link" extra. A long press on a link sends its URL
 * through messageHandler to a popup that can open it in a new background tab. Floating buttons
 * fold out from the settings button to go back, go forward, switch tabs, change button opacity, or
 * open a dialog that shows a native ad; a counter kept in preferences decides when that dialog's
 * close button appears.
 */
package com.pellatra.webviewapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.transition.Explode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each view field below stays null until onCreate looks it up, so every handler that touches one
 * needs onCreate to have run. setupClickListeners is reached only through setupWebView, which
 * onCreate first calls for tab 0.
 */
public class web_veiw extends Activity {

    /**
     * Stays null until an ad arrives. The places dialog checks it on each opening and binds this
     * same ad object to a newly inflated view every time.
     */
    UnifiedNativeAd nativeAd ;

    /**
     * Read from the "ads" preference in onCreate and written back in onStop, so it survives
     * restarts. The places dialog shows its close button only when the counter is 5 or more, and
     * that button resets it to 0.
     */
    public int adsCount = 0;
    /**
     * Private preferences file named "MyPref". Its editor is created once in onCreate and reused
     * by onStop to save the counter.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public Animation rotateAnimation;
    public RelativeLayout rootLayout ;
    public RelativeLayout nonVideoLayout;
    public LinearLayout tabBar;
    public ImageView placesButton;
    public ImageView backButton;
    public ImageView alphaButton;
    public ImageView forwardButton;
    public ImageView settingsButton;
    public ImageView tabsButton;
    public AlertDialog dialog = null;
    /**
     * Opacity of the floating buttons, from 0 to 1, set by the seek bar as progress divided by
     * 1000. The starting value gives 1,000,000 when the dialog first opens, SeekBar clamps that to
     * its maximum, and so the bar starts full.
     */
    public float alpha = 1000.0f;
    /**
     * Position of the last ACTION_DOWN, stored by touchListener in the touched web view's own
     * coordinates. The link popup's anchor view is placed at this point.
     */
    public float [] touchPosition = new float[2];
    /**
     * Tabs are kept in the order they were created, and index 0 is the layout's web view from
     * onCreate. Removing a tab shifts every later index down by one, so currentTab is reset after
     * each removal.
     */
    List<WebTab> tabs = new ArrayList<>();
    /**
     * Receives the message that the web view fills after a long press; its data bundle carries the
     * pressed link under the key "url". When the bundle has no url, the handler does nothing.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message message) {
            Bundle bundle = message.getData();
            String url = (String) bundle.get("url");
            if(url!=null)
            {
                // PopupMenu has to be attached to a view, so a 1x1 transparent view is created to
                // anchor it. The view is placed at the touch point and removed again when the menu
                // is dismissed.
                final View v = new View(web_veiw.this);
                v.setLayoutParams(new ViewGroup.LayoutParams(1,1));
                v.setBackgroundColor(Color.TRANSPARENT);
                // Inserted at index childCount - 1, just before the last child of rootLayout, so
                // that last child stays drawn on top.
                rootLayout.addView(v,rootLayout.getChildCount()-1);
                v.setX(touchPosition[0]);
                v.setY(touchPosition[1]);
                PopupMenu popupMenu = new PopupMenu(web_veiw.this,v);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Open in new tab is the only handled item; it builds a complete tab in
                        // code the same way the layout supplies tab 0.
                        switch (item.getItemId()){
                            case R.id.open_new_tab:

                                // The new bar has content height and weight 0. It goes in front of
                                // the tab bar's last child, so that child stays at the end.
                                LinearLayout.LayoutParams progressBarParam = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        0
                                );
                                ProgressBar progressBar = new ProgressBar(getApplicationContext(), null, android.R.attr.progressBarStyleHorizontal);
                                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));
                                progressBar.setLayoutParams(progressBarParam);
                                tabBar.addView(progressBar,tabBar.getChildCount()-1);

                                LinearLayout.LayoutParams webViewParam = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1
                                );
                                // The web view takes all the remaining height through weight 1. It
                                // is inserted before the last child of nonVideoLayout, the same
                                // position rule the bar follows.
                                VideoEnabledWebView webView = new VideoEnabledWebView(web_veiw.this);
                                webView.setLayoutParams(webViewParam);
                                nonVideoLayout.addView(webView,nonVideoLayout.getChildCount()-1);
                                TabListener webChromeClient = createVideoHelper(webView);
                                // The view and the bar both start hidden, and currentTab is left
                                // unchanged, so the link loads in the background. The user reaches
                                // the new tab through the tabs dialog.
                                webView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                tabs.add(new WebTab("",webView,progressBar,webChromeClient));
                                if(tabs.size()!=1){
                                    tabs.get(tabs.size()-1).webView.setVisibility(View.GONE);
                                    tabs.get(tabs.size()-1).progressBar.setVisibility(View.GONE);
                                }
                                // The new tab's index is the last list position, and setupWebView
                                // passes it to the client. This call also sets the button click
                                // listeners again.
                                setupWebView(tabs.size()-1,webView,url,webChromeClient);

                                // The settings button plays its rotate animation here. menuOpen is
                                // not changed, so the buttons stay folded in or out as they were.
                                rotateAnimation = AnimationUtils.loadAnimation(web_veiw.this , R.anim.rotate);
                                settingsButton.startAnimation(rotateAnimation);

                                break;
                        }
                        return false;
                    }
                });
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu popupMenu) {
                        // The parent is looked up when the menu is dismissed and checked for null,
                        // so a dismiss after the anchor has already been detached does nothing.
                        ViewGroup parent = (ViewGroup) v.getParent();
                        if (parent != null) {
                            parent.removeView(v);
                        }
                    }
                });

                popupMenu.show();
            }
            // Returning true marks the message as handled, so Handler's own handleMessage is not
            // called for it.
            return true;
        }
    });


    /**
     * Index into tabs of the tab on screen. Page events, back, forward and the places button all
     * act on tabs.get(currentTab), so it has to stay inside the list after every removal.
     */
    public int currentTab = 0;
    /**
     * When true, the menu uses the second set of slide animations, the resources ending in 2, for
     * both folding in and folding out.
     */
    public boolean useAlternateAnim = false;
    /**
     * True while the floating buttons are folded out. The settings handler flips it before
     * starting its animation.
     */
    public boolean menuOpen = false;


    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // System back first walks back through the current tab's history. When there is none, the
        // tab is closed. The default back, which finishes the activity, runs only after the last
        // tab is gone.
        if(tabs.size() != 0){
            if(tabs.get(currentTab).webView.canGoBack()){
                tabs.get(currentTab).webView.goBack();
                return;
            }else {
                if(tabs.get(currentTab).webView.canGoBack() || tabs.size()==0 ){
                    return;
                }
                nonVideoLayout.removeView(tabs.get(currentTab).webView);
                if(tabs.get(currentTab).progressBar != null){
                    tabBar.removeView(tabs.get(currentTab).progressBar);
                }
                nonVideoLayout.removeView(tabs.get(currentTab).webView);
                // After a removal the last remaining tab is shown, not the neighbour of the closed
                // one. Example: with tabs 0, 1 and 2 and currentTab 1, tab 1 is removed, two
                // entries remain, and currentTab becomes 1, which is the former tab 2.
                tabs.remove(currentTab);
                if(tabs.size()!=0){
                    currentTab = tabs.size() - 1;
                    // Only the web view is made visible here; the newly shown tab's progress bar
                    // keeps whatever visibility it had.
                    tabs.get(currentTab).webView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // A window feature must be requested before any content is added to the window, so this
        // comes before super.onCreate and setContentView; requestFeature throws once content
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // make transitions possible
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_veiw);


        // The native ad request starts right after the layout is set, using the ad unit id from
        // the string resources, so the ad can arrive before the user opens the places dialog.
        AdLoader.Builder adLoaderBuilderNative = new AdLoader.Builder(web_veiw.this, getResources().getString(R.string.native_banner_id))
                // The ad is shown in fl_adplaceholder and kept in nativeAd, which the places
                // dialog shows if it has arrived by then; a failed load leaves nativeAd as it was.
                .forUnifiedNativeAd(new NativeAdLoadListener(this))
                .withAdListener(new EmptyAdListener(this));

        AdLoader adLoader = adLoaderBuilderNative.build();
        adLoader.loadAd(new AdRequest.Builder().build());


        // set an enter transition
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            explode.setDuration(500);
            getWindow().setEnterTransition(explode);
        }
        // The operators group this way: on API 23 or higher, the request runs when storage or fine
        // location is missing, and it also runs whenever camera is missing, whatever the API
        // level. It asks for four permissions under request code 1, coarse location among them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION

                    }, 1
            );
        }
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // A missing "ads" key starts the counter at 0.
        adsCount = prefs.getInt("ads", 0);
        // The layout's own web view and progress bar become tab 0. Every later tab is created in
        // code by the link popup.
        final VideoEnabledWebView webView = findViewById(R.id.wv);
        placesButton = findViewById(R.id.btn_web_places);
        backButton = findViewById(R.id.btn_web_back);
        alphaButton = findViewById(R.id.btn_web_alpha);
        forwardButton = findViewById(R.id.btn_web_forwa);
        settingsButton = findViewById(R.id.btn_web_setting);
        tabsButton = findViewById(R.id.btn_web_tabs);
        tabBar = findViewById(R.id.rel_web_view);
        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        rootLayout = findViewById(R.id.relatave);
        findViewById(R.id.btn_web_side).setOnClickListener(new ButtonPositionListener(this));


        final String link = getIntent().getStringExtra("link");
        final TabListener webChromeClient = createVideoHelper(webView);
        tabs.add(new WebTab("",webView,progressBar,webChromeClient));
        // This one host value is sent to a fixed login URL with an encoded continue parameter
        // instead of the www form.
        if(link.equals("accounts.snapchat.com")){
            setupWebView(0,tabs.get(0).webView,"https://accounts.snapchat.com/accounts/login?continue=https%3A%2F%2Faccounts.snapchat.com%2Faccounts%2Fwelcome",webChromeClient);
        }else {
            setupWebView(0,tabs.get(0).webView,"https://www." + link,webChromeClient);
        }
        if(link.equals("youtube.com")){
        }
        // Each click inflates a new dialog and stores it in dialog. The seek bar starts from the
        // current opacity times 1000.
        alphaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        web_veiw.this);
                final View root = getLayoutInflater().inflate(R.layout.alert_alpha_web_view , null);
                SeekBar seekBar = root.findViewById(R.id.seek_alert_alpha);
                seekBar.setProgress((int) (alpha * 1000));
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress is read as thousandths: 250 gives alpha 0.25, and 1000 gives
                        // full opacity. The value is applied to all six floating buttons at once.
                        alpha = seekBar.getProgress();
                        alpha = alpha/1000.0f;
                        settingsButton.setAlpha(alpha);
                        backButton.setAlpha(alpha);
                        forwardButton.setAlpha(alpha);
                        tabsButton.setAlpha(alpha);
                        alphaButton.setAlpha(alpha);
                        placesButton.setAlpha(alpha);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                builder.setView(root);
                dialog = builder.create();
                dialog.show();
            }
        });
        // The new dialog overwrites the dialog field, and TabsAdapter's row handlers dismiss
        // whatever that field holds, so they close this dialog.
        tabsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        web_veiw.this);
                final View root = getLayoutInflater().inflate(R.layout.alert_tabs_web_view , null);
                ListView listView = root.findViewById(R.id.list_alert_tabs);
                listView.setAdapter(new TabsAdapter());
                builder.setView(root);
                dialog = builder.create();
                dialog.show();
            }
        });
        // The ad dialog opens only while the current tab's web view is visible. Otherwise the
        // button reloads that tab with changed settings.
        placesButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if(tabs.get(currentTab).webView.getVisibility()== View.VISIBLE){

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            web_veiw.this);
                    View popupView = getLayoutInflater().inflate(R.layout.alert_adder_web_view , null);

                    FrameLayout frameLayout = popupView.findViewById(R.id.frameLayout_alertAdd);

                    ImageView closeBtn = popupView.findViewById(R.id.btn_alertAdd);
                    closeBtn.setVisibility(View.VISIBLE);
                    // A fresh ad view is inflated on every opening, even when no ad is loaded. It
                    // is added to the frame only when nativeAd exists.
                    final UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_unified, null);
                    // Both checks hide the button below 5, so it shows only once adsCount reaches
                    // 5. Without it, the dialog can still be closed with the back key, and the
                    // counter is then left as it is.
                    if (adsCount < 5) {

                        closeBtn.setVisibility(View.GONE);
                    }
                    if (adsCount < 3) {

                        closeBtn.setVisibility(View.GONE);
                    }

                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // After this reset, the close button stays hidden in later dialogs
                            // until the counter is back at 5.
                            adsCount = 0;
                            dialog.dismiss();
                        }


                    });
                    // show the loaded native ad inside the dialog
                    if (nativeAd != null) {
                        populateNativeAdView(nativeAd, adView);
                        frameLayout.addView(adView);
                    }
                    builder.setView(popupView);
                    dialog = builder.create();
                    dialog.show();

                }else {
                    // The settings change before WebView.reload, so the reloaded page uses them.
                    // Turning off wide viewport and overview mode lays the page out at the view's
                    // own width instead of zoomed out.
                    VideoEnabledWebView webView = tabs.get(currentTab).webView;
                    webView.loadUrl("javascript:window.location.reload( true )");

                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setAllowFileAccess(true);
                    webView.getSettings().setBuiltInZoomControls(true);

                    webView.getSettings().setLoadWithOverviewMode(false);
                    webView.getSettings().setUseWideViewPort(false);

                    webView.reload();

                    // The field may hold a dialog that is already closed; calling dismiss on it
                    // does nothing.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            }
        });
    }

    /**
     * Registers each asset view on adView by its id and fills it from the ad. A view whose asset
     * is null is hidden: INVISIBLE keeps its space in the layout, while a missing icon uses GONE
     * so that space collapses. The headline is set without a null check, and the ad_unified layout
     * must provide every id looked up here.
     */
    static void populateNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        }
        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes after every asset view has been registered and filled, so the ad is
        // bound to the finished view.
        adView.setNativeAd(unifiedNativeAd);
        unifiedNativeAd.getVideoController();
    }

    /**
     * Builds the chrome client for one web view. It receives the normal and video containers, a
     * newly inflated loading view, the web view, this activity and the tabs list. Views are looked
     * up with findViewById on each call, so this works only after setContentView. Each tab gets
     * its own client, and all of them share the fullscreen handling below.
     */
    public final TabListener createVideoHelper(final VideoEnabledWebView webView){
        final TabListener webChromeClient = new TabListener(
                findViewById(R.id.nonVideoLayout),
                findViewById(R.id.videoLayout),
                getLayoutInflater().inflate(R.layout.view_load_vedio, null),
                webView,
                web_veiw.this,
                tabs
        );
        webChromeClient.fullscreenListener = new TabListener.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean isFullScreen) {
        // Entering fullscreen sets the window's fullscreen and keep-screen-on flags and hides the
        // status and navigation bars in immersive mode, where an edge swipe brings the bars back.
        if (isFullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else {
        // Leaving fullscreen clears both flags and replaces all earlier UI flags with LOW_PROFILE
        // alone, so the bars return but stay dimmed.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }

            }
        };
        return webChromeClient;
    }
    /**
     * Attaches the settings, back and forward handlers. It runs at the end of every setupWebView
     * call. setOnClickListener replaces any earlier listener, so each button keeps exactly one
     * handler. The back and forward handlers read tabs and currentTab when clicked, so nothing
     * ties them to the tab whose setup attached them.
     */
    private void setupClickListeners() {
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Folding in: menuOpen flips first, the settings button spins back and the side
                // buttons slide away. View animations move only the drawing, so the buttons keep
                // taking clicks where they really are until they become INVISIBLE when the spin
                // ends.
                if (menuOpen) {
                    menuOpen = false;

                    rotateAnimation = AnimationUtils.loadAnimation(web_veiw.this, R.anim.rotate_aks);
                    settingsButton.startAnimation(rotateAnimation);

                    // The listener is attached after startAnimation, but the animation only starts
                    // on the next draw, so onAnimationStart still fires.
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // One Animation instance is started on two buttons. Back and forward
                            // slide left, and the other three slide down.
                            Animation left;
                            if (useAlternateAnim) {
                                left = AnimationUtils.loadAnimation(web_veiw.this, R.anim.move_to_left2);
                            } else {
                                left = AnimationUtils.loadAnimation(web_veiw.this, R.anim.move_to_left);
                            }
                            backButton.startAnimation(left);
                            forwardButton.startAnimation(left);

                            Animation down = AnimationUtils.loadAnimation(web_veiw.this, R.anim.move_to_dawn);
                            tabsButton.startAnimation(down);
                            alphaButton.startAnimation(down);
                            placesButton.startAnimation(down);
                        }

                        @SuppressLint("WrongConstant")
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            alphaButton.setVisibility(View.INVISIBLE);
                            backButton.setVisibility(View.INVISIBLE);
                            forwardButton.setVisibility(View.INVISIBLE);
                            tabsButton.setVisibility(View.INVISIBLE);
                            placesButton.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                } else {
                    // Folding out: the buttons become VISIBLE as the spin starts, before their
                    // slide-in plays, so they appear already moving.
                    menuOpen = true;

                    rotateAnimation = AnimationUtils.loadAnimation(web_veiw.this, R.anim.rotate);
                    settingsButton.startAnimation(rotateAnimation);

                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onAnimationStart(Animation animation) {
                            alphaButton.setVisibility(View.VISIBLE);
                            backButton.setVisibility(View.VISIBLE);
                            forwardButton.setVisibility(View.VISIBLE);
                            tabsButton.setVisibility(View.VISIBLE);
                            placesButton.setVisibility(View.VISIBLE);


                            Animation right;
                            if (useAlternateAnim) {
                                right = AnimationUtils.loadAnimation(web_veiw.this, R.anim.move_to_right2);
                            } else {
                                right = AnimationUtils.loadAnimation(web_veiw.this, R.anim.move_to_right);
                            }
                            backButton.startAnimation(right);
                            forwardButton.startAnimation(right);

                            Animation up = AnimationUtils.loadAnimation(web_veiw.this, R.anim.move_to_up);
                            tabsButton.startAnimation(up);
                            alphaButton.startAnimation(up);
                            placesButton.startAnimation(up);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        });
        // Follows the same steps as onBackPressed, except the web view is removed once and
        // finish() ends the activity directly when no tab is left.
        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if(tabs.size() != 0){
                    if(tabs.get(currentTab).webView.canGoBack()){
                        tabs.get(currentTab).webView.goBack();
                        return;
                    }else {
                        if(tabs.get(currentTab).webView.canGoBack() || tabs.size()==0 ){
                            return;
                        }
                        nonVideoLayout.removeView(tabs.get(currentTab).webView);
                        if(tabs.get(currentTab).progressBar != null){
                            tabBar.removeView(tabs.get(currentTab).progressBar);
                        }
                        // As with system back, the last remaining tab is shown after the removal,
                        // whichever position was closed.
                        tabs.remove(currentTab);
                        if(tabs.size()!=0){
                            currentTab = tabs.size() - 1;
                            tabs.get(currentTab).webView.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }

                finish();
            }
        });
        // Moves forward only inside the current tab's history and does nothing when there is no
        // forward entry.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tabs.get(currentTab).webView.canGoForward()){
                    tabs.get(currentTab).webView.goForward();
                }
            }
        });
    }
    /**
     * Sets up one tab's web view. It applies the settings, wires the long-press, touch, chrome and
     * page clients, loads url, then sets the button listeners again. Because JavaScript may open
     * windows and multiple windows are supported, requests for new windows go to the TabListener
     * acting as chrome client.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(final int tabIndex,final VideoEnabledWebView webView,String url, TabListener webChromeClient) {
        // The client records its tab index; this index goes stale once an earlier tab is removed
        // from the list, so the client finds its tab by its web view.
        webChromeClient.tabIndex = tabIndex;
        final WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        // On API 21 and up, a hardware layer plus mixed-content compatibility mode, which lets
        // some insecure content load on secure pages. Below API 19, a software layer. On API 19
        // and 20, a hardware layer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            // This repeats the outer condition.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }else{
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        }
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // the link under the finger is delivered to messageHandler
                Message msg = messageHandler.obtainMessage();
                webView.requestFocusNodeHref(msg);
                // Returning true consumes the long press, so the web view's own selection handling
                // does not start.
                return true;
            }
        });
        webView.setWebChromeClient(webChromeClient);
        // The shared touchListener records each press position so the link popup can be anchored
        // there.
        webView.setOnTouchListener(touchListener);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("WrongConstant")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page events from any tab act on the progress bar of currentTab, not of the view
                // that fired them; the bar is shown only while that tab's web view is visible.
                // Exceptions from the lookup, such as an index past the end, are swallowed so page
                // events cannot crash the activity.
                try {
                    if(tabs.get(currentTab) != null){
                        if(tabs.get(currentTab).webView.getVisibility()==View.VISIBLE){
                            tabs.get(currentTab).progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                }
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                  super.onLoadResource(view, url);
            }
            @SuppressLint("WrongConstant")
            @Override
            public void onPageFinished(WebView view, String url) {
                // Finishing a page hides the current tab's bar if it is showing, again whichever
                // tab's page finished.
                try {
                    if(tabs.get(currentTab) != null){
                        if(tabs.get(currentTab).progressBar.getVisibility()==View.VISIBLE){
                            tabs.get(currentTab).progressBar.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                }

                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // http and https links stay in the WebView. Any other scheme opens an external
                    // viewer only if an installed app handles the URL. Everything else is blocked
                    // by returning true.
                    if(URLUtil.isNetworkUrl(url)){
                        return false;
                    }else if(new Intent(Intent.ACTION_VIEW,Uri.parse(url)).resolveActivity(getPackageManager()) != null){
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                        return true;
                    }
                    return true;
                } catch (Exception ex) {
                    // If parsing the URL or starting the intent throws, returning false lets the
                    // web view try to load the URL itself.
                    return false;
                }

            }
        });

        // loadUrl only starts the load, and page events arrive later through the clients set
        // above, which is why those clients are set first.
        webView.loadUrl(url);
        setupClickListeners();
    }
    @SuppressLint("WrongConstant")
    public final boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // remembers where the finger went down so the link popup can be anchored there
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is stored, so the popup appears where the press began even if the
            // finger moved afterwards.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchPosition[0] = event.getX();
                    touchPosition[1] = event.getY();
                    break;
            }
            // Returning false leaves the event to the web view, so scrolling and taps behave as
            // usual.
            return false;
        }
    };

    /**
     * Lists the tabs in the tabs dialog, and item ids are positions. Each row's handlers capture
     * the row's position when it is bound, so rows must be rebuilt after a removal; the close
     * handler does this with notifyDataSetChanged.
     */
    final class TabsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object getItem(int i) {
            return tabs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            final View root = getLayoutInflater().inflate(R.layout.row_tabs_web_view , null);
            ImageView logo = root.findViewById(R.id.logo_row_tabs);
            ImageView close = root.findViewById(R.id.close_row_tabs);
            TextView name = root.findViewById(R.id.name_row_tabs);
            LinearLayout linearLayout = root.findViewById(R.id.lin_row_tabs);
            // A tab with no favicon or title keeps the row layout's default image and text.
            if(tabs.get(position).favicon != null){
                logo.setImageBitmap(tabs.get(position).favicon);
            }
            if(tabs.get(position).title != null){
                name.setText(tabs.get(position).title);
            }

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    // Switching hides the current tab's view and bar, then shows the chosen view.
                    // The chosen tab's bar stays hidden until that tab's next page start while it
                    // is current.
                    tabs.get(currentTab).webView.setVisibility(View.GONE);
                    tabs.get(currentTab).progressBar.setVisibility(View.GONE);
                    tabs.get(position).webView.setVisibility(View.VISIBLE);
                    currentTab = position;
                    dialog.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    // The shown tab is hidden first, as the last tab is shown after the close.
                    tabs.get(currentTab).webView.setVisibility(View.GONE);
                    tabs.get(currentTab).progressBar.setVisibility(View.GONE);
                    // Example: tabs A, B and C with B shown. Closing A removes it, leaving B and
                    // C, and currentTab becomes 1, so C is shown while B stays hidden. Closing the
                    // only tab finishes the activity.
                    if(tabs.get(position).progressBar != null){
                        tabBar.removeView(tabs.get(position).progressBar);
                    }
                    if(tabs.get(currentTab).webView != null){

                        nonVideoLayout.removeView(tabs.get(position).webView);
                    }
                    if(tabs.get(position) != null){
                        tabs.remove(position);
                    }
                    notifyDataSetChanged();
                    if(tabs.size()!=0){
                        currentTab = tabs.size()-1;
                        tabs.get(currentTab).webView.setVisibility(View.VISIBLE);
                    }else {
                        finish();
                    }
                }
            });
            return root;
        }
    }

    @Override
    public void onStop() {

        // The counter is saved each time the activity stops. commit writes it to storage before
        // returning, so the value is kept even if the process is killed afterwards.
        prefsEditor.putInt("ads",adsCount);
        prefsEditor.commit();
        super.onStop();
    }
}
