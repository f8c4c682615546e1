/*
 * Opens the feedback, agreement and privacy screens from the Me tab; ScreenUi.open builds each
 * from the intent its tap started. Sending feedback must start a chooser that wraps an ACTION_SEND
 * carrying the typed text, while whitespace-only text starts nothing and shows the feedback_empty
 * toast.
 */
package talmedex.tingshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static talmedex.tingshu.ScreenUi.open;
import static talmedex.tingshu.ScreenUi.tab;
import static talmedex.tingshu.ScreenUi.tap;
import static talmedex.tingshu.ScreenUi.texts;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback, the agreement and the privacy text, each opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
    /**
     * A fresh Me tab is opened before each test.
     */
    FirstImplementionsActivity me;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        me = tab(R.id.tab_me);
    }

    @Test
    public void feedbackFromMeSendsItsTextThroughAChooser() throws Exception {
        FeedBack feedback = open(FeedBack.class, tap(me, R.id.rl_me_feedback));
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("希望多一些英语儿歌");
        Intent chooser = tap(feedback, R.id.feedback_send);
        // The chooser carries the real send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("希望多一些英语儿歌", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        FeedBack feedback = open(FeedBack.class, tap(me, R.id.rl_me_feedback));
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText(" \n ");
        // tap returns null when no screen was started.
        assertNull(tap(feedback, R.id.feedback_send));
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementAndPrivacyFromMeShowTheirTexts() throws Exception {
        HGHUXieyiActivity agreement = open(HGHUXieyiActivity.class, tap(me, R.id.rl_me_protocol));
        // Compares with the string resources, so the check does not depend on their wording.
        assertTrue(texts(agreement).contains(agreement.getString(R.string.agreement_text)));
        HGHUVaYinshiActivity privacy = open(HGHUVaYinshiActivity.class, tap(me, R.id.rl_me_yinsi));
        assertTrue(texts(privacy).contains(privacy.getString(R.string.privacy_text)));
    }
}
