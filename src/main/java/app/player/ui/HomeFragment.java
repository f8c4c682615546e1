/*
 * Builds the home tab: once the repository delivers books, it splits them by first-level category
 * name and stacks a slider, a six-item grid and one titled grid per remaining category into the
 * box layout, in that order. The root view is inflated once and reused, so the fetch runs once per
 * fragment instance. Slider and grid taps start other activities with the tapped book's category
 * and image; grid taps first check the network. allBooks and secondBooks are shared between the
 * build step and the click listeners, which read them at tap time.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.BookEntity;
import app.player.util.BookRepository;
import app.player.util.NetworkChecker;
import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.FirstImplementionsActivity;
import talmedex.tingshu.MyGridView;
import talmedex.tingshu.R;
import talmedex.tingshu.SecFlActivity;
import talmedex.tingshu.SlideViewPger;
import talmedex.tingshu.threelistActivity;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onAttach by casting the host; used to hide its loading indicator.
     */
    public FirstImplementionsActivity activity;
    public ImageLoader imageLoader;
    public XRecyclerView recyclerView;
    public TextView titleView;
    public BookRepository bookRepository;
    public LinearLayout contentLayout;
    public SlideViewPger slideViewPager;
    public GroupGridAdapter categoryAdapter;
    public View rootView;

    // 数据列表
    public List<BookEntity> allBooks = new ArrayList<>();
    /**
     * Books whose first category is categoryNames[1]; both the 1x6 grid's data and its click
     * handler read this list.
     */
    public List<BookEntity> secondBooks = new ArrayList<>();

    // 分类名称数组
    public String[] categoryNames = new String[]{"轮播", "推荐", "今日必听", "寓言", "读书", "英语", "故事", "生活常识", "国学"};

    /**
     * Every book from the last fetch. onMoreLoaded appends to this list instead of replacing
     * it.
     */
    public List<BookEntity> loadedBooks = new ArrayList<>();
    private ArrayList<HashMap> allBookData = new ArrayList<>();
    private ArrayList<HashMap> categoryBookData = new ArrayList<>();

    public HomeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FirstImplementionsActivity, or this cast throws ClassCastException.
        this.activity = (FirstImplementionsActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so the fetch and the row
        // building run only once per fragment instance, unless the books came after it was left.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.main_tab2_fragment, container, false);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.box);

            // The loader is taken from the application singleton only when none was set.
            if (imageLoader == null)
                imageLoader = ApplicationController.getInstance().getImageLoader();

            // 初始化 Repository 并加载数据
            bookRepository = new BookRepository(getActivity());
            activity.setLoadingVisible(false);
            bookRepository.setRequestParams("首页","","","1","0");
            loadBooks();
        }

        // 移除父视图（如果存在）
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A View can have only one parent, so a reused rootView still attached to an old container
        // is detached before being returned; removeAllViewsInLayout clears every child of that
        // parent, not just rootView.
        if (parent != null) {
            activity.setLoadingVisible(false);
            parent.removeAllViewsInLayout();
        }

        return rootView;
    }

    /**
     * 使用 Repository 加载电子书数据
     */
    public final void loadBooks() {

        // The callback decides the page: onLoaded builds all rows, onMoreLoaded only appends,
        // onFailed just ends the loading and refresh indicators.
        bookRepository.fetchBooks(new BookRepository.BookLoadCallback() {
            @Override
            public void onLoaded(List<BookEntity> books) {
                // Left before the books came: the next onCreateView builds the view and loads again.
                if (getActivity() == null) {
                    rootView = null;
                    return;
                }
                loadedBooks.clear();
                loadedBooks.addAll(books);

                // 初始化所有数据列表
                allBooks.clear();
                // Both lists are cleared before refilling so a repeated onLoaded does not double
                // the slider and first-row data.
                secondBooks.clear();

                // 首页分类
                allBooks.addAll(filterBooksByCategory(loadedBooks, categoryNames[0]));
                secondBooks.addAll(filterBooksByCategory(loadedBooks, categoryNames[1]));

                // Views are appended to contentLayout in call order: slider first, then the 1x6
                // grid, then each category row.
                setupSlider();
                addFirstRow();
                // categoryNames has nine entries; index 0 feeds the slider and index 1 the first
                // row, so indices 2 to 8 give seven grid rows, each in array order.
                for (int i = 2; i < categoryNames.length; i++) {
                    addCategoryRow(filterBooksByCategory(loadedBooks, categoryNames[i]));
                }

                activity.setLoadingVisible(false);
            }

            @Override
            public void onMoreLoaded(List<BookEntity> newBooks) {
                // 追加到已有列表并刷新
                loadedBooks.addAll(newBooks);
                // New books go only into loadedBooks; rows already built hold their own filtered
                // lists, so they do not pick up these books.
                categoryAdapter.notifyDataSetChanged();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onFailed() {
                // 加载失败，保持当前状态
                if (categoryAdapter != null) {
                    // Each view and the host is null-checked, so a failure that arrives before
                    // they exist does not throw.
                    categoryAdapter.notifyDataSetChanged();
                }
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                }
                if (activity != null) {
                    activity.setLoadingVisible(false);
                }
            }
        });


    }

    /**
     * 按分类筛选书籍
     */
    public final List<BookEntity> filterBooksByCategory(List<BookEntity> allBooks, String category) {
        // Keeps the input order and returns an empty list when nothing matches; each book must
        // have a non-null first category, since equals is called on it.
        List<BookEntity> categoryBooks = new ArrayList<>();
        categoryBooks.clear();
        for (int i = 0; i < allBooks.size(); i++) {
            if (allBooks.get(i).getFirstfenlei().equals(category))
                categoryBooks.add(allBooks.get(i));
        }
        return categoryBooks;
    }

    /**
     * 构建二级书籍展示数据
     */
    public ArrayList<HashMap> buildSecondBookMaps() {
        // One map per second-level book, in list order, with keys images and fenlei for
        // FirstGridAdapter.
        ArrayList<HashMap> firstdata = new ArrayList<>();
        for (int i = 0; i < secondBooks.size(); i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("images", secondBooks.get(i).getTupian());
            item.put("fenlei", secondBooks.get(i).getSecondfenlei());
            firstdata.add(item);
        }
        return firstdata;
    }

    /**
     * 创建轮播图
     */
    public void setupSlider() {
        slideViewPager = new SlideViewPger(getActivity());
        slideViewPager.setonslidelister(new SlideViyPagerListener());
        slideViewPager.setup();
        // Height is 160 dp converted to pixels: at density 2.0 that is 320 px, truncated to an
        // int.
        contentLayout.addView(slideViewPager, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density)));
    }

    /**
     * 轮播 ViewPager 点击监听器
     */
    class SlideViyPagerListener implements SlideViewPger.OnSlideListener {

        @Override
        public List<BookEntity> getSlides() {
            // Returns the live list, so the slider sees whatever allBooks holds at the time it
            // asks.
            return allBooks;
        }

        @Override
        public void onSlideClick(int position) {
            Intent intent = new Intent(getActivity(), threelistActivity.class);
            // position indexes allBooks directly, which holds as long as the slides come from this
            // same list.
            intent.putExtra("data", allBooks.get(position).getThreefenlei());
            intent.putExtra("tupian", allBooks.get(position).getTupian());
            startActivity(intent);
        }

    }

    /**
     * 构建二级分类行（1x6 网格）
     */
    public void addFirstRow() {
        // 加载二级分类布局
        View secondView = LayoutInflater.from(getActivity()).inflate(R.layout.tuijiangridview_1x6, null);
        final LinearLayout mfirstgridview = (LinearLayout) secondView.findViewById(R.id.mfirstgridview);
        final GridView gridView = (GridView) secondView.findViewById(R.id.mshare_grroup);
        FirstGridAdapter gridViewAdapter = new FirstGridAdapter(getActivity(), buildSecondBookMaps());
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no network only a toast is shown and no activity starts.
                if (!NetworkChecker.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), SecFlActivity.class);
                    // Every second-level category name goes along with the tapped position; for
                    // six books and a tap on the third, position is 2 and data holds six names.
                    String data[] = new String[secondBooks.size()];
                    for (int i = 0; i < secondBooks.size(); i++)
                        data[i] = secondBooks.get(i).getSecondfenlei();
                    intent.putExtra("position", position);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            }
        });
        contentLayout.addView(mfirstgridview);
    }


    /**
     * onebookdata is captured by the click listener. A tapped index maps to the same position
     * in this list as in the adapter built from it.
     */
    public void addCategoryRow(List<BookEntity> onebookdata) {
        View secondView = LayoutInflater.from(getActivity()).inflate(R.layout.tuijiangridview_2x3, null);
        // titleView is reassigned on every row, so after loading it refers to the last row's
        // title.
        titleView = (TextView) secondView.findViewById(R.id.mtextView);
        // An empty category leaves the layout's own title text in place.
        if (onebookdata.size() > 0)
            titleView.setText(onebookdata.get(0).getFirstfenlei());
        final LinearLayout mtwogridview = (LinearLayout) secondView.findViewById(R.id.mtwogridview);
        // The layout's grid is a MyGridView; it is used here only through GridView methods.
        final GridView gridView = (MyGridView) secondView.findViewById(R.id.share_grroup);
        GridItemAdapter threeGridViewAdapter = new GridItemAdapter(getActivity(), buildThreeBookMaps(onebookdata));
        gridView.setAdapter(threeGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetworkChecker.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), threelistActivity.class);
                    intent.putExtra("data", onebookdata.get(position).getThreefenlei());
                    intent.putExtra("tupian", onebookdata.get(position).getTupian());
                    startActivity(intent);
                }
            }
        });
        contentLayout.addView(mtwogridview);
    }


    /**
     * 构建三级书籍（二级分类图标）展示数据
     */
    public ArrayList<HashMap> buildThreeBookMaps(List<BookEntity> onebookdata) {
        // One map per book with keys images, fenlei and miaoshu, in the same order as onebookdata.
        ArrayList<HashMap> threedata = new ArrayList<>();
        for (int i = 0; i < onebookdata.size(); i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("images", onebookdata.get(i).getTupian());
            item.put("fenlei", onebookdata.get(i).getThreefenlei());
            item.put("miaoshu", onebookdata.get(i).getSecondfenlei());
            threedata.add(item);
        }
        return threedata;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
