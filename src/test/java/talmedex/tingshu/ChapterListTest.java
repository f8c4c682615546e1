/*
 * Robolectric tests of threelistActivity, which shows a book's details tab and its chapter tab. A
 * book is reached either by tapping the first row of a SecFlActivity list or by building the
 * activity directly with data and tupian extras. The tests check chapter paging and refresh, that
 * tapping a chapter makes the activity's playService play that index, and that the play history
 * read through ActionHelper.queryPage holds one entry for the book with the tapped chapter. The
 * details come from the KeywordFragment at fragments index 0, and the chapters from the
 * ThreeListFragment at index 1.
 */
package talmedex.tingshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.ActionHelper;
import app.model.BookEntity;
import app.ui.fragments.KeywordFragment;
import app.ui.fragments.SecondLevelFragment;
import app.ui.fragments.ThreeListFragment;

/** threelistActivity: a book's chapters and details. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {
    /**
     * The first book of the 童话故事 group, whose chapters both tests read.
     */
    private static final String FOREST = "森林音乐会的故事";

    @Before
    public void setUp() throws Exception {
        AppUi.setUp();
    }

    private static RecyclerView chapters(threelistActivity three) {
        return ((ThreeListFragment) three.fragments.get(1)).recyclerView;
    }

    /**
     * The row is first scrolled into view so its holder exists; the settle after the click lets
     * playback start and the record be written.
     */
    private static void tap(RecyclerView list, int i) throws InterruptedException {
        AppUi.row(list, i);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        AppUi.settle();
    }

    private static List<BookEntity> history(threelistActivity three) {
        // Reads the first ten history entries; the helper is closed in finally even if the query
        // throws.
        ActionHelper helper = new ActionHelper(three);
        try {
            return helper.queryPage(0, 10);
        } finally {
            helper.close();
        }
    }

    @Test
    public void bookOpensOnChaptersAndATapPlaysAndRecordsItAndDetailsShowIt() throws Exception {
        Intent fairyTales = new Intent().putExtra("data", new String[]{"童话故事"}).putExtra("position", 0);
        SecFlActivity sec = Robolectric.buildActivity(SecFlActivity.class, fairyTales).setup().get();
        AppUi.settle();
        RecyclerView books = ((SecondLevelFragment) sec.fragments.get(0)).recyclerView;
        AppUi.row(books, 0);
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(sec).getNextStartedActivity();
        assertEquals(FOREST, intent.getStringExtra("data"));

        threelistActivity three = Robolectric.buildActivity(threelistActivity.class, intent).setup().get();
        AppUi.settle();
        assertEquals(Arrays.asList("详情", "选集"), Arrays.asList(three.tabLayout.getTabAt(0).getText().toString(),
                three.tabLayout.getTabAt(1).getText().toString()));
        // The activity opens on the chapter tab, index 1, not on details.
        assertEquals(1, three.tabLayout.getSelectedTabPosition());
        assertTrue(AppUi.hasPicture(three.albumImage));
        RecyclerView list = chapters(three);
        // The first chapter page is ten chapters, plus the footer.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("第1集 音乐会的通知", "2023-03-01"), AppUi.row(list, 0));
        assertEquals(Arrays.asList("第10集 第一次彩排", "2023-03-10"), AppUi.row(list, 9));

        tap(list, 2);
        assertTrue(three.playService.isPlaying());
        assertEquals(2, three.playService.currentIndex);
        List<BookEntity> history = history(three);
        // Tapping chapter index 2 records one entry holding the book title and that chapter's
        // text, 第3集.
        assertEquals(1, history.size());
        assertEquals(FOREST, history.get(0).threefenlei);
        assertEquals("第3集 青蛙的大鼓", history.get(0).content);

        three.tabLayout.getTabAt(0).select();
        AppUi.settle();
        RecyclerView details = ((KeywordFragment) three.fragments.get(0)).recyclerView;
        // The details tab shows the tapped chapter: a summary row, then a row of keyword fields.
        assertEquals(Arrays.asList("青蛙敲响大鼓，咚咚声传遍池塘。"), AppUi.row(details, 0));
        assertEquals(Arrays.asList("大鼓,青蛙", "大鼓,青蛙", "大鼓,青蛙"), AppUi.row(details, 1));
        // a pull to refresh shows the details once, not twice
        ((XRecyclerView) details).refresh();
        AppUi.settle();
        // After refresh the details list still holds two rows, not four.
        assertEquals(2, details.getAdapter().getItemCount());
    }

    @Test
    public void moreChaptersComeAtTheEndAndATappedOneIsRecordedOnceWhenTappedTwice() throws Exception {
        // Built directly; the tupian extra is what the history entry stores as its image.
        Intent intent = new Intent().putExtra("data", FOREST).putExtra("tupian", "http://audiobooks.example/images/b01.png");
        threelistActivity three = Robolectric.buildActivity(threelistActivity.class, intent).setup().get();
        AppUi.settle();
        RecyclerView list = chapters(three);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        // the next page fails to come, then comes when the end is reached again
        AppUi.serverDown();
        // An end reach with the server unreachable adds nothing. Once restored, the next end reach
        // adds chapters 11 and 12, and a further reach only turns the footer at index 12 to
        // complete.
        AppUi.scrollToEnd(list);
        AppHost.setUp();
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        AppUi.scrollToEnd(list);
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("第11集 观众来啦", "2023-03-11"), AppUi.row(list, 10));
        assertEquals(Arrays.asList("第12集 音乐会开幕", "2023-03-12"), AppUi.row(list, 11));
        AppUi.scrollToEnd(list);
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("加载完成"), AppUi.row(list, 12));
        // a pull to refresh shows the first page once, and the next page follows it again
        ((XRecyclerView) list).refresh();
        AppUi.settle();
        // Refresh cuts the list back to the first page, and scrolling to the end fetches the
        // second page again.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        AppUi.scrollToEnd(list);
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("第11集 观众来啦", "2023-03-11"), AppUi.row(list, 10));

        tap(list, 11);
        // Tapping the same chapter twice keeps it playing at index 11 and leaves one history
        // entry, not two.
        tap(list, 11);
        assertTrue(three.playService.isPlaying());
        assertEquals(11, three.playService.currentIndex);
        List<BookEntity> history = history(three);
        assertEquals(1, history.size());
        assertEquals("第12集 音乐会开幕", history.get(0).content);
        assertEquals("http://audiobooks.example/images/b01.png", history.get(0).tupian);
        // refreshed to its first page, the list no longer holds the chapter for the details
        ((XRecyclerView) list).refresh();
        AppUi.settle();
        three.tabLayout.getTabAt(0).select();
        AppUi.settle();
        assertEquals(0, ((KeywordFragment) three.fragments.get(0)).recyclerView.getAdapter().getItemCount());
    }
}
