/*
 * Opens web_veiw with a "link" extra under Robolectric and drives its buttons, back key, tab
 * dialog, ad dialog and web clients. Results are read through the activity's fields and the
 * Robolectric shadows of each tab's WebView. New tabs come from a message to messageHandler
 * followed by the popup's open-in-new-tab item. The main looper is idled or its clock advanced so
 * posted work and animations finish before assertions. Tabs are checked by their WebView objects
 * where closing one shifts the indexes of the rest.
 */
package com.pellatra.webviewapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * Kept so a test can drive later lifecycle steps, as the ads counter check does with pause and
     * stop.
     */
    private ActivityController<web_veiw> controller;

    private web_veiw open(String link) {
        controller = Robolectric.buildActivity(web_veiw.class,
                new Intent().putExtra("link", link)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String url(web_veiw a, int tab) {
        // The URL the shadow WebView recorded for that tab's last load.
        return a.tabs.get(tab).webView.getUrl();
    }

    private static void idleFor(int ms) {
        // Moves the main looper's clock forward as well as running due tasks, so delayed work such
        // as animations gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void opensTheLink() {
        assertEquals("https://www.example.com", url(open("example.com"), 0));
        assertTrue(url(open("accounts.snapchat.com"), 0)
                .startsWith("https://accounts.snapchat.com/accounts/login?continue="));
    }

    @Test
    public void settingsOpensAndClosesTheMenu() {
        web_veiw a = open("example.com");
        a.settingsButton.performClick();
        // 1000 ms lets the buttons' show animation end before their visibility is read.
        idleFor(1000);
        for (View b : new View[]{a.backButton, a.forwardButton, a.tabsButton, a.alphaButton, a.placesButton}) {
            assertEquals(View.VISIBLE, b.getVisibility());
        }
        a.settingsButton.performClick();
        idleFor(1000);
        for (View b : new View[]{a.backButton, a.forwardButton, a.tabsButton, a.alphaButton, a.placesButton}) {
            assertEquals(View.INVISIBLE, b.getVisibility());
        }
    }

    @Test
    public void backAndForwardFollowTheHistory() {
        web_veiw a = open("example.com");
        // Two pushed entries put the history on the second, so back goes to the first.
        shadowOf(a.tabs.get(0).webView).pushEntryToHistory("https://www.example.com");
        shadowOf(a.tabs.get(0).webView).pushEntryToHistory("https://www.example.com/two");
        a.backButton.performClick();
        assertEquals("https://www.example.com", url(a, 0));
        assertFalse(a.isFinishing());
        a.forwardButton.performClick();
        assertEquals("https://www.example.com/two", url(a, 0));
        // The back key steps back in history while it can, as the button does.
        a.onBackPressed();
        assertEquals("https://www.example.com", url(a, 0));
        assertFalse(a.isFinishing());
        // With no history left, the back button closes the only tab, leaving none, and the screen
        // finishes.
        a.backButton.performClick();
        assertEquals(0, a.tabs.size());
        assertTrue(a.isFinishing());
    }

    private void openLinkInNewTab(web_veiw a, String link) {
        // The "url" in the message's data is the link the popup acts on. The idle lets the handler
        // show the popup, and its open_new_tab item is then clicked through the shadow's listener.
        Message message = a.messageHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("url", link);
        message.setData(data);
        message.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.open_new_tab));
    }

    @Test
    public void backKeyClosesTheTabThenTheScreen() {
        web_veiw a = open("example.com");
        openLinkInNewTab(a, "https://second.example.com/");
        // Tab 0 has no history, so back closes it; the second tab moves to index 0 and is made
        // visible.
        a.onBackPressed();
        assertEquals(1, a.tabs.size());
        assertEquals("https://second.example.com/", url(a, 0));
        assertEquals(View.VISIBLE, a.tabs.get(0).webView.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void seekBarSetsTheButtonsTransparency() {
        web_veiw a = open("example.com");
        a.alphaButton.performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_alert_alpha)).setProgress(250);
        for (View b : new View[]{a.settingsButton, a.backButton, a.forwardButton, a.tabsButton, a.alphaButton, a.placesButton}) {
            assertEquals(0.25f, b.getAlpha(), 0.0001f);
        }
    }

    @Test
    public void longPressOpensAHiddenTabListedInTheTabsDialog() {
        web_veiw a = open("example.com");
        openLinkInNewTab(a, "https://second.example.com/");
        assertEquals(2, a.tabs.size());
        WebView second = a.tabs.get(1).webView;
        assertEquals("https://second.example.com/", second.getUrl());
        // A new tab loads hidden and the current tab stays 0. Its WebView's context is the
        // activity itself.
        assertEquals(View.GONE, second.getVisibility());
        assertSame(a, second.getContext());
        // Each chrome client call passes its own WebView, so titles and progress land on the
        // matching tab: 40 on tab 1 leaves tab 0 at 0.
        shadowOf(a.tabs.get(0).webView).getWebChromeClient().onReceivedTitle(a.tabs.get(0).webView, "One");
        shadowOf(second).getWebChromeClient().onReceivedTitle(second, "Two");
        shadowOf(second).getWebChromeClient().onProgressChanged(second, 40);
        assertEquals(40, a.tabs.get(1).progressBar.getProgress());
        assertEquals(0, a.tabs.get(0).progressBar.getProgress());

        a.tabsButton.performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_alert_tabs);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("One", ((TextView) adapter.getView(0, null, list).findViewById(R.id.name_row_tabs)).getText().toString());
        View row = adapter.getView(1, null, list);
        assertEquals("Two", ((TextView) row.findViewById(R.id.name_row_tabs)).getText().toString());
        // Tapping row 1 makes tab 1 current, shows its view and hides tab 0's.
        row.findViewById(R.id.lin_row_tabs).performClick();
        assertEquals(1, a.currentTab);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, a.tabs.get(0).webView.getVisibility());

        // Closing the current tab, 1, falls back to tab 0 and shows it.
        adapter.getView(1, null, list).findViewById(R.id.close_row_tabs).performClick();
        assertEquals(1, a.tabs.size());
        assertEquals(0, a.currentTab);
        assertEquals(View.VISIBLE, a.tabs.get(0).webView.getVisibility());
    }

    @Test
    public void closingAnotherTabLeavesOneTabShownAndTheRestTracked() {
        web_veiw a = open("example.com");
        openLinkInNewTab(a, "https://second.example.com/");
        openLinkInNewTab(a, "https://third.example.com/");
        WebView third = a.tabs.get(2).webView;
        a.tabsButton.performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_alert_tabs);
        // Tab 0 is current. Closing row 1 shows the tab that moves into index 1, the third, and
        // hides tab 0, so exactly one is visible.
        list.getAdapter().getView(1, null, list).findViewById(R.id.close_row_tabs).performClick();
        assertEquals(View.GONE, a.tabs.get(0).webView.getVisibility());
        assertEquals(View.VISIBLE, third.getVisibility());
        shadowOf(third).getWebChromeClient().onReceivedTitle(third, "Three");
        // The third tab now sits at index 1. The title still reaches it, because the listener
        // finds tabs by WebView and not by a stored index.
        assertEquals("Three", a.tabs.get(1).title);
    }

    @Test
    public void placesShowsTheAdDialogAndTheCounterIsSaved() {
        web_veiw a = open("example.com");
        FrameLayout placeholder = (FrameLayout) a.findViewById(R.id.fl_adplaceholder);
        assertEquals(1, placeholder.getChildCount());
        // With 4 the dialog hides btn_alertAdd and its frame holds the native ad; with 5 the
        // button shows.
        a.adsCount = 4;
        a.placesButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_alertAdd).getVisibility());
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.frameLayout_alertAdd)).getChildCount());
        dialog.dismiss();
        a.adsCount = 5;
        a.placesButton.performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_alertAdd).getVisibility());
        // Pause and stop save adsCount to "MyPref" under "ads".
        controller.pause().stop();
        assertEquals(5, a.getSharedPreferences("MyPref", 0).getInt("ads", 0));
    }

    @Test
    public void onlyWebLinksLoadInThePage() {
        WebView view = open("example.com").tabs.get(0).webView;
        // false lets the https page load in the WebView; true means the link is not loaded there,
        // even for a scheme no app handles.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/a"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "nosuchscheme:thing"));
        Intent dial = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:123"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        // Registering a dialer for the tel: intent lets it resolve, and the intent started carries
        // the same data.
        shadowOf(view.getContext().getPackageManager()).addResolveInfoForIntent(dial, dialer);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:123"));
        assertEquals(dial.getData(), shadowOf((web_veiw) view.getContext()).getNextStartedActivity().getData());
    }

    @Test
    public void videoPlaysFullScreen() {
        web_veiw a = open("example.com");
        TabListener client = (TabListener) shadowOf(a.tabs.get(0).webView).getWebChromeClient();
        View video = new View(a);
        final boolean[] hidden = {false};
        // The lambda records when the listener calls onCustomViewHidden.
        client.onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup videoLayout = (ViewGroup) a.findViewById(R.id.videoLayout);
        assertSame(video, videoLayout.getChildAt(0));
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.nonVideoLayout.getVisibility());
        // The window's FLAG_FULLSCREEN is set by the show call and cleared by the hide call,
        // through the fullscreen listener.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        client.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(0, videoLayout.getChildCount());
        assertEquals(View.VISIBLE, a.nonVideoLayout.getVisibility());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void positionButtonMovesTheButtonRow() {
        web_veiw a = open("example.com");
        ViewGroup container = (ViewGroup) a.findViewById(R.id.lin_container_btns);
        View buttons = a.findViewById(R.id.lin_btns);
        a.findViewById(R.id.btn_web_side).performClick();
        // The first click moves lin_btns to index 2 in its container and sets useAlternateAnim;
        // the second puts it back at 0 and clears it.
        assertEquals(2, container.indexOfChild(buttons));
        assertTrue(a.useAlternateAnim);
        a.findViewById(R.id.btn_web_side).performClick();
        assertEquals(0, container.indexOfChild(buttons));
        assertFalse(a.useAlternateAnim);
    }
}
