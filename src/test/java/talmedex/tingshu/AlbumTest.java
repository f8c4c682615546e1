/*
 * Robolectric tests, on a 360 by 800 dp screen, of the children's tab, an album screen and the
 * favourite. Each test starts from AppHost.setUp and uses ScreenUi helpers to open a tab or tap a
 * row or view and get back the intent that was started, then opens the next screen from that
 * intent. The album screen finds its album through the cur_nianji preference. The album helper
 * writes that preference and builds an intent with no extras, and tapping a category row is
 * checked to write it.
 */
package talmedex.tingshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talmedex.tingshu.ScreenUi.open;
import static talmedex.tingshu.ScreenUi.tab;
import static talmedex.tingshu.ScreenUi.tap;
import static talmedex.tingshu.ScreenUi.tapRow;
import static talmedex.tingshu.ScreenUi.texts;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.player.ui.BookItem;
import app.player.ui.SubCategoryFragment;
import app.player.util.ChapterStore;
import app.player.util.PrefsHelper;

/** The children's tab, an album's list, and the favourite. */
// a phone-sized screen, tall enough for the albums' rows
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    /**
     * The four tab labels in order. With the default role, only the last one is expected to be
     * shown.
     */
    private static final int[] TABS = {R.id.tv_youngfootable, R.id.tv_midfield, R.id.tv_forward, R.id.tv_guard};

    private static Intent album(String name) {
        PrefsHelper.putString("cur_nianji", name);
        return new Intent(RuntimeEnvironment.getApplication(), sublistActivity.class);
    }

    @Test
    public void childrensTabListsCategoriesAndACategoryOpensItsAlbum() throws Exception {
        FirstImplementionsActivity kids = tab(R.id.tab_tabbed);
        assertTrue(texts(kids).containsAll(Arrays.asList("儿歌", "睡前故事", "童话剧场", "动画原声")));
        // tapRow returns the intent that tapping the row started, so the test can check its target
        // without opening it.
        Intent next = tapRow(kids, "睡前故事");
        assertEquals(sublistActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row stores its own name as the chosen album before the screen starts.
        assertEquals("睡前故事", ApplicationController.getPreferences().getString("cur_nianji", null));

        // the same through SubCategoryFragment's rows
        BookItem songs = new BookItem();
        // A single-row SubCategoryFragment is put in place of the main content. commitNow builds
        // it at once, and the settle gives its rows time to lay out before the tap.
        songs.setName("儿歌");
        kids.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, new SubCategoryFragment(Arrays.asList(songs))).commitNow();
        AppHost.settle(300);
        assertEquals(sublistActivity.class.getName(), tapRow(kids, "儿歌").getComponent().getClassName());
        assertEquals("儿歌", ApplicationController.getPreferences().getString("cur_nianji", null));
    }

    @Test
    public void tabsShownFollowTheRoleAndAChosenTabTurnsGreenAndShowsItsPage() throws Exception {
        FirstImplementionsActivity kids = tab(R.id.tab_tabbed);
        for (int i = 0; i < 4; i++) {
            // Only index 3 is expected to be shown: i == 3 is true just for the fourth tab.
            assertEquals(i == 3, kids.findViewById(TABS[i]).isShown());
        }
        TextView fourth = kids.findViewById(R.id.tv_guard);
        fourth.performClick();
        ScreenUi.frames(kids, 1000);
        // The chosen tab's text turns this green once the click and 1000 ms of frames have run.
        assertEquals(Color.rgb(87, 153, 8), fourth.getCurrentTextColor());
        List<String> shown = texts(kids);
        assertTrue(shown.containsAll(Arrays.asList("弟子规", "论语选读", "成语接龙")));
        // The fourth tab's page replaces the children's categories, so a category from the first
        // page must be gone.
        assertFalse(shown.contains("睡前故事"));

        // With role "2", a freshly opened tab hides all four labels.
        PrefsHelper.putString("role", "2");
        kids = tab(R.id.tab_tabbed);
        for (int id : TABS) {
            assertFalse(kids.findViewById(id).isShown());
        }
    }

    @Test
    public void albumFromTheChildrensTabPlaysTheTappedRow() throws Exception {
        sublistActivity album = open(sublistActivity.class, tapRow(tab(R.id.tab_tabbed), "儿歌"), "拍手歌");
        assertTrue(texts(album).containsAll(Arrays.asList("拍手歌", "小鸭子游泳", "洗手歌", "数星星", "彩虹歌")));

        Intent play = tapRow(album, "洗手歌");
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The position extra is the tapped row's index: 洗手歌 is the third row, index 2.
        assertEquals(2, play.getIntExtra("position", -1));
        // Opening the album filled the shared chapter list with its five rows, in display order.
        assertEquals(5, ChapterStore.chapters.size());
        assertEquals("洗手歌", ChapterStore.chapters.get(2).getContent());
        PlayActivity player = open(PlayActivity.class, play);
        // PlayActivity starts playing the chapter at the position extra as soon as it opens.
        assertTrue(player.playService.isPlaying());
        assertEquals(2, player.playService.currentIndex);
        assertTrue(ChapterStore.chapters.get(2).getPath().endsWith("t1003.mp3"));
    }

    @Test
    public void favouriteButtonTogglesAndWritesTheAlbumAndBackCloses() throws Exception {
        sublistActivity album = open(sublistActivity.class, album("儿歌"), "拍手歌");
        File file = new File(album.getFilesDir(), "erge_like.json");
        // Nothing is written before the first tap, which is what leaves likeactivity with no
        // favourite.
        assertFalse(file.exists());
        album.findViewById(R.id.btn_favorite_album).performClick();
        // Runs the main-looper work the click posted, so the selected state and the file are both
        // in place before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(album.findViewById(R.id.btn_favorite_album).isSelected());
        // The album is stored under a "name" key, which readFavourite in likeactivity reads back.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("\"name\":\"儿歌\""));
        album.findViewById(R.id.btn_favorite_album).performClick();
        ShadowLooper.idleMainLooper();
        // A second tap turns the button off again.
        assertFalse(album.findViewById(R.id.btn_favorite_album).isSelected());

        assertFalse(album.isFinishing());
        album.findViewById(R.id.iv_back).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void likeScreenFromMeShowsTheFavouriteOrThatThereIsNone() throws Exception {
        // With no favourite file, the like screen shows the no_favourite string.
        likeactivity none = open(likeactivity.class, tap(tab(R.id.tab_me), R.id.ll_me_like));
        assertTrue(texts(none).contains(none.getString(R.string.no_favourite)));

        // Favouriting 数字歌 on its album screen makes the like screen opened afterwards show that
        // name.
        open(sublistActivity.class, album("数字歌")).findViewById(R.id.btn_favorite_album).performClick();
        likeactivity liked = open(likeactivity.class, tap(tab(R.id.tab_me), R.id.ll_me_like));
        assertTrue(texts(liked).contains("数字歌"));
    }
}
