/*
 * Robolectric tests of the Category tab's section grids, the SecFlActivity tab pager they open,
 * and the paged book lists inside it. AppUi.setUp resets the app host and clears the static
 * chapter list. Helpers either build the main activity and switch to the category tab, or build
 * SecFlActivity from an array of names and a start position. Lists are read through AppUi.row,
 * which scrolls a row into view and collects its texts. The last row is the footer: it shows
 * 加载中... while more may follow and 加载完成 when nothing more comes. Paging failures are made with
 * AppUi.serverDown and undone with AppHost.setUp.
 */
package talmedex.tingshu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.player.ui.CategoryFragment;
import app.ui.fragments.SecondLevelFragment;

/** The Category tab and SecFlActivity, and BaseListFragment's load on first sight. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAndSecFlTest {
    /**
     * One SecFlActivity tab per name. The tests expect the first to hold 13 books, served 10 then
     * 3, and the second to hold 3.
     */
    private static final String[] RECOMMENDED = {"童话故事", "成语故事", "历史故事", "科普百科", "英语启蒙"};

    @Before
    public void setUp() throws Exception {
        AppUi.setUp();
    }

    /**
     * The first settle lets the main screen load; the second lets the category tab load after the
     * click. The tab's fragment is the one in main_content.
     */
    private static CategoryFragment categoryTab() throws InterruptedException {
        FirstImplementionsActivity main = Robolectric.buildActivity(FirstImplementionsActivity.class).setup().get();
        AppUi.settle();
        main.findViewById(R.id.tab_category).performClick();
        AppUi.settle();
        return (CategoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The grid of the index-th section (亲子, 知识, 教育); a divider line follows each section. */
    private static GridView sectionGrid(CategoryFragment category, int index) {
        // Sections sit at even child indexes and dividers at odd ones, so index 1 (知识) is child 2.
        return category.mainContainer.getChildAt(2 * index).findViewById(R.id.fenleishare_grroup);
    }

    private static SecFlActivity secFl(String[] names, int position) throws InterruptedException {
        // Builds the same extras that a category tap is checked to send: the whole names array and
        // the chosen index.
        Intent intent = new Intent().putExtra("data", names).putExtra("position", position);
        SecFlActivity sec = Robolectric.buildActivity(SecFlActivity.class, intent).setup().get();
        AppUi.settle();
        return sec;
    }

    private static SecondLevelFragment page(SecFlActivity sec, int i) {
        // Pages are kept in tab order, so index i is the page of tab i.
        return (SecondLevelFragment) sec.fragments.get(i);
    }

    private static List<String> footer(SecondLevelFragment page) throws InterruptedException {
        // The footer is the adapter's last item, after the books, which is why the counts read
        // like 10 + 1.
        return AppUi.row(page.recyclerView, page.recyclerView.getAdapter().getItemCount() - 1);
    }

    @Test
    public void categoryTapOpensSecFlOnThatGroupWhoseTabListsItsBooks() throws Exception {
        CategoryFragment category = categoryTab();
        // Texts come in layout order: each section title followed by its group names.
        assertEquals(Arrays.asList("亲子", "儿歌童谣", "睡前故事", "亲子共读", "知识", "自然科学", "历史人文", "百科问答",
                "教育", "国学经典", "英语学习", "数学思维"), AppUi.texts(category.mainContainer));
        GridView knowledge = sectionGrid(category, 1);
        // Taps 历史人文, the second item of the 知识 grid.
        knowledge.performItemClick(knowledge.getChildAt(1), 1, 1);
        Intent intent = shadowOf(category.getActivity()).getNextStartedActivity();
        assertEquals(SecFlActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[]{"自然科学", "历史人文", "百科问答"}, intent.getStringArrayExtra("data"));
        // The intent carries the whole section as the data extra and the tapped index as the
        // position extra, so SecFlActivity opens on that tab.
        assertEquals(1, intent.getIntExtra("position", -1));

        SecFlActivity sec = Robolectric.buildActivity(SecFlActivity.class, intent).setup().get();
        AppUi.settle();
        assertEquals(3, sec.tabLayout.getTabCount());
        assertEquals("历史人文", sec.tabLayout.getTabAt(sec.tabLayout.getSelectedTabPosition()).getText().toString());
        SecondLevelFragment shown = page(sec, 1);
        // Each book row shows its title, its summary and two more fields, in that order.
        assertEquals(Arrays.asList("中华传统节日", "春节、端午、中秋的来历和习俗。", "63127", "2023-05-20"), AppUi.row(shown.recyclerView, 0));
        assertEquals(Arrays.asList("名城古迹漫游", "用声音游览古城、古桥和古塔。", "21560", "2023-05-22"), AppUi.row(shown.recyclerView, 1));
        // This group holds only two books, fewer than a full page, so the footer reads complete at
        // once.
        assertEquals(Arrays.asList("加载完成"), footer(shown));
        assertTrue(AppUi.hasPicture(shown.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemImageNetworkGrid)));

        shown.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a book starts threelistActivity with the book's title as data and its image
        // address as tupian.
        Intent book = shadowOf(sec).getNextStartedActivity();
        assertEquals(threelistActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("名城古迹漫游", book.getStringExtra("data"));
        assertEquals("http://audiobooks.example/images/b34.png", book.getStringExtra("tupian"));
    }

    @Test
    public void categoryTapWithoutNetworkShowsTheNetworkToast() throws Exception {
        CategoryFragment category = categoryTab();
        // Network is cut after the tab has loaded, so the grid exists but the tap must refuse with
        // a toast and start nothing.
        AppUi.offline();
        GridView education = sectionGrid(category, 2);
        education.performItemClick(education.getChildAt(0), 0, 0);
        assertEquals("网络不给力，检查下网络吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(category.getActivity()).getNextStartedActivity());
    }

    @Test
    public void secFlListsTenBooksThenTheNextAtTheEndThenLoadComplete() throws Exception {
        SecondLevelFragment fairy = page(secFl(RECOMMENDED, 0), 0);
        // The first page is ten books, plus the footer.
        assertEquals(10 + 1, fairy.recyclerView.getAdapter().getItemCount());
        assertEquals("森林音乐会的故事", AppUi.row(fairy.recyclerView, 0).get(0));
        assertEquals("河马牙医的故事", AppUi.row(fairy.recyclerView, 9).get(0));
        // A full page of ten means more may follow, so the footer still shows loading.
        assertEquals(Arrays.asList("加载中..."), footer(fairy));

        // the next page fails to come, then comes when the end is reached again
        AppUi.serverDown();
        // With the server unreachable, reaching the end adds nothing and the count stays at 10 +
        // 1. Once restored, the next end reach brings the three remaining books: 13 + 1.
        AppUi.scrollToEnd(fairy.recyclerView);
        AppHost.setUp();
        assertEquals(10 + 1, fairy.recyclerView.getAdapter().getItemCount());
        AppUi.scrollToEnd(fairy.recyclerView);
        assertEquals(13 + 1, fairy.recyclerView.getAdapter().getItemCount());
        assertEquals("灯塔爷爷的故事", AppUi.row(fairy.recyclerView, 12).get(0));
        assertEquals(Arrays.asList("加载中..."), footer(fairy));

        // A third end reach gets no books, so the count stays at 13 + 1 and the footer switches to
        // complete.
        AppUi.scrollToEnd(fairy.recyclerView);
        assertEquals(13 + 1, fairy.recyclerView.getAdapter().getItemCount());
        assertEquals(Arrays.asList("加载完成"), footer(fairy));

        // a pull to refresh shows the first page once
        fairy.recyclerView.refresh();
        AppUi.settle();
        // Refresh replaces the list with the first page rather than appending it, giving 10 + 1
        // rather than 23 + 1.
        assertEquals(10 + 1, fairy.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aTabLeftBeforeItsDelayedLoadStillLoadsItsOwnBooks() throws Exception {
        Intent intent = new Intent().putExtra("data", RECOMMENDED).putExtra("position", 0);
        SecFlActivity sec = Robolectric.buildActivity(SecFlActivity.class, intent).setup().get();
        // The tab is switched before anything settles, so page 0's pending load must still fill
        // page 0 and not the newly shown page 1.
        sec.tabLayout.getTabAt(1).select();
        AppUi.settle();
        assertEquals("森林音乐会的故事", page(sec, 0).items.get(0).getThreefenlei());
        assertEquals(10, page(sec, 0).items.size());
        assertEquals("守株待兔新编", page(sec, 1).items.get(0).getThreefenlei());
    }

    @Test
    public void listPageLoadsOnlyWhenFirstShownAndNotAgain() throws Exception {
        SecFlActivity sec = secFl(RECOMMENDED, 0);
        SecondLevelFragment idioms = page(sec, 1);
        // built beside the shown tab, but not loaded before it is shown
        assertNotNull(idioms.getView());
        // The neighbouring page already has a view, but holds only its footer until it is shown.
        assertEquals(1, idioms.recyclerView.getAdapter().getItemCount());
        sec.tabLayout.getTabAt(1).select();
        AppUi.settle();
        // Three books are fewer than a page, so the footer reads complete right after the first
        // load.
        assertEquals(3 + 1, idioms.recyclerView.getAdapter().getItemCount());
        assertEquals(Arrays.asList("守株待兔新编", "亡羊补牢的故事", "成语小课堂"), Arrays.asList(
                AppUi.row(idioms.recyclerView, 0).get(0), AppUi.row(idioms.recyclerView, 1).get(0), AppUi.row(idioms.recyclerView, 2).get(0)));
        assertEquals(Arrays.asList("加载完成"), footer(idioms));
        // shown again: the same three books, not loaded twice
        sec.tabLayout.getTabAt(0).select();
        AppUi.settle();
        sec.tabLayout.getTabAt(1).select();
        AppUi.settle();
        // Shown a second time, the page still holds 3 + 1 items, not 6 + 1, so it did not load
        // again; page 0 is also unchanged.
        assertEquals(3 + 1, idioms.recyclerView.getAdapter().getItemCount());
        assertEquals(10 + 1, page(sec, 0).recyclerView.getAdapter().getItemCount());
    }
}
