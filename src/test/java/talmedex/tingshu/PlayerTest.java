/*
 * Drives the player bar in the launcher's controller_container and PlayActivity under Robolectric.
 * Every test starts from a launcher that has been set up after AppUi.setUp. Most tests first call
 * chooseForestChapter, which stops the launcher, runs the book screen, taps a chapter row and then
 * restarts the launcher, so the bar shows what is now playing. Checks read the bar's visible texts
 * (index 0 is the chapter title, index 1 the "mm:ss/total" time), its seek bar and play icon, and
 * playService. The refusal toasts and PlayerLauncher are covered without choosing a chapter.
 */
package talmedex.tingshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.model.MediaItem;
import app.player.ui.PlayControlFragment;
import app.ui.fragments.ThreeListFragment;
import core.app.PlayerLauncher;

/** The player bar and PlayActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Kept beside the activity so tests can still drive the launcher's lifecycle (pause, stop,
     * restart, destroy) after setup.
     */
    private ActivityController<FirstImplementionsActivity> mainController;
    private FirstImplementionsActivity main;

    @Before
    public void setUp() throws Exception {
        AppUi.setUp();
        mainController = Robolectric.buildActivity(FirstImplementionsActivity.class).setup();
        main = mainController.get();
        AppUi.settle();
    }

    /**
     * Looked up on each call rather than cached; the cast assumes the container holds a
     * PlayControlFragment.
     */
    private PlayControlFragment bar() {
        return (PlayControlFragment) main.getSupportFragmentManager().findFragmentById(R.id.controller_container);
    }

    /**
     * Only shown, visible, non-empty text views count, in view order, so index 0 is the title and
     * index 1 the time.
     */
    private List<String> barTexts() {
        return AppUi.texts(main.findViewById(R.id.controller_container));
    }

    /** The user opens 森林音乐会的故事 from the launcher, taps its chapter, and comes back. */
    private void chooseForestChapter(int index) throws InterruptedException {
        // Pausing and stopping first makes the later restart().resume() follow the same path as
        // coming back from the book screen.
        mainController.pause().stop();
        Intent intent = new Intent(main, threelistActivity.class).putExtra("data", "森林音乐会的故事");
        ActivityController<threelistActivity> book = Robolectric.buildActivity(threelistActivity.class, intent).setup();
        AppUi.settle();
        // The chapter list is fragment 1 of the book screen's fragments.
        RecyclerView list = ((ThreeListFragment) book.get().fragments.get(1)).recyclerView;
        AppUi.row(list, index);
        // findViewHolderForAdapterPosition returns null for a position without a bound holder, so
        // the row must already be laid out here.
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        AppUi.settle();
        book.pause().stop();
        mainController.restart().resume();
        AppUi.settle();
    }

    /**
     * Zero-padded times of equal length compare as strings in time order, e.g. "00:05/03:00" <
     * "00:07/03:00", which the callers rely on; "03:00" is the 180000 ms total checked below.
     */
    private static String time(List<String> texts) {
        assertTrue(texts.toString(), texts.get(1).matches("\\d\\d:\\d\\d/03:00"));
        return texts.get(1);
    }

    private static int icon(android.widget.ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void barShowsThePlayingChapterWithTimeAndItsTapOpensPlayActivity() throws Exception {
        // Index 1 is the second chapter, 第2集.
        chooseForestChapter(1);
        assertEquals("第2集 黄莺的长笛", barTexts().get(0));
        String before = time(barTexts());
        int progress = bar().progressBar.getProgress();
        AppHost.settle(2000);
        assertTrue(time(barTexts()).compareTo(before) > 0);
        // After 2000 ms of app time, at least 1500 ms of progress is required, which leaves 500 ms
        // of slack.
        assertTrue(bar().progressBar.getProgress() >= progress + 1500);
        assertEquals(180000, bar().progressBar.getMax());

        main.findViewById(R.id.rl_controller).performClick();
        // Robolectric only records the started intent, so PlayActivity is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        AppUi.settle();
        assertEquals("第2集 黄莺的长笛", AppUi.texts(play.findViewById(R.id.controller_container)).get(0));
        assertTrue(play.playService.isPlaying());
    }

    @Test
    public void barControlsChangeTheChapterPauseResumeAndSeek() throws Exception {
        chooseForestChapter(1);
        // Next moves from chapter 2 to 3; the two taps on previous then step back through 2 to 1.
        main.findViewById(R.id.iv_next).performClick();
        AppUi.settle();
        assertEquals("第3集 青蛙的大鼓", barTexts().get(0));
        main.findViewById(R.id.iv_pre).performClick();
        AppUi.settle();
        main.findViewById(R.id.iv_pre).performClick();
        AppUi.settle();
        assertEquals("第1集 音乐会的通知", barTexts().get(0));
        assertTrue(main.playService.isPlaying());

        // iv_play toggles: this tap pauses and the one below resumes.
        main.findViewById(R.id.iv_play).performClick();
        AppUi.settle();
        assertFalse(main.playService.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, icon(bar().playButton));
        String paused = time(barTexts());
        AppHost.settle(2000);
        // While paused the time text must not move at all.
        assertEquals(paused, time(barTexts()));
        main.findViewById(R.id.iv_play).performClick();
        AppUi.settle();
        assertTrue(main.playService.isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, icon(bar().playButton));
        assertEquals("第1集 音乐会的通知", barTexts().get(0));
        // After resuming, the time has passed the paused value yet is still under ten seconds.
        assertTrue(time(barTexts()).compareTo(paused) > 0 && time(barTexts()).startsWith("00:0"));

        SeekBar seekBar = bar().progressBar;
        // setProgress alone does not seek; the listener's onStopTrackingTouch stands in for the
        // user lifting a finger. 90000 ms shows as "01:30", hence the "01:3" prefix.
        seekBar.setProgress(90000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        AppUi.settle();
        assertTrue(time(barTexts()), time(barTexts()).startsWith("01:3"));
        assertTrue(main.playService.getCurrentPosition() >= 90000);
        assertEquals("第1集 音乐会的通知", barTexts().get(0));

        // a chapter that starts while the screen is stopped ticks no more once it is destroyed
        PlayControlFragment bar = bar();
        mainController.pause().stop();
        main.playService.next();
        AppUi.settle();
        // While the launcher is stopped, a message with what 1 is still queued on the progress
        // handler; destroy must remove it.
        assertTrue(bar.progressHandler.hasMessages(1));
        mainController.destroy();
        assertFalse(bar.progressHandler.hasMessages(1));
    }

    @Test
    public void barTapsNeedAChosenChapterAndTheNetwork() throws Exception {
        // With no chapter chosen, play, next and the bar itself each give the same toast. The
        // reset makes the latest toast belong to this tap.
        for (int id : new int[]{R.id.iv_play, R.id.iv_next, R.id.rl_controller}) {
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals("请选择节目哦", ShadowToast.getTextOfLatestToast());
        }
        AppUi.offline();
        // Offline, the network toast is expected instead, here for previous in place of next.
        for (int id : new int[]{R.id.iv_play, R.id.iv_pre, R.id.rl_controller}) {
            ShadowToast.reset();
            main.findViewById(id).performClick();
            assertEquals("网络不给力，检查下网络吧", ShadowToast.getTextOfLatestToast());
        }
        // None of the six taps may start a screen or start playback.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.playService.isPlaying());
    }

    @Test
    public void playerLauncherOpensPlayActivityPlayingTheGivenPosition() throws Exception {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (String name : new String[]{"小星星", "两只老虎", "拔萝卜"}) {
            MediaItem item = new MediaItem();
            item.setTitle(name);
            item.setArter(name);
            // items.size() is read before add, so the paths end in 0.mp3, 1.mp3 and 2.mp3.
            item.setPath("http://audiobooks.example/audio/" + items.size() + ".mp3");
            item.setImage("http://audiobooks.example/images/a01.png");
            items.add(item);
        }
        // Position 1 is 两只老虎; next must then reach 拔萝卜, the last item.
        PlayerLauncher.play(main, 1, items);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        AppUi.settle();
        assertTrue(play.playService.isPlaying());
        assertEquals(1, play.playService.currentIndex);
        assertEquals("两只老虎", AppUi.texts(play.findViewById(R.id.controller_container)).get(0));
        play.findViewById(R.id.iv_next).performClick();
        AppUi.settle();
        assertEquals("拔萝卜", AppUi.texts(play.findViewById(R.id.controller_container)).get(0));
    }
}
