/*
 * Shows books of one category in a pull-to-refresh list with a footer row, paged through
 * BookRepository, and opens a tapped book in threelistActivity. The category comes from the host
 * SecFlActivity: the entry in categories at this fragment's index in its fragments list, so the
 * two must line up. The base class's lazy load calls refresh; r, posted after 500 ms, loads offset
 * "0", and reaching the end loads from the item count. Repository answers replace items, append to
 * them, or close the spinners on failure. The footer holder captures loadingText for the finished
 * message.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.DividerDecoration;
import app.model.BookEntity;
import app.player.util.BookRepository;
import app.player.util.PageRequest;

import d.c.a.a.a_2;
import d.c.a.a.c.c_2;

import java.util.ArrayList;
import java.util.List;

import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.R;
import talmedex.tingshu.SecFlActivity;
import talmedex.tingshu.threelistActivity;

/**
 * Lists books of the category of its own tab in the host pager, loaded by BookRepository.
 */
public class SecondLevelFragment extends BaseListFragment implements XRecyclerView.LoadingListener {
    public XRecyclerView recyclerView;
    public a_2<BookEntity> adapter;
    public List<BookEntity> items = new ArrayList<>();
    /**
     * Built and given its callback in setupViews, before any load can start.
     */
    public BookRepository contentLoader;
    public ImageLoader imageLoader;
    public Handler handler = new Handler();
    public TextView loadingText = null;

    @Override
    public void setupViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new PageRequest(0, 30));
        recyclerView.addItemDecoration(new DividerDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (imageLoader == null) {
            imageLoader = ApplicationController.getInstance().getImageLoader();
        }

        contentLoader = new BookRepository(getActivity());
        contentLoader.setCallback(new BookRepository.BookLoadCallback() {

            @Override
            public void onLoaded(List<BookEntity> itemsNow) {
                // Replaces any earlier items, so a refresh shows the first page once.
                items.clear();
                items.addAll(itemsNow);
                adapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                // activity is the BaseActivity stored by the base class's onAttach.
                activity.setLoadFinished(true);
                activity.setLoadingVisible(false);
                // A first page shorter than 10, for example 3 books, means no further pages.
                if (itemsNow.size() < 10 && loadingText != null) {
                    loadingText.setText("加载完成");
                }
            }

            @Override
            public void onMoreLoaded(List<BookEntity> nextItems) {
                items.addAll(nextItems);
                // An empty later page marks the end of the category.
                if (nextItems.size() == 0 && loadingText != null) {
                    loadingText.setText("加载完成");
                }

                adapter.notifyDataSetChanged();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onFailed() {
                // Guards let a failure report run even when these fields are not set.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (recyclerView != null) {
                    // Closes the refresh spinner and a pending load-more, so the end can ask again.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
                if (activity != null) {
                    activity.setLoadFinished(true);
                    activity.setLoadingVisible(false);
                }
            }
        });

        // A third decoration, the standard vertical divider, drawn in addition to
        // DividerDecoration.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Local class reading the fragment's items and imageLoader directly.
        class ThisAdapter extends a_2<BookEntity> {

            ThisAdapter(Context context, int layoutResId, List<BookEntity> data) {
                super(context, layoutResId, data);
            }

            @Override
            public void onBindViewHolder(c_2 holder, int position) {
                // The position equal to items.size() is the footer and binds no book.
                if (position < items.size()) {
                    holder.O(R.id.itemtitle, items.get(position).getThreefenlei());
                    holder.O(R.id.itemmiaosu, items.get(position).getMiaoshu());
                    holder.O(R.id.itemrenshu, items.get(position).getRenshu());
                    holder.O(R.id.itemriqi, items.get(position).getShijian());
                    NetworkImageView networkImageGrid = (NetworkImageView) holder.itemView.findViewById(R.id.itemImageNetworkGrid);

                    networkImageGrid.setImageUrl(items.get(position).getTupian(), imageLoader);

                    // The click reads items at click time, using the position fixed at bind time.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), threelistActivity.class);
                            // threelistActivity receives the category under "data" and the cover
                            // under "tupian".
                            intent.putExtra("data", items.get(position).getThreefenlei());
                            intent.putExtra("tupian", items.get(position).getTupian());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // One extra row for the footer.
                return items.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // The position after the last item is the footer.
                if (position == items.size()) {
                    return 1;
                }
                return super.getItemViewType(position);
            }

            @Override
            public c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    // Creating the footer holder sets loadingText.
                    return new SecondLevelFooterViewHolder(getActivity(), View.inflate(getActivity(), R.layout.wrecyclerview_footer, null));
                }
                return super.onCreateViewHolder(parent, viewType);
            }
        }

        adapter = new ThisAdapter(getActivity(), R.layout.item, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void loadData() {
        // Shows the pull header and reaches onRefresh through the listener set in setupViews.
        recyclerView.refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page;
    }

    Runnable r = new Runnable() {
        @Override
        public void run() {
            // The host must be a SecFlActivity for the category lookups that follow.
            activity.setLoadFinished(false);
            refreshData();
        }
    };

    @Override
    public void onRefresh() {
        // Each pull posts r again; repeated pulls load the first page repeatedly.
        handler.postDelayed(r, 500);
    }

    private void refreshData() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Uses the tab this fragment belongs to, also when the pager has moved on meanwhile.
        String type = ((SecFlActivity) activity).categories[((SecFlActivity) activity).fragments.indexOf(this)];
        // Category as the second argument, fixed "2", offset "0"; the answer comes back in
        // onLoaded.
        contentLoader.load("", type, "", "2", "0");

    }

    @Override
    public void onLoadMore() {
        // indexOf returns -1 when this fragment is not in the host's list, and the array read
        // would then throw.
        String mtype = ((SecFlActivity) activity).categories[((SecFlActivity) activity).fragments.indexOf(this)];
        // The offset is the row count as text: after 20 rows it is "20".
        contentLoader.loadMore("", mtype, "", "2", Integer.toString(items.size()));
    }

    public class SecondLevelFooterViewHolder extends c_2 {

        public SecondLevelFooterViewHolder(Context context, View itemView) {
            super(context, itemView);
            // Each new footer holder replaces loadingText.
            loadingText = (TextView) itemView.findViewById(R.id.loadtext);
        }
    }
}
