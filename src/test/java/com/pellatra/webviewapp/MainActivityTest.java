/*
 * Launches the main screen under Robolectric and checks the home grid, the saved-sites page,
 * search, the tap path into web_veiw, the native ad and the rating prompt. Each launch idles the
 * main looper so the ad loader's posted delivery has run before any assertion. The expected counts
 * rely on a fresh database and fresh preferences in each test. In those, the home grid holds 80
 * catalogue sites whether or not a site is saved.
 */
package com.pellatra.webviewapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import hotchemi.android.rate.AppRate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // android-rate keeps the first context it is given for the whole process; each test has a new
    // application.
    @Before
    public void forgetTheRatingContext() {
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    private static MainActivity launch() {
        // setupActivity runs create, start and resume; the idle then runs work they posted, such
        // as the native ad delivery.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView grid(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.rec_main);
    }

    private static SharedPreferences ratePrefs() {
        // The rating library's own preferences file; mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0);
    }

    @Test
    public void homeShowsTheCatalogueAndTheSavedSites() {
        // The values are name, address and icon resource. The home grid still counts 80, so saved
        // rows appear only on the second page.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("insert into main values ('Saved site','saved.example'," + R.drawable.google + ")");
        MainActivity activity = launch();
        RecyclerView grid = grid(activity);
        assertEquals(80, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Google", ((TextView) grid.getChildAt(0).findViewById(R.id.name_site)).getText().toString());
        assertEquals("Facebook", ((TextView) grid.getChildAt(1).findViewById(R.id.name_site)).getText().toString());

        // ViewPager builds the page next to the current one up front, so the second fragment
        // exists without swiping.
        Fragment saved = activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(saved instanceof BrowserFragment);
        RecyclerView list = (RecyclerView) saved.getView();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Saved site", ((TextView) list.getChildAt(0).findViewById(R.id.name_site)).getText().toString());
    }

    @Test
    public void aRecreatedHomeViewListsEachSiteOnce() {
        MainActivity activity = launch();
        MainFragment home = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Detaching and re-attaching rebuilds the home view; the count staying at 80 shows the
        // catalogue is not appended a second time.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals(80, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void aNativeAdArrivingAfterTheScreenIsGoneIsDropped() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment home = (MainFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        controller.get().getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // Destroyed before the idle, so any delivery still posted runs only afterwards. The
        // assertion needs home to hold no native ad even then.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.nativeAd);
    }

    @Test
    public void searchFiltersTheGrid() {
        MainActivity activity = launch();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbarmainac);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search_v).getActionView();
        // Passing false sets the text without submitting it, so the grid must filter as the text
        // changes.
        search.setQuery("MAIL", false);
        RecyclerView grid = grid(activity);
        // "MAIL" leaves 9 of the 80 sites, an empty query brings back all 80, and a query matching
        // nothing empties the grid.
        assertEquals(9, grid.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(80, grid.getAdapter().getItemCount());
        search.setQuery("no such site", false);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void tapShowsTheInterstitialThenOpensTheSite() {
        MainActivity activity = launch();
        final boolean[] shown = {false};
        // shown is set only from onAdClosed, so the assertion needs the click to show the
        // interstitial and see it closed before the click returns.
        MainFragment.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0] = true;
            }
        });
        // Child 1 is Facebook, whose link is passed as "facebook.com", with no scheme.
        grid(activity).getChildAt(1).performClick();
        assertTrue(shown[0]);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(web_veiw.class.getName(), started.getComponent().getClassName());
        assertEquals("facebook.com", started.getStringExtra("link"));
    }

    @Test
    public void nativeAdFillsThePlaceholder() {
        ViewGroup placeholder = (ViewGroup) launch().findViewById(R.id.fl_adplaceholder);
        assertEquals(1, placeholder.getChildCount());
        View ad = placeholder.getChildAt(0);
        assertEquals("Test ad", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        // The delivered ad has a headline and no other assets. So the call to action and the stars
        // are INVISIBLE, and the icon is GONE.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_call_to_action).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_stars).getVisibility());
    }

    @Test
    public void launchesAreCountedAndTheRatingPromptWaits() {
        launch();
        // The first launch counts 1. No dialog shows yet, because the install date is the moment
        // of that launch.
        assertEquals(1, ratePrefs().getInt("android_rate_launch_times", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launch();
        assertEquals(2, ratePrefs().getInt("android_rate_launch_times", 0));
    }

    @Test
    public void ratingPromptShowsAfterTheInstallDays() {
        // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms puts the install date two days back. With that
        // age, one launch is enough for the prompt to show.
        ratePrefs().edit().putLong("android_rate_install_date",
                System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit();
        launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
