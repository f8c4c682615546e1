/*
 * Covers the search screen and the listening history, both paged lists in an XRecyclerView with a
 * footer row. The helpers count rows less that footer, scroll to the end and wait for new rows or
 * the end mark 加载完成, and pull to refresh. The search test checks pages of ten, opening a book from
 * a row, refresh, and a page fetch that fails and then succeeds. The history tests fill the store
 * either by tapping chapters in a book or by inserting through ActionHelper, then check order,
 * paging and that a tapped row plays its path.
 */
package talmedex.tingshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talmedex.tingshu.ScreenUi.open;
import static talmedex.tingshu.ScreenUi.tab;
import static talmedex.tingshu.ScreenUi.tap;
import static talmedex.tingshu.ScreenUi.tapRow;
import static talmedex.tingshu.ScreenUi.texts;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

import app.ActionHelper;
import app.model.BookEntity;
import app.player.util.ChapterStore;

/** The search screen and the listening history. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndHistoryTest {
    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    /** Rows the list holds, less its footer. */
    private static int rows(Activity a) {
        // The adapter count includes one footer row, so 11 items mean 10 rows.
        return ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount() - 1;
    }

    /** Scrolls to the end, then waits for more rows or the end mark. */
    private static void scrollToEnd(Activity a) throws Exception {
        // Read before scrolling so the wait can tell that new rows came.
        int before = rows(a);
        ((RecyclerView) a.findViewById(R.id.recyclerview)).scrollBy(0, 100000);
        AppHost.settle(300);
        // ScreenUi.await stops at its step limit even if neither condition holds; the caller's
        // asserts then decide.
        ScreenUi.await(() -> rows(a) != before || texts(a).contains("加载完成"));
    }

    /** Pulls the list to refresh and lets the first page come. */
    private static void refresh(Activity a) throws Exception {
        ((XRecyclerView) a.findViewById(R.id.recyclerview)).refresh();
        AppHost.settle(1000);
    }

    @Test
    public void searchFromMeListsMatchingBooksTenAtATimeAndOpensOne() throws Exception {
        FirstImplementionsActivity me = tab(R.id.tab_me);
        tap(me, R.id.search_bar);
        ((EditText) me.findViewById(R.id.edit_search)).setText("故事");
        SearchActivity search = open(SearchActivity.class, tap(me, R.id.search_bar), "森林音乐会的故事");

        // The first page holds 10 books.
        assertEquals(10, rows(search));
        assertTrue(texts(search).containsAll(Arrays.asList("森林音乐会的故事", "小狐狸找朋友的故事")));
        Intent book = tapRow(search, "小狐狸找朋友的故事");
        assertEquals(threelistActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("小狐狸找朋友的故事", book.getStringExtra("data"));
        // A refresh reloads only the first page, so the count stays 10.
        refresh(search);
        assertEquals(10, rows(search));

        // the next page fails to come, then comes when the end is reached again
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // With the server down, the end-of-list fetch adds nothing. AppHost.setUp restores it, and
        // the next scroll brings 6 more (16), fewer than a page. A further scroll adds none and
        // shows 加载完成.
        AppUi.serverDown();
        AppUi.scrollToEnd(list);
        AppHost.setUp();
        assertEquals(10, rows(search));
        AppUi.scrollToEnd(list);
        assertEquals(16, rows(search));
        scrollToEnd(search);
        assertEquals(16, rows(search));
        assertTrue(texts(search).containsAll(Arrays.asList("晚安小熊的故事", "加载完成")));
    }

    @Test
    public void historyFromMeListsChaptersPlayedInABookAndPlaysOne() throws Exception {
        Intent toBook = new Intent(RuntimeEnvironment.getApplication(), threelistActivity.class)
                .putExtra("data", "森林音乐会的故事").putExtra("tupian", "http://audiobooks.example/images/b01.png");
        threelistActivity book = open(threelistActivity.class, toBook, "第1集 音乐会的通知");
        // Chapter 2 is played twice, with chapter 1 between. History must still show 2 rows, with
        // chapter 1 above chapter 2.
        tapRow(book, "第2集 黄莺的长笛");
        tapRow(book, "第1集 音乐会的通知");
        tapRow(book, "第2集 黄莺的长笛");
        AppHost.settle(300);

        // rl_me_shouchang on the Me tab opens the history screen.
        BendStoreActivity history = open(BendStoreActivity.class, tap(tab(R.id.tab_me), R.id.rl_me_shouchang));
        assertEquals(2, rows(history));
        List<String> shown = texts(history);
        assertTrue(shown.toString(), shown.indexOf("第1集 音乐会的通知") < shown.indexOf("第2集 黄莺的长笛"));
        assertTrue(shown.contains("森林音乐会的故事"));

        String path = "http://audiobooks.example/audio/b01-01.mp3";
        tapRow(history, "第1集 音乐会的通知");
        // Waits until the player holds the tapped chapter's path and is playing.
        ScreenUi.await(() -> DataSource.toDataSource(path).equals(shadowOf(history.playService.player).getDataSource())
                && history.playService.isPlaying());
        assertTrue(history.playService.isPlaying());
        assertEquals(0, history.playService.currentIndex);
        // The tapped chapter becomes the first entry of ChapterStore.chapters, matching
        // currentIndex 0.
        assertEquals("第1集 音乐会的通知", ChapterStore.chapters.get(0).getContent());
        assertEquals(path, ChapterStore.chapters.get(0).getPath());
        assertEquals(DataSource.toDataSource(path), shadowOf(history.playService.player).getDataSource());
    }

    @Test
    public void historyShowsTenAtATimeWithMoreAtTheEnd() throws Exception {
        // Twelve chapters of one book go straight into the store, skipping playback.
        ActionHelper store = new ActionHelper(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 12; i++) {
            BookEntity chapter = new BookEntity();
            chapter.threefenlei = "月亮船的故事";
            chapter.content = "章节" + i;
            chapter.path = "http://audiobooks.example/audio/b03-" + i + ".mp3";
            store.insert(chapter);
        }
        BendStoreActivity history = open(BendStoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), BendStoreActivity.class));
        // One page of 10; 章节12, the last inserted, is on it, while 章节1 appears only after the
        // second page.
        assertEquals(10, rows(history));
        assertTrue(texts(history).contains("章节12"));
        scrollToEnd(history);
        assertEquals(12, rows(history));
        scrollToEnd(history);
        assertEquals(12, rows(history));
        assertTrue(texts(history).containsAll(Arrays.asList("章节1", "加载完成")));
        // Refresh goes back to the first page of 10.
        refresh(history);
        assertEquals(10, rows(history));
    }
}
