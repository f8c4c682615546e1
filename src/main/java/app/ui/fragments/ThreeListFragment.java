package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.core.ActionHelper;
import app.core.DividerDecoration;
import app.core.model.BookEntity;
import app.core.util.ChapterStore;
import app.core.util.BookRepository;
import app.core.util.PageRequest;

import java.util.ArrayList;
import java.util.List;

import d.c.a.a.a_2;
import d.c.a.a.c.c_2;
import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.R;
import talmedex.tingshu.threelistActivity;

public class ThreeListFragment extends BaseListFragment implements XRecyclerView.d_2 {
    public threelistActivity listActivity;
    public BookRepository itemLoader;
    public XRecyclerView recyclerView;
    public List<BookEntity> items = new ArrayList<>();
    public Handler handler = new Handler();
    public ImageLoader imageLoader;
    public a_2<BookEntity> adapter;
    public TextView loadText = null;
    public ActionHelper helper;

    public class FooterHolder extends c_2 {
        public FooterHolder(Context context, View itemView) {
            super(context, itemView);
            loadText = (TextView) itemView.findViewById(R.id.loadtext);
        }
    }

    public final void logOpen() {
        itemLoader.loadFirstPage("", "", listActivity.data, "3", "0");
    }

    @Override
    public void Y(Activity activity) {
        super.Y(activity);
        listActivity = (threelistActivity) k();
        helper = new ActionHelper(k());
    }

