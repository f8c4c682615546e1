/*
 * Lists the books for the host activity's category in a pull-to-refresh list with a trailing
 * footer row. It also lets the keyword page read details of the selected book. Data flows from
 * loadData to refresh, then to onRefresh, and after 500 ms logOpen asks BookRepository for offset
 * 0. onLoaded swaps in that first page, while onLoadMore sends the current item count as the
 * offset and onMoreLoaded appends the result. Tapping a row records the selection and stamps the
 * book with position, image and category before storing it through ActionHelper. setupViews needs
 * listActivity, which onAttach assigns.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.ActionHelper;
import app.DividerDecoration;
import app.model.BookEntity;
import app.player.util.ChapterStore;
import app.player.util.BookRepository;
import app.player.util.PageRequest;

import java.util.ArrayList;
import java.util.List;

import d.c.a.a.a_2;
import d.c.a.a.c.c_2;
import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.R;
import talmedex.tingshu.threelistActivity;

public class ThreeListFragment extends BaseListFragment implements XRecyclerView.LoadingListener {
    /**
     * Host activity, which supplies the category in data, imageUrl, the selection and the
     * fragments list.
     */
    public threelistActivity listActivity;
    public BookRepository itemLoader;
    public XRecyclerView recyclerView;
    public List<BookEntity> items = new ArrayList<>();
    public Handler handler = new Handler();
    public ImageLoader imageLoader;
    public a_2<BookEntity> adapter;
    /**
     * Null until the footer row is first created; onMoreLoaded checks it before writing.
     */
    public TextView loadText = null;
    public ActionHelper helper;

    /**
     * Constructing the holder points the outer loadText at this footer's text view, so the most
     * recently created footer is the one updated.
     */
    public class FooterHolder extends c_2 {
        public FooterHolder(Context context, View itemView) {
            super(context, itemView);
            loadText = (TextView) itemView.findViewById(R.id.loadtext);
        }
    }

    /**
     * Results of this first-page request arrive in onLoaded, or in onFailed.
     */
    public final void logOpen() {
        itemLoader.load("", "", listActivity.data, "3", "0");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws unless the host is a threelistActivity.
        listActivity = (threelistActivity) getActivity();
        helper = new ActionHelper(getActivity());
    }

    // Requests the page that follows the items already loaded.
    @Override
    public void onLoadMore() {
        // For example, with 20 books loaded the offset sent is "20", and the page returns through
        // onMoreLoaded.
        itemLoader.loadMore("", "", listActivity.data, "3", Integer.toString(items.size()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    public void setupViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new PageRequest(0, 30));
        recyclerView.addItemDecoration(new DividerDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (imageLoader == null) {
            imageLoader = ApplicationController.getInstance().getImageLoader();
        }
        // The callback is set here before any request can be made, because loadData and onLoadMore
        // only run once the views exist.
        itemLoader = new BookRepository(getActivity());
        itemLoader.setCallback(new BookRepository.BookLoadCallback() {
            public void onLoaded(List<BookEntity> list) {
                // Results are swapped in, so a refresh shows the first page once.
                ThreeListFragment.this.items.clear();
                ThreeListFragment.this.items.addAll(list);
                ThreeListFragment.this.adapter.notifyDataSetChanged();
                ThreeListFragment.this.recyclerView.refreshComplete();
                // These calls tell the host that loading ended and hide its loading indicator.
                ThreeListFragment.this.listActivity.setLoadFinished(true);
                ThreeListFragment.this.listActivity.setLoadingVisible(false);
            }

            public void onMoreLoaded(List<BookEntity> list) {
                ThreeListFragment.this.items.addAll(list);
                // An empty page means no more books remain, so the footer text switches to a
                // completion message.
                if (list.size() == 0 && ThreeListFragment.this.loadText != null) {
                    ThreeListFragment.this.loadText.setText("加载完成");
                }
                ThreeListFragment.this.adapter.notifyDataSetChanged();
                ThreeListFragment.this.recyclerView.loadMoreComplete();
            }

            public void onFailed() {
                // Fields are checked before use, and both the refresh and load-more indicators are
                // ended because the failure may belong to either request.
                if (ThreeListFragment.this.adapter != null) {
                    ThreeListFragment.this.adapter.notifyDataSetChanged();
                }
                if (ThreeListFragment.this.recyclerView != null) {
                    ThreeListFragment.this.recyclerView.refreshComplete();
                    ThreeListFragment.this.recyclerView.loadMoreComplete();
                }
                if (ThreeListFragment.this.listActivity != null) {
                    ThreeListFragment.this.listActivity.setLoadFinished(true);
                    ThreeListFragment.this.listActivity.setLoadingVisible(false);
                }
            }
        });
        ((KeywordFragment)listActivity.fragments.get(0)).setProvider(new KeywordFragment.KeywordProvider() {
            public List<String> getKeywords() {
                List<String> list = new ArrayList<>();
                // A list without the selected item (empty, or refreshed to its first page) yields no
                // keywords rather than reading an item that is not there.
                if (ThreeListFragment.this.items.size() > ThreeListFragment.this.listActivity.selection.position) {
                    // Both entries come from the item at the activity's current selection,
                    // description first and keywords second, and KeywordFragment relies on that
                    // order; the check above keeps the position within items.
                    list.add(ThreeListFragment.this.items.get(ThreeListFragment.this.listActivity.selection.position).getXiangqing());
                    list.add(ThreeListFragment.this.items.get(ThreeListFragment.this.listActivity.selection.position).getGuanjianzi());
                }
                return list;
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Rows are built from R.layout.threeitem over the same items list the callbacks change.
        adapter = new a_2<BookEntity>(getActivity(), R.layout.threeitem, items) {
            public int getItemCount() {
                // Counts one footer row after the chapters.
                return ThreeListFragment.this.items.size() + 1;
            }

            public int getItemViewType(int position) {
                // For example, with 5 books, position 5 is the footer (type 1) and positions 0 to
                // 4 use the base type.
                if (position == ThreeListFragment.this.items.size()) {
                    return 1;
                }
                return super.getItemViewType(position);
            }

            public c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return new FooterHolder(ThreeListFragment.this.getActivity(), View.inflate(ThreeListFragment.this.getActivity(), R.layout.wrecyclerview_footer, null));
                }
                return super.onCreateViewHolder(parent, viewType);
            }

            public void onBindViewHolder(c_2 holder, final int position) {
                // The footer position binds nothing here.
                if (position < ThreeListFragment.this.items.size()) {
                    holder.O(R.id.itemtitle, ThreeListFragment.this.items.get(position).getContent());
                    holder.O(R.id.itemriqi, ThreeListFragment.this.items.get(position).getThreeshijian());
                    // The listener captures the position of this bind, so a click acts on the book
                    // shown at that index.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The whole list is passed to ChapterStore before the clicked book is
                            // changed below.
                            ChapterStore.setItems(ThreeListFragment.this.items);
                            if (ThreeListFragment.this.listActivity.selection != null) {
                                ThreeListFragment.this.listActivity.selection.select(position);
                            }
                            // The book is stamped with its index as text, the host's image URL and
                            // its category, and these values feed the lookup and the saves that
                            // follow.
                            ThreeListFragment.this.items.get(position).setPosition(Integer.toString(position));
                            ThreeListFragment.this.items.get(position).setTupian(ThreeListFragment.this.listActivity.imageUrl);
                            ThreeListFragment.this.items.get(position).setThreefenlei(ThreeListFragment.this.listActivity.data);

                            // open is called before the contains, insert and save calls that
                            // depend on it.
                            ThreeListFragment.this.helper.open();
                            // A book is inserted only when no stored entry has the same category
                            // and content, and afterwards every loaded book is saved.
                            if (!ThreeListFragment.this.helper.contains(ThreeListFragment.this.items.get(position).getThreefenlei(), ThreeListFragment.this.items.get(position).getContent())) {
                                ThreeListFragment.this.helper.insert(ThreeListFragment.this.items.get(position));
                            }
                            for (int i = 0; i < ThreeListFragment.this.items.size(); i++) {
                                ThreeListFragment.this.helper.save(ThreeListFragment.this.items.get(i));
                            }
                            // Storing the position lets the keyword provider read this book's
                            // details.
                            ThreeListFragment.this.listActivity.selection.position = position;
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void loadData() {
        // Goes through the pull-to-refresh path, so onRefresh issues the actual request.
        recyclerView.refresh();
    }

    // Reloads the first page after a short delay.
    @Override
    public void onRefresh() {
        // The 500 ms delay postpones the reload; listActivity is marked not ready first so it
        // waits for onLoaded or onFailed.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                ThreeListFragment.this.listActivity.setLoadFinished(false);
                ThreeListFragment.this.logOpen();
            }
        }, 500L);
    }
}
