/*
 * Shows search results for the host's first keyword in a pull-to-refresh list with a footer row.
 * Pages load through BookRepository, and a tapped book opens in threelistActivity. A refresh posts
 * r after 500 ms, which calls load with offset "0". Reaching the end calls loadMore with the item
 * count as offset. The repository answers through the callback set in setupViews: onLoaded
 * replaces items, onMoreLoaded appends, and onFailed closes both spinners. The footer holder
 * captures loadingText for the finished message.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import talmedex.tingshu.SearchActivity;
import talmedex.tingshu.threelistActivity;

public class SearchResultFragment extends BaseListFragment implements XRecyclerView.LoadingListener {
    public XRecyclerView recyclerView;
    public a_2<BookEntity> adapter;
    public List<BookEntity> items = new ArrayList<>();
    /**
     * Built and given its callback in setupViews; both loads need it.
     */
    public BookRepository contentLoader;
    public ImageLoader imageLoader;
    public SearchActivity searchActivity;
    public Handler handler = new Handler();
    public TextView loadingText = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SearchActivity; its keywords feed every query.
        searchActivity = (SearchActivity) getActivity();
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

        contentLoader = new BookRepository(getActivity());
        contentLoader.setCallback(new BookRepository.BookLoadCallback() {

            @Override
            public void onLoaded(List<BookEntity> itemsNow) {
                // Replaces the items shown, so a refresh shows the first page once.
                items.clear();
                items.addAll(itemsNow);
                // The adapter is notified before the header closes, so the new rows are in place
                // when it does.
                adapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                searchActivity.setLoadFinished(true);
                searchActivity.setLoadingVisible(false);
                // A first page shorter than 10, for example 4 results, marks the end.
                if (itemsNow.size() < 10 && loadingText != null) {
                    loadingText.setText("加载完成");
                }
            }

            @Override
            public void onMoreLoaded(List<BookEntity> nextItems) {
                items.addAll(nextItems);
                // An empty later page marks the end of the results.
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
                    recyclerView.refreshComplete();
                    // A failure can come from either load or loadMore, so both spinners are
                    // closed.
                    recyclerView.loadMoreComplete();
                }
                if (searchActivity != null) {
                    searchActivity.setLoadFinished(true);
                    searchActivity.setLoadingVisible(false);
                }
            }
        });

        // Local class that reads the fragment's items and imageLoader directly.
        class ThisAdapter extends a_2<BookEntity> {

            ThisAdapter(Context context, int layoutResId, List<BookEntity> data) {
                super(context, layoutResId, data);
            }

            @Override
            public void onBindViewHolder(c_2 holder, int position) {
                // The position after the last item is the footer and binds nothing.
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

                            // threelistActivity receives the cover under "tupian" and the category
                            // under "data".
                            intent.putExtra("tupian", items.get(position).getTupian());

                            intent.putExtra("data", items.get(position).getThreefenlei());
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
                // Same as position == items.size(): with 5 results, position 5 is the footer.
                if (position + 1 == items.size() + 1) {
                    return 1;
                }
                return super.getItemViewType(position);
            }

            @Override
            public c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    // Creating the footer holder sets loadingText.
                    return new SearchFooterViewHolder(getActivity(), View.inflate(getActivity(), R.layout.wrecyclerview_footer, null));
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
        recyclerView.refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page;
    }

    Runnable r = new Runnable() {
        @Override
        public void run() {
            // Needs searchActivity set by onAttach before the 500 ms delay ends.
            searchActivity.setLoadFinished(false);
            refreshData();
        }
    };

    @Override
    public void onRefresh() {
        // Each pull posts r again; repeated pulls start repeated first-page loads.
        handler.postDelayed(r, 500);
    }

    private void refreshData() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Only the first keyword is searched, from offset "0"; results arrive in onLoaded.
        contentLoader.load("", "", searchActivity.keywords[0], "4", "0");
    }

    @Override
    public void onLoadMore() {
        // The offset is the row count as text: after 10 rows it is "10"; results arrive in
        // onMoreLoaded.
        contentLoader.loadMore("", "", searchActivity.keywords[0], "4", Integer.toString(items.size()));
    }

    public class SearchFooterViewHolder extends c_2 {

        public SearchFooterViewHolder(Context context, View itemView) {
            super(context, itemView);
            // Each new footer holder replaces loadingText.
            loadingText = (TextView) itemView.findViewById(R.id.loadtext);
        }
    }
}