    // Requests the page that follows the items already loaded.
    @Override
    public void e() {
        // The offset sent is the count of items already held, so a page of 30 after one load asks
        // from "30"; this keeps paging correct only while items holds exactly what the server
        // returned, in order.
        itemLoader.loadNextPage("", "", listActivity.data, "3", Integer.toString(items.size()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    public void setupViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.i(new PageRequest(0, 30));
        recyclerView.i(new DividerDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(k()));
        if (imageLoader == null) {
            imageLoader = ApplicationController.getInstance().getImageLoader();
        }
        itemLoader = new BookRepository(k());
        itemLoader.setCallback(new BookRepository.BookLoadCallback() {
            public void onRefreshed(List<BookEntity> list) {
                // Results are appended, not swapped in, so a refresh adds to whatever items
                // already holds.
                ThreeListFragment.this.items.addAll(list);
                ThreeListFragment.this.adapter.g();
                ThreeListFragment.this.recyclerView.M1();
                // Marks the list ready and clears the loading state so the activity can act on the
                // loaded items.
                ThreeListFragment.this.listActivity.setListReady(true);
                ThreeListFragment.this.listActivity.setLoading(false);
            }

            public void onMoreLoaded(List<BookEntity> list) {
                ThreeListFragment.this.items.addAll(list);
                // Sets the footer text only when the returned page is empty and the footer view
                // has been bound, which marks the end of the list.
                if (!(list.size() != 0 || ThreeListFragment.this.loadText == null || ThreeListFragment.this.loadText == null)) {
                    ThreeListFragment.this.loadText.setText("加载完成");
                }
                ThreeListFragment.this.adapter.g();
                ThreeListFragment.this.recyclerView.K1();
            }

            // Every field is null-checked because a failure can arrive after views or the activity
            // are gone.
            public void onFailed() {
                if (ThreeListFragment.this.adapter != null) {
                    ThreeListFragment.this.adapter.g();
                }
                if (ThreeListFragment.this.recyclerView != null) {
                    ThreeListFragment.this.recyclerView.M1();
                }
                if (ThreeListFragment.this.listActivity != null) {
                    ThreeListFragment.this.listActivity.setListReady(true);
                    ThreeListFragment.this.listActivity.setLoading(false);
                }
            }
        });
        ((KeywordFragment)listActivity.fragments.get(0)).setProvider(new KeywordFragment.KeywordProvider() {
            public List<String> getKeywords() {
                List<String> list = new ArrayList();
                // An empty list yields no keywords rather than reading an item that is not there.
                if (ThreeListFragment.this.items.size() >= 1) {
                    // Both entries come from the item at the activity's current selection,
                    // description first and keywords second, and KeywordFragment relies on that
                    // order; the position must still be within items or get throws.
                    list.add(((BookEntity) ThreeListFragment.this.items.get(ThreeListFragment.this.listActivity.selection.position)).getXiangqing());
                    list.add(((BookEntity) ThreeListFragment.this.items.get(ThreeListFragment.this.listActivity.selection.position)).getGuanjianzi());
                }
                return list;
            }
        });
        recyclerView.i(new b.p.c.d_2(k(), 1));
        adapter = new a_2<BookEntity>(k(), R.layout.threeitem, items) {
            public int c() {
                return ThreeListFragment.this.items.size();
            }

            public int e(int i) {
                // A position equal to items.size() is reported as view type 1, the footer slot
                // past the last book.
                if (i == ThreeListFragment.this.items.size()) {
                    return 1;
                }
                return super.e(i);
            }

            public c_2 u_3(ViewGroup viewGroup, int i) {
                // View type 1 gets the footer layout, whose load text is captured for the
                // end-of-list message.
                if (i == 1) {
                    return new FooterHolder(ThreeListFragment.this.k(), View.inflate(ThreeListFragment.this.k(), R.layout.wrecyclerview_footer, null));
                }
                return super.u_3(viewGroup, i);
            }

            public void i(c_2 yourHolder, final int position) {
                // Positions at or past items.size() bind nothing, so the footer holder is left as
                // inflated.
                if (position < ThreeListFragment.this.items.size()) {
                    yourHolder.O(R.id.itemtitle, ((BookEntity) ThreeListFragment.this.items.get(position)).getContent());
                    yourHolder.O(R.id.itemriqi, ((BookEntity) ThreeListFragment.this.items.get(position)).getThreeshijian());
                    yourHolder.b_4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Publishes the whole current list before the clicked entry is
                            // updated, so the store shares the same objects.
                            ChapterStore.setItems(ThreeListFragment.this.items);
                            if (ThreeListFragment.this.listActivity.selection != null) {
                                ThreeListFragment.this.listActivity.selection.select(position);
                            }
                            ((BookEntity) ThreeListFragment.this.items.get(position)).setPosition(Integer.toString(position));
                            ((BookEntity) ThreeListFragment.this.items.get(position)).setTupian(ThreeListFragment.this.listActivity.imageUrl);
                            ((BookEntity) ThreeListFragment.this.items.get(position)).setThreefenlei(ThreeListFragment.this.listActivity.data);

                            ThreeListFragment.this.helper.open();
                            // Inserts the book only when no row with the same category and content
                            // exists, so repeated clicks add no duplicate.
                            if (!ThreeListFragment.this.helper.contains(((BookEntity) ThreeListFragment.this.items.get(position)).getThreefenlei(), ((BookEntity) ThreeListFragment.this.items.get(position)).getContent())) {
                                ThreeListFragment.this.helper.insert((BookEntity) ThreeListFragment.this.items.get(position));
                            }
                            // Saves every loaded item, not just the clicked one, so the store
                            // matches the full list.
                            for (int i = 0; i < ThreeListFragment.this.items.size(); i++) {
                                ThreeListFragment.this.helper.save((BookEntity) ThreeListFragment.this.items.get(i));
                            }
                            // Unlike the guarded call above, this line assumes selection is not
                            // null.
                            ThreeListFragment.this.listActivity.selection.position = position;
                        }
                    });
                }
            }

            // Bridges the RecyclerView binding call to the typed holder overload.
            public void i(RecyclerView.a0 holder, int i) {
                i((c_2) holder, i);
            }

            public RecyclerView.a0 k(ViewGroup parent, int viewType) {
                return u_3(parent, viewType);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void loadData() {
        recyclerView.L1();
    }

    // Reloads the first page after a short delay.
    @Override
    public void a() {
        // The 500 ms delay postpones the reload; listActivity is marked not ready first so it
        // waits for onRefreshed or onFailed.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                ThreeListFragment.this.listActivity.setListReady(false);
                ThreeListFragment.this.logOpen();
            }
        }, 500L);
    }
}
