/*
 * Checks the launcher's start on Home, with four tabs and an empty player bar, and the tab
 * switching. Each switch is checked by the fragment class in main_content and the tapped tab's
 * green text color. The Home tab's slider, 推荐 row and seven section grids are counted and tapped,
 * and what each tap starts is checked. Tabs left before their data came, and offline taps that
 * only toast, are covered too. Screens found in started intents are built by hand, since
 * Robolectric only records them.
 */
package talmedex.tingshu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.player.ui.CategoryFragment;
import app.player.ui.HomeFragment;
import app.player.ui.MeFragment;
import app.player.ui.PlayControlFragment;
import app.player.ui.TabbedFragment;
import app.ui.fragments.SecondLevelFragment;
import app.ui.fragments.ThreeListFragment;

/** The start and the Home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    private FirstImplementionsActivity main;

    @Before
    public void setUp() throws Exception {
        AppUi.setUp();
        main = Robolectric.buildActivity(FirstImplementionsActivity.class).setup().get();
        AppUi.settle();
    }

    /**
     * The fragment currently in main_content.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private void tab(int id, Class<?> fragment) throws InterruptedException {
        main.findViewById(id).performClick();
        AppUi.settle();
        assertEquals(fragment, shown().getClass());
        // rgb(87, 153, 8) marks the selected tab; a tab no longer selected shows rgb(56, 56, 56).
        assertEquals(Color.rgb(87, 153, 8), ((TextView) main.findViewById(id)).getCurrentTextColor());
    }

    @Test
    public void startOpensOnHomeWithFourTabsAndThePlayerBar() throws Exception {
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(Color.rgb(87, 153, 8), ((TextView) main.findViewById(R.id.tab_home)).getCurrentTextColor());
        assertTrue(AppUi.texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("首页", "分类", "宝宝看", "我的")));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.controller_container) instanceof PlayControlFragment);
        // Before any chapter is chosen, the bar shows only "00:00/00:00".
        assertEquals(Arrays.asList("00:00/00:00"), AppUi.texts(main.findViewById(R.id.controller_container)));
        tab(R.id.tab_category, CategoryFragment.class);
        assertTrue(AppUi.texts(shown().getView()).containsAll(Arrays.asList("亲子", "知识", "教育")));
        tab(R.id.tab_tabbed, TabbedFragment.class);
        tab(R.id.tab_me, MeFragment.class);
        tab(R.id.tab_home, HomeFragment.class);
        assertEquals(Color.rgb(56, 56, 56), ((TextView) main.findViewById(R.id.tab_me)).getCurrentTextColor());
        assertTrue(AppUi.texts(shown().getView()).contains("今日必听"));
    }

    /** Taps the tab and shows it at once, before any server answer can come. */
    private void leaveFor(int id) {
        main.findViewById(id).performClick();
        // Commits the switch at once, so the tab is left before any answer can arrive.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void aTabLeftBeforeItsBooksComeShowsThemWhenOpenedAgain() throws Exception {
        // Home starts loading when the screen starts
        ActivityController<FirstImplementionsActivity> launched = Robolectric.buildActivity(FirstImplementionsActivity.class).create().start();
        // Only created and started here; Category is shown before postCreate and resume.
        main = launched.get();
        leaveFor(R.id.tab_category);
        launched.postCreate(null).resume().visible();
        AppUi.settle();
        tab(R.id.tab_home, HomeFragment.class);
        // Home, reopened, still built all 9 rows.
        assertEquals(9, ((HomeFragment) shown()).contentLayout.getChildCount());

        main = Robolectric.buildActivity(FirstImplementionsActivity.class).setup().get();
        AppUi.settle();
        // Category is left again before its data arrives, and its names must show on return.
        leaveFor(R.id.tab_category);
        leaveFor(R.id.tab_home);
        AppUi.settle();
        tab(R.id.tab_category, CategoryFragment.class);
        assertTrue(AppUi.texts(shown().getView()).containsAll(Arrays.asList("亲子", "知识", "教育")));
    }

    @Test
    public void homeShowsSliderRecommendedAndSectionsAndTheirTapsOpenTheirScreens() throws Exception {
        HomeFragment home = (HomeFragment) shown();
        ViewGroup box = home.contentLayout;
        // slider, 推荐 row, then one row per section 今日必听 … 国学, each titled and with its books
        assertEquals(9, box.getChildCount());
        // Child 0 is the slider, child 1 the 推荐 row, children 2–8 the sections.
        assertTrue(box.getChildAt(0) instanceof SlideViewPger);
        assertEquals(Arrays.asList("推荐", "童话故事", "成语故事", "历史故事", "科普百科", "英语启蒙"), AppUi.texts(box.getChildAt(1)));
        String[] sections = {"今日必听", "寓言", "读书", "英语", "故事", "生活常识", "国学"};
        // Book count of each section's grid, in the order of sections; the section name is the
        // failure message.
        int[] rows = {4, 3, 3, 3, 4, 3, 3};
        for (int i = 0; i < sections.length; i++) {
            assertEquals(sections[i], AppUi.texts(box.getChildAt(i + 2)).get(0));
            assertEquals(sections[i], rows[i], ((GridView) box.getChildAt(i + 2).findViewById(R.id.share_grroup)).getCount());
        }
        // The title comes first, then a name and a category for each of its 4 books.
        assertEquals(Arrays.asList("今日必听", "月亮船的故事", "童话故事", "晚安小熊的故事", "睡前故事", "宇宙有多大", "百科问答",
                "快乐儿歌精选", "儿歌童谣"), AppUi.texts(box.getChildAt(2)));

        // the slider shows the three 轮播 books and advances by itself; a tap opens the shown book
        SlideViewPger slider = (SlideViewPger) box.getChildAt(0);
        assertEquals(3, slider.getAdapter().getCount());
        int before = slider.getCurrentItem();
        // The slider advances every 3 s and wraps by modulo 3, e.g. from 2 to 0 and then to 1.
        AppHost.settle(3000);
        assertEquals((before + 1) % 3, slider.getCurrentItem());
        AppHost.settle(3000);
        assertEquals((before + 2) % 3, slider.getCurrentItem());
        // a tap on the slide in view opens that book
        slider.computeScroll(); // as the next frame's draw would: ends the page animation
        // Slide titles in page order; the tupian index is the page index plus one.
        String[] slides = {"森林音乐会的故事", "少年说历史", "恐龙王国大冒险"};
        pageShown(slider).performClick();
        Intent book = shadowOf(main).getNextStartedActivity();
        assertEquals(threelistActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(slides[slider.getCurrentItem()], book.getStringExtra("data"));
        assertEquals("http://audiobooks.example/images/banner" + (slider.getCurrentItem() + 1) + ".png", book.getStringExtra("tupian"));

        // 推荐: SecFlActivity on all five names at the tapped one
        GridView recommended = box.getChildAt(1).findViewById(R.id.mshare_grroup);
        // Position 2 is 历史故事; all five names and the position go to SecFlActivity.
        recommended.performItemClick(recommended.getChildAt(2), 2, 2);
        Intent secfl = shadowOf(main).getNextStartedActivity();
        assertEquals(SecFlActivity.class.getName(), secfl.getComponent().getClassName());
        assertArrayEquals(new String[]{"童话故事", "成语故事", "历史故事", "科普百科", "英语启蒙"}, secfl.getStringArrayExtra("data"));
        assertEquals(2, secfl.getIntExtra("position", -1));
        SecFlActivity sec = Robolectric.buildActivity(SecFlActivity.class, secfl).setup().get();
        AppUi.settle();
        // SecFlActivity selects the tab at the given position, and fragment 2 lists that
        // category's books.
        assertEquals("历史故事", sec.tabLayout.getTabAt(sec.tabLayout.getSelectedTabPosition()).getText().toString());
        assertEquals("少年说历史", AppUi.row(((SecondLevelFragment) sec.fragments.get(2)).recyclerView, 0).get(0));

        // a section's book: threelistActivity for it, showing its chapters
        GridView today = box.getChildAt(2).findViewById(R.id.share_grroup);
        // Position 2 of 今日必听 is its third book, 宇宙有多大.
        today.performItemClick(today.getChildAt(2), 2, 2);
        Intent universe = shadowOf(main).getNextStartedActivity();
        assertEquals(threelistActivity.class.getName(), universe.getComponent().getClassName());
        assertEquals("宇宙有多大", universe.getStringExtra("data"));
        assertEquals("http://audiobooks.example/images/b35.png", universe.getStringExtra("tupian"));
        threelistActivity three = Robolectric.buildActivity(threelistActivity.class, universe).setup().get();
        AppUi.settle();
        // The book screen opens on page 1, the chapter list, where a row shows a title and a date.
        assertEquals(1, three.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("第1集 太阳有多远", "2023-05-25"),
                AppUi.row(((ThreeListFragment) three.fragments.get(1)).recyclerView, 0));
    }

    /**
     * The page in view is the child whose left edge equals the scroll offset. Mid-animation no
     * child lines up and the AssertionError follows, so computeScroll must run first.
     */
    private static View pageShown(SlideViewPger slider) {
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).getLeft() == slider.getScrollX()) {
                return slider.getChildAt(i);
            }
        }
        throw new AssertionError("no slide in view");
    }

    @Test
    public void homeTapsWithoutNetworkShowTheNetworkToast() throws Exception {
        ViewGroup box = ((HomeFragment) shown()).contentLayout;
        AppUi.offline();
        // Row 1 is 推荐 (mshare_grroup), 2 the first section and 8 the last, 国学.
        for (int row : new int[]{1, 2, 8}) {
            GridView grid = (GridView) box.getChildAt(row).findViewById(row == 1 ? R.id.mshare_grroup : R.id.share_grroup);
            ShadowToast.reset();
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            assertEquals("网络不给力，检查下网络吧", ShadowToast.getTextOfLatestToast());
            // No screen may start while offline.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
