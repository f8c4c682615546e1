/*
 * Robolectric tests of the Me tab of FirstImplementionsActivity, launched through ScreenUi.launch
 * and kept in launcher so a test can drive its lifecycle. They check which screen each row opens,
 * and that the eye-shield and no-wifi switches carry over to a new activity, with the eye shield
 * laying EYE_SHIELD_TINT over the window. They also check the market and share intents and the
 * search field. A null result from ScreenUi.tap is taken to mean that the tap started nothing.
 */
package talmedex.tingshu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talmedex.tingshu.ScreenUi.tap;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Kept so a test can pause, stop, destroy or restart the first activity.
     */
    ActivityController<FirstImplementionsActivity> launcher;
    FirstImplementionsActivity me;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        launcher = ScreenUi.launch(R.id.tab_me);
        me = launcher.get();
    }

    @Test
    public void meRowsOpenTheirScreens() {
        // Rows and their expected screens are paired by array index.
        int[] rows = {R.id.rl_me_feedback, R.id.rl_me_protocol, R.id.rl_me_yinsi, R.id.ll_me_like, R.id.rl_me_shouchang};
        Class<?>[] screens = {FeedBack.class, HGHUXieyiActivity.class, HGHUVaYinshiActivity.class,
                likeactivity.class, BendStoreActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), tap(me, rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void switchesKeepTheirStateAcrossARestartAndTheEyeShieldTints() throws Exception {
        me.findViewById(R.id.iv_eyeshield_switch).performClick();
        me.findViewById(R.id.switch_no_wifi_play).performClick();
        // With the eye shield on, other activities are tinted too, such as the protocol screen
        // opened from this tab.
        assertTinted(Robolectric.buildActivity(HGHUXieyiActivity.class, tap(me, R.id.rl_me_protocol)).setup().get(), true);

        // The first activity is destroyed, so the switch states seen next must come from what it
        // saved, not from its views.
        launcher.pause().stop().destroy();
        FirstImplementionsActivity again = ScreenUi.tab(R.id.tab_me);
        assertTrue(again.findViewById(R.id.iv_eyeshield_switch).isSelected());
        assertTrue(again.findViewById(R.id.switch_no_wifi_play).isSelected());
        assertTinted(again, true);

        again.findViewById(R.id.iv_eyeshield_switch).performClick();
        again.findViewById(R.id.switch_no_wifi_play).performClick();
        FirstImplementionsActivity third = ScreenUi.tab(R.id.tab_me);
        assertFalse(third.findViewById(R.id.iv_eyeshield_switch).isSelected());
        assertFalse(third.findViewById(R.id.switch_no_wifi_play).isSelected());
        // Both switches turned off on the second activity stay off on a third, which has no tint.
        assertTinted(third, false);
    }

    /**
     * A tinted window has a ColorDrawable of EYE_SHIELD_TINT as its decor view's foreground; an
     * untinted one has no foreground.
     */
    private static void assertTinted(Activity a, boolean tinted) {
        Drawable fg = a.getWindow().getDecorView().getForeground();
        if (tinted) {
            assertEquals(BaseActivity.EYE_SHIELD_TINT, ((ColorDrawable) fg).getColor());
        } else {
            assertNull(fg);
        }
    }

    @Test
    public void evaluateOpensTheMarketOnlyWhereOneIsInstalledAndShareOpensAChooser() {
        // With no app handling market links, tapping evaluate starts nothing.
        assertNull(tap(me, R.id.rl_me_evaluate));

        ComponentName market = new ComponentName("com.example.market", "com.example.market.Store");
        ShadowPackageManager pm = shadowOf(me.getPackageManager());
        // Registers an activity that takes market: VIEW intents, after which the same tap opens a
        // market link for this package.
        pm.addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(market, filter);
        Intent store = tap(me, R.id.rl_me_evaluate);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + me.getPackageName(), store.getDataString());

        Intent chooser = tap(me, R.id.rl_me_tuijian);
        // Share wraps a SEND intent in a chooser; the shared text begins with the server's base
        // address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://audiobooks.example/"));
    }

    @Test
    public void searchIconOpensTheFieldRefusesEmptySearchesAndTheFieldClosesOnReturn() throws Exception {
        EditText field = me.findViewById(R.id.edit_search);
        TextView title = me.findViewById(R.id.mtitle);
        assertFalse(field.isShown());
        // The first tap on the search icon only opens the field and hides the title, starting
        // nothing.
        assertNull(tap(me, R.id.search_bar));
        assertTrue(field.isShown());
        assertEquals(View.GONE, title.getVisibility());

        // Whitespace-only text counts as empty: the tap shows the search_empty toast and starts
        // nothing.
        field.setText("  ");
        assertNull(tap(me, R.id.search_bar));
        assertEquals(me.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());

        field.setText("恐龙");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(me).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The IME search action starts SearchActivity with the typed word as a one-element
        // keywords array.
        assertArrayEquals(new String[]{"恐龙"}, search.getStringArrayExtra("keywords"));

        // back from the search screen: the tab starts again
        launcher.pause().stop().restart().start().resume();
        AppHost.settle(200);
        assertFalse(field.isShown());
        assertEquals("", field.getText().toString());
        assertTrue(title.isShown());
        assertEquals("我的", title.getText().toString());
    }
}
