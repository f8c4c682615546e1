package talmedex.tingshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

/** The configured web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The address the first tab is expected to load; the page-error test also passes it as the
     * failing URL.
     */
    static final String STORY = "http://audiobooks.example/web/story.html";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, and again inside the fallback test, so that the HTTP proxy points
        // at the book server and PlayService is bound again.
        AppHost.setUp();
    }

    private static WebActivity start() throws Exception {
        // setup() takes the activity through create, start and resume before the wait below
        // begins.
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // Polls until the WebView has been given some address, whether from the config page or
        // from the fallback.
        ScreenUi.await(() -> loaded(web) != null);
        // With 100 ms, settle makes one pass: it sleeps 20 ms, then runs the main looper 100 ms
        // ahead, so posts made right after the load also run.
        AppHost.settle(100);
        return web;
    }

    private static String loaded(WebActivity web) {
        // The shadow returns null until loadUrl has been called, and start polls for that.
        return shadowOf((WebView) web.findViewById(R.id.video_webview)).getLastLoadedUrl();
    }

    private static void back(WebActivity web) {
        // Only the down event is sent, so these tests expect the activity to act on key down
        // alone.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * isShown is true only when the view and all of its parents are visible, so this checks what
     * the user actually sees.
     */
    private static void assertErrorShown(WebActivity web, boolean shown) {
        assertEquals(shown, web.findViewById(R.id.tv1).isShown());
        assertEquals(shown, web.findViewById(R.id.center_bar).isShown());
        assertEquals(!shown, web.findViewById(R.id.video_webview).isShown());
    }

    @Test
    public void configPageSetsTheAddressTheStatusAndTheTabs() throws Exception {
        WebActivity web = start();
        assertEquals(STORY, loaded(web));
        // The activity is expected to keep the status read from the config page as the string "1"
        // in its "yemian" preferences.
        assertEquals("1", web.getSharedPreferences("yemian", Context.MODE_PRIVATE).getString("status", null));
        LinearLayout tabs = web.findViewById(R.id.tab_container);
        assertEquals(2, tabs.getChildCount());
        assertEquals("故事", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("儿歌", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first tab starts selected while its page is loading.
        assertTrue(tabs.getChildAt(0).isSelected());
        assertErrorShown(web, false);

        // The click loads the second tab's address and moves the selection; settle lets the load
        // it posts run.
        tabs.getChildAt(1).performClick();
        AppHost.settle(100);
        assertEquals("http://audiobooks.example/web/song.html", loaded(web));
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void unreadableConfigPageLoadsTheFallbackSite() throws Exception {
        // Even when the config page can't be read, start still returns, because the activity loads
        // the fallback site and adds no tabs.
        AppUi.serverDown();
        try {
            WebActivity web = start();
            assertEquals("http://m.qingting.fm", loaded(web));
            assertEquals(0, ((LinearLayout) web.findViewById(R.id.tab_container)).getChildCount());
        } finally {
            // Restores the server route so that the rest of this test and later tests can reach
            // the config page.
            AppHost.setUp();
        }
        // a config page read in part: the fallback site, and no crash
        WebActivity web = start();
        // Replaces the parsed config with a three-field line and a null second argument, then
        // sends message -1 to the activity's handler; the activity must load the fallback site and
        // not crash.
        web.config.clear();
        web.splitConfig("1,50,1", null, ",");
        web.handler.sendEmptyMessage(-1);
        AppHost.settle(100);
        assertEquals("http://m.qingting.fm", loaded(web));
    }

    @Test
    public void pageErrorOrLostNetworkShowsTheErrorAndTheSettingsButton() throws Exception {
        WebActivity web = start();
        WebView page = web.findViewById(R.id.video_webview);
        // Calls the WebViewClient that the activity registered directly, with error code -2 and a
        // description.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", STORY);
        assertErrorShown(web, true);

        // Uses a fresh activity, so the error state of the first one cannot carry over into the
        // network check.
        WebActivity other = start();
        ConnectivityManager cm = (ConnectivityManager) other.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection; the broadcast reaches the activity's
        // receiver, and settle(200) runs two looper passes.
        shadowOf(cm).setActiveNetworkInfo(null);
        other.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle(200);
        assertErrorShown(other, true);
        // A connected Wi-Fi network should hide the error again and show the page.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        other.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle(200);
        assertErrorShown(other, false);
    }

    @Test
    public void settingsDialogOpensWirelessSettingsOrCloses() throws Exception {
        WebActivity web = start();
        web.findViewById(R.id.center_bar).performClick();
        // The click on center_bar is expected to open an AlertDialog, read here as the most
        // recently shown one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(web).getNextStartedActivity().getAction());
        // The positive button both opens the wireless settings and finishes the activity.
        assertTrue(web.isFinishing());

        WebActivity other = start();
        other.findViewById(R.id.center_bar).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.settle(100);
        assertTrue(other.isFinishing());
        // The negative button finishes the activity without starting another one.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void backGoesBackInThePageThenCloses() throws Exception {
        WebActivity web = start();
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.video_webview));
        page.setCanGoBack(true);
        back(web);
        // When the page can go back, back calls goBack once and the activity stays open.
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        page.setCanGoBack(false);
        back(web);
        // The count stays at 1, which shows that the second back closed the activity instead of
        // calling goBack.
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(web.isFinishing());
    }

    @Test
    public void fullScreenVideoShowsInTheVideoFrameAndBackLeavesIt() throws Exception {
        WebActivity web = start();
        View video = new View(web);
        // The flag is an array so that the callback lambda can set it.
        boolean[] hidden = {false};
        // Plays the part of the WebView asking for full screen, passing a callback that records
        // when the view is hidden.
        web.videoChromeClient.onShowCustomView(video, () -> hidden[0] = true);
        FrameLayout frame = web.findViewById(R.id.video_view);
        assertSame(video, frame.getChildAt(0));
        assertTrue(frame.isShown());
        assertFalse(web.findViewById(R.id.video_webview).isShown());

        // Back while the video is full screen removes it from the frame, hides the frame, calls
        // the callback and shows the page again, without finishing.
        back(web);
        assertEquals(0, frame.getChildCount());
        assertFalse(frame.isShown());
        assertTrue(hidden[0]);
        assertTrue(web.findViewById(R.id.video_webview).isShown());
        assertFalse(web.isFinishing());
    }
}
