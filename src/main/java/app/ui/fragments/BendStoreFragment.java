/*
 * Shows books from a local store in pages of 10 in a pull-to-refresh list with a footer row, and
 * plays a tapped book through the host activity's play service. A pull, or the first load, posts r
 * after 500 ms. r builds a fresh ActionHelper, queries offset 0 and replaces items. Scrolling to
 * the end appends the next page, queried at the current item count. The footer holder captures
 * loadingText, which shows the finished message. A click starts a thread that passes a snapshot of
 * items to ChapterStore, starts playback and stores the position.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.ActionHelper;
import app.DividerDecoration;
import app.model.BookEntity;
import app.player.util.ChapterStore;
import app.player.util.PageRequest;

import d.c.a.a.a_2;
import d.c.a.a.c.c_2;

import java.util.ArrayList;
import java.util.List;

import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.BendStoreActivity;
import talmedex.tingshu.R;
import talmedex.tingshu.services.PlayService;

//本地商店fragment
public class BendStoreFragment extends BaseListFragment implements XRecyclerView.LoadingListener {
    public XRecyclerView recyclerView;
    public a_2<BookEntity> adapter;
    public BendStoreActivity storeActivity;
    /**
     * Holds only the last page fetched; each query replaces the list object.
     */
    public List<BookEntity> pageItems = new ArrayList<>();
    /**
     * Rows on screen. The adapter binds from this list and ignores the footer row after it.
     */
    public List<BookEntity> items = new ArrayList<>();
    public ActionHelper loader;
    /**
     * Made anew by each loadFirstPage; onLoadMore queries through the one from the latest refresh.
     */
    public ActionHelper pageLoader;
    public ImageLoader imageLoader;
    public Handler handler = new Handler();
    /**
     * Stays null until the footer holder is created, so every use checks it first.
     */
    public TextView loadingText = null;

    public BendStoreFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Narrower cast than the base class's: the host must be a BendStoreActivity.
        storeActivity = (BendStoreActivity) getActivity();
    }

    @Override
    public void setupViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new PageRequest(0, 30));
        recyclerView.addItemDecoration(new DividerDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fetched once and kept when the view is rebuilt.
        if (imageLoader == null) {
            imageLoader = ApplicationController.getInstance().getImageLoader();
        }

        adapter = new ListAdapter(this, getActivity(), R.layout.historyitem, items);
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
            storeActivity.setLoadFinished(false);
            refreshData();
        }
    };

    @Override
    public void onRefresh() {
        // Each pull posts r again, so two quick pulls load the first page twice.
        handler.postDelayed(r, 500);
    }

    private void refreshData() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // The item count is the next offset: after 20 rows this asks for rows 20 to 29.
        int pos = items.size();
        pageItems.clear();
        pageItems = pageLoader.queryPage(pos, 10);

        // An empty page means the end of the list, so the footer says loading is done.
        if (pageItems.size() == 0 && loadingText != null) {
            loadingText.setText("加载完成");
        }
        items.addAll(pageItems);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    public class ListAdapter extends a_2<BookEntity> {
        private final BendStoreFragment fragment;

        ListAdapter(BendStoreFragment fragment, Context context, int layoutResId, List<BookEntity> data) {
            super(context, layoutResId, data);
            this.fragment = fragment;
        }

        @Override
        public void onBindViewHolder(c_2 holder, int position) {
            // The position equal to items.size() is the footer and binds no book.
            if (position < fragment.items.size()) {
                holder.O(R.id.content, fragment.items.get(position).getContent());
                holder.O(R.id.threefenlei, fragment.items.get(position).getThreefenlei());
                NetworkImageView networkImageGrid = (NetworkImageView) holder.itemView.findViewById(R.id.itemImageNetworkGrid);
                networkImageGrid.setImageUrl(fragment.items.get(position).getTupian(), fragment.imageLoader);

                holder.itemView.setOnClickListener(new PlayClickListener(this, position));
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer.
            return fragment.items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Same as position == items.size(): with 10 items, position 10 gets type 1.
            if (position + 1 == fragment.items.size() + 1) {
                return 1;
            }
            return super.getItemViewType(position);
        }

        @Override
        public c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                // Creating this holder sets loadingText as a side effect.
                return new BendFooterViewHolder(fragment.getActivity(), View.inflate(fragment.getActivity(), R.layout.wrecyclerview_footer, null));
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        class PlayClickListener implements View.OnClickListener {

            private final ListAdapter adapter;
            private final int position;

            PlayClickListener(ListAdapter adapter, int position) {
                this.adapter = adapter;
                // The position is fixed at bind time and is used as the play index on click.
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                new PlayThread(this).start();
            }

            class PlayThread extends Thread {
                private final PlayClickListener clickListener;
                // The rows shown at click time, copied on the main thread that changes the list.
                private final List<BookEntity> shown;

                PlayThread(PlayClickListener listener) {
                    this.clickListener = listener;
                    this.shown = new ArrayList<>(fragment.items);
                }

                @Override
                public void run() {
                    PlayService service = clickListener.adapter.fragment.storeActivity.playService;
                    // If the host has no play service, the click does nothing.
                    if (service != null) {
                        ChapterStore.setItems(shown);
                        service.play(clickListener.position);
                        // commit writes at once; it runs on this background thread, not the main
                        // one.
                        ApplicationController.getPreferences().edit()
                                .putInt("playpos", clickListener.position)
                                .commit();

                        clickListener.adapter.fragment.storeActivity.playService.currentIndex = clickListener.position;

                        // Every shown book is written back through pageLoader on each click.
                        for (int i = 0; i < shown.size(); i++) {
                            fragment.pageLoader.save(shown.get(i));
                        }
                    }
                }
            }
        }
    }

    public class BendFooterViewHolder extends c_2 {

        public BendFooterViewHolder(Context context, View itemView) {
            super(context, itemView);
            // Each new footer holder replaces loadingText, so the newest footer shows the message.
            loadingText = (TextView) itemView.findViewById(R.id.loadtext);
        }
    }

    private void loadFirstPage() {
        pageItems.clear();
        pageLoader = new ActionHelper(getActivity());
        // Offset 0 with page size 10.
        pageItems = pageLoader.queryPage(0, 10);
        // Replaces what is shown, so each refresh shows the first page once.
        items.clear();
        items.addAll(pageItems);
        // A first page shorter than 10, for example 7 rows, means there is nothing more to load.
        if (pageItems.size() < 10 && loadingText != null) {
            loadingText.setText("加载完成");
        }
        adapter.notifyDataSetChanged();

        recyclerView.refreshComplete();
        // Called last, after the list is filled and the refresh header is closed.
        storeActivity.setLoadFinished(true);
    }

}
