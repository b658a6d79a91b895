/*
 * Builds the home screen. A fixed list of sites is shown as a two-column grid, and the search box
 * in the activity's toolbar narrows the grid by name by swapping in a new adapter. The same view
 * creation also requests an interstitial ad, loads a native ad into a placeholder, and updates the
 * launch and install-date counters before asking AppRate whether to show its dialog. The sites
 * list and adapter fields are shared between view creation and the search listener. The native ad
 * is kept in a field until it is replaced or the view is destroyed.
 */
package com.pellatra.webviewapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MainFragment extends Fragment {
    /**
     * Static, so it is shared with every instance; each new view creation replaces it and
     * onDestroyView lets it go.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Set first in onCreateView. The native ad callback later reads it to find the placeholder.
     */
    View rootView;
    /**
     * The full, unfiltered list. Searching never changes it; it only builds separate lists from
     * it.
     */
    public List<SiteEntry> sites = new ArrayList<SiteEntry>();
    /**
     * Replaced with a new adapter on every query change.
     */
    public SiteAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The native ad on display. It is owned here and destroyed when a newer ad replaces it or the
     * view is destroyed.
     */
    UnifiedNativeAd nativeAd;
    private GridLayoutManager layoutManager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_main, container, false);

        // Created and asked to load right away, so an ad may be ready by the time anything shows
        // it.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                super.onAdClosed();

                // Once an interstitial is closed, another is loaded for the next showing.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // The native ad request uses the ad unit id from resources. Results arrive in the callback
        // below.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.native_banner_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // An ad that arrives after the view is gone has nowhere to show and is released.
                if (getView() == null) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // The old ad is destroyed before it is replaced, so at most one native ad is held
                // at a time.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = unifiedNativeAd;

                // Looked up at callback time through rootView, the view shown now.
                final FrameLayout frameLayout = rootView.findViewById(R.id.fl_adplaceholder);

                // Inflated without a parent, because the placeholder frame adds it at the end of
                // this callback.
                UnifiedNativeAdView adView = (UnifiedNativeAdView)
                        getActivity().getLayoutInflater().inflate(R.layout.ad_unified, null);

                // Registers each asset view with the ad view. setNativeAd below then binds the ad
                // to these registered views.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                // Each optional asset is hidden when the ad leaves it null. INVISIBLE keeps its
                // space in the layout, while the icon uses GONE and gives its space up.
                if (unifiedNativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                }
                if (unifiedNativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            unifiedNativeAd.getIcon().getDrawable());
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
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(unifiedNativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (unifiedNativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Called only after every asset view is registered and filled, so the ad is bound
                // to the finished layout.
                adView.setNativeAd(unifiedNativeAd);

                unifiedNativeAd.getVideoController();
                // Clears any earlier ad view so the placeholder shows only the newest ad.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // On a failed load nothing happens, and the placeholder keeps whatever it already showed.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

        recyclerView = rootView.findViewById(R.id.rec_main);
        recyclerView.setHasFixedSize(true);
        // Two spans per row, so the 80 entries below fill 40 rows.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // Fixed catalogue, filled afresh on each view creation; list order is grid order, two
        // columns per row. An empty url is passed through unchanged to the adapter.
        sites.clear();
        sites.add(new SiteEntry("Google", "google.com", R.drawable.google));
        sites.add(new SiteEntry("Facebook", "facebook.com", R.drawable.facebook));
        sites.add(new SiteEntry("Twitter", "twitter.com", R.drawable.twitter));
        sites.add(new SiteEntry("Google +", "plus.google.com/discover", R.drawable.googleplus));
        sites.add(new SiteEntry("linkedIn", "linkedin.com", R.drawable.linkedin));
        sites.add(new SiteEntry("VK", "vk.com", R.drawable.vk));
        sites.add(new SiteEntry("Instagram", "instagram.com", R.drawable.instagram));
        sites.add(new SiteEntry("Tumblr", "tumblr.com", R.drawable.tumblr));
        sites.add(new SiteEntry("Gmail", "google.com/gmail", R.drawable.gmail));
        sites.add(new SiteEntry("Vine", "vine.co", R.drawable.vine));
        sites.add(new SiteEntry("Youtube", "youtube.com", R.drawable.youtube));
        sites.add(new SiteEntry("Ghost", "ghost.org", R.drawable.ghost));
        sites.add(new SiteEntry("Blogger", "blogger.com", R.drawable.blogger));
        sites.add(new SiteEntry("Wordpress", "wordpress.com", R.drawable.wordpress));
        sites.add(new SiteEntry("9gag", "9gag.com", R.drawable.gaglogo));
        sites.add(new SiteEntry("Reddit", "reddit.com", R.drawable.reddit));
        sites.add(new SiteEntry("Hi5", "hi5.com", R.drawable.hi5));
        sites.add(new SiteEntry("SoundCloud", "soundcloud.com", R.drawable.soundcloud));
        sites.add(new SiteEntry("Dailymotion", "dailymotion.com", R.drawable.dailymotion));
        sites.add(new SiteEntry("Badoo", "badoo.com", R.drawable.badoo));
        sites.add(new SiteEntry("Slack", "slack.com", R.drawable.slack));
        sites.add(new SiteEntry("Classmates", "classmates.com", R.drawable.classmates));
        sites.add(new SiteEntry("Medium", "medium.com", R.drawable.medium));
        sites.add(new SiteEntry("Jumia", "jumia.com", R.drawable.jumia));
        sites.add(new SiteEntry("Buzzfeed", "buzzfeed.com", R.drawable.buzzfeed));
        sites.add(new SiteEntry("Couchsurfing", "couchsurfing.com", R.drawable.couchsurfing));
        sites.add(new SiteEntry("Outlook", "outlook.com", R.drawable.outlook));
        sites.add(new SiteEntry("FastMail", "fastmail.com", R.drawable.fastmail));
        sites.add(new SiteEntry("Weebly", "weebly.com", R.drawable.weebly));
        sites.add(new SiteEntry("Bandcamp", "bandcamp.com", R.drawable.bandcamp));
        sites.add(new SiteEntry("StumbleUpon", "stumbleupon.com", R.drawable.stumbleupon));
        sites.add(new SiteEntry("Netflix", "netflix.com", R.drawable.netflix));
        sites.add(new SiteEntry("PhotoBucket", "photobucket.com", R.drawable.photobucket));
        sites.add(new SiteEntry("Vimeo", "vimeo.com", R.drawable.vimeo));
        sites.add(new SiteEntry("Wix", "wix.com", R.drawable.wix));
        sites.add(new SiteEntry("Yahoo Mail", "yahoo.com", R.drawable.yahoomail));
        sites.add(new SiteEntry("AOL Mail", "aol.com", R.drawable.aolmail));
        sites.add(new SiteEntry("Foursquare", "foursquare.com", R.drawable.foursquare));
        sites.add(new SiteEntry("Yandex.Mail", "mail.yandex.com", R.drawable.yandex));
        sites.add(new SiteEntry("Hushmail", "hushmail.com", R.drawable.hushmail));
        sites.add(new SiteEntry("GMX Mail", "gmx.com", R.drawable.gmxmail));
        sites.add(new SiteEntry("OkCupid", "okcupid.com", R.drawable.okcupid));
        sites.add(new SiteEntry("Mixcloud", "mixcloud.com", R.drawable.mixcloud));
        sites.add(new SiteEntry("Kiwi Box", "kiwi-box.com", R.drawable.kiwibox));
        sites.add(new SiteEntry("ASKfm", "ask.fm", R.drawable.askfm));
        sites.add(new SiteEntry("Twoo", "twoo.com", R.drawable.twoo));
        sites.add(new SiteEntry("Tagged", "tagged.com", R.drawable.tagged));
        sites.add(new SiteEntry("Mail.Ru", "", R.drawable.mailru));
        sites.add(new SiteEntry("Meetup", "meetup.com", R.drawable.meetup));
        sites.add(new SiteEntry("MeetMe", "", R.drawable.meetme));
        sites.add(new SiteEntry("OK.RU", "ok.ru", R.drawable.okru));
        sites.add(new SiteEntry("Nextdoor", "nextdoor.com", R.drawable.nextdoor));
        sites.add(new SiteEntry("Mail.com", "mail.com", R.drawable.mailcom));
        sites.add(new SiteEntry("Funny or Dia", "funnyordie.com", R.drawable.funnyordia));
        sites.add(new SiteEntry("Tuenti", "tuenti.com", R.drawable.tuenti));
        sites.add(new SiteEntry("Skyrock", "skyrock.com", R.drawable.skyrock));
        sites.add(new SiteEntry("SVBTLE", "svbtle.com", R.drawable.svbtle));
        sites.add(new SiteEntry("Fotolog", "fotolog.com", R.drawable.fotolog));
        sites.add(new SiteEntry("DeviantArt", "deviantart.com", R.drawable.deviantart));
        sites.add(new SiteEntry("Yelp", "yelp.com", R.drawable.yelp));
        sites.add(new SiteEntry("Habbo", "habbo.com", R.drawable.habbo));
        sites.add(new SiteEntry("Penzu", "penzu.com", R.drawable.penzu));
        sites.add(new SiteEntry("XING", "xing.com", R.drawable.xing));
        sites.add(new SiteEntry("WAYN", "wayn.com", R.drawable.wayn));
        sites.add(new SiteEntry("Zoosk", "zoosk.com", R.drawable.zoosk));
        sites.add(new SiteEntry("Weibo", "weibo.com", R.drawable.weibo));
        sites.add(new SiteEntry("We Heart It", "weheartit.com", R.drawable.weheartit));
        sites.add(new SiteEntry("Last.fm", "last.fm", R.drawable.lastfm));
        sites.add(new SiteEntry("LiveJournal", "livejournal.com", R.drawable.livejournalpng));
        sites.add(new SiteEntry("Box", "box.com", R.drawable.box));
        sites.add(new SiteEntry("Gaia", "gaia.com", R.drawable.gaia));
        sites.add(new SiteEntry("Zoho", "zoho.com", R.drawable.zoho));
        sites.add(new SiteEntry("Myspace", "myspace.com", R.drawable.myspace));
        sites.add(new SiteEntry("Wikipedia", "wikipedia.org", R.drawable.wikipedia));
        sites.add(new SiteEntry("Imgur", "imgur.com", R.drawable.imgur));
        sites.add(new SiteEntry("Wattpad", "wattpad.com", R.drawable.wattpad));
        sites.add(new SiteEntry("Whisper", "whisper.sh", R.drawable.whisper));
        sites.add(new SiteEntry("Etsy", "etsy.com", R.drawable.etsy));
        sites.add(new SiteEntry("Top Buzz", "topbuzz.com", R.drawable.topbuzz));
        sites.add(new SiteEntry("World Star Hip Hop", "worldstarhiphop.com",
                R.drawable.worldstarhiphop));

        // The adapter starts with the full list.
        adapter = new SiteAdapter(sites, this.getContext(), getActivity());

        recyclerView.setAdapter(adapter);

        // Search hooks into the activity's toolbar. If the toolbar, menu item or action view can't
        // be found, the exception's message appears in a toast and the grid works without search.
        try {
            final Toolbar toolbar = getActivity().findViewById(R.id.toolbarmainac);
            MenuItem searchItem = toolbar.getMenu().findItem(R.id.search_v);
            final SearchView sv = (SearchView) searchItem.getActionView();

            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    //filter the recycler view with the text entered by user
                    ArrayList<SiteEntry> tempSites = new ArrayList<>();
                    // An empty query restores the full list.
                    if (newText.isEmpty()) {
                        adapter = new SiteAdapter(sites, getContext(), getActivity());
                    } else {
                        // Case-insensitive substring match that keeps the original order. For
                        // example, "mail" matches Gmail, Yahoo Mail, Hushmail and Mail.Ru, among
                        // others.
                        for (int x = 0; x < sites.size(); x++) {
                            if (sites.get(x).name.toLowerCase()
                                    .contains(newText.toLowerCase())) {
                                tempSites.add(sites.get(x));
                            }
                        }
                        // A fresh adapter is built for every keystroke rather than updating the
                        // current one.
                        adapter = new SiteAdapter(tempSites, getContext(), getActivity());
                    }

                    recyclerView.setAdapter(adapter);

                    // Returning true marks the text change as handled.
                    return true;
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Thresholds for AppRate: 1 install day, 0 launches and a 1-day remind interval.
        AppRate appRate = AppRate.with(getActivity());
        appRate.setInstallDays(1);
        appRate.setLaunchTimes(0);
        appRate.setRemindInterval(1);

        // Record the install date on the first launch
        SharedPreferences ratePrefs = getActivity().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        // Written only while the stored date is still 0. Later view creations therefore keep the
        // first recorded date.
        if (ratePrefs
                .getLong("android_rate_install_date", 0L) == 0L) {
            SharedPreferences.Editor editor = ratePrefs.edit();
            editor.putLong("android_rate_install_date", new Date().getTime());
            editor.apply();
        }

        // Count this launch
        int launchTimes = ratePrefs.getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor launchEditor = ratePrefs.edit();
        launchEditor.putInt("android_rate_launch_times", launchTimes);
        launchEditor.apply();

        // Runs after both preference edits. apply updates the in-memory preferences at once, so
        // later reads of this file see the new values.
        AppRate.showRateDialogIfMeetsConditions(getActivity());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the ad and clears the field. A late ad callback then finds no view and releases
        // its ad instead.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        interstitialAd = null;
    }
}
