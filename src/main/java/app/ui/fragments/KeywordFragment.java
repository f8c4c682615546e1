/*
 * Shows two rows of text, a description first and keywords second, taken from a KeywordProvider
 * each time the list is refreshed. loadData calls refresh on the XRecyclerView, which reaches
 * onRefresh through the loading listener registered in setupViews. onRefresh then refills items
 * after a delay and redraws the rows. setupViews must run before loadData, and setProvider must be
 * called before the first refresh completes. Row type follows position alone: position 0 is the
 * description row and position 1 the keyword row.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.DividerDecoration;
import app.player.util.PageRequest;

import java.util.ArrayList;
import java.util.List;

import d.c.a.a.a_2;
import d.c.a.a.c.c_2;
import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.BaseActivity;
import talmedex.tingshu.R;

public class KeywordFragment extends BaseListFragment implements XRecyclerView.LoadingListener {
    public BaseActivity activity;
    public XRecyclerView recyclerView;
    /**
     * The list the binder reads through KeywordFragment.this.items. loadItems only replaces its
     * contents and never the reference, so the adapter built over it keeps seeing the current
     * entries.
     */
    public List<String> items = new ArrayList<>();
    /**
     * Created with the looper of the thread that builds the fragment, so the delayed refresh runs
     * on that thread.
     */
    public Handler handler = new Handler();
    public ImageLoader imageLoader;
    /**
     * Assigned in setupViews and null before then; onRefresh dereferences it without a check.
     */
    public a_2<String> adapter;
    public KeywordProvider provider;

    public KeywordFragment() {
    }

    /**
     * Holder for view type 0, the row that shows the provider's first entry.
     */
    public class DescriptionHolder extends c_2 {
        public TextView description;

        public DescriptionHolder(Context context, View itemView) {
            super(context, itemView);
            description = (TextView) itemView.findViewById(R.id.moremiaosuitem);
        }
    }

    /**
     * Holder for view type 1, the row with three keyword text views.
     */
    public class KeywordHolder extends c_2 implements View.OnClickListener {
        public TextView keyword1;
        public TextView keyword2;
        public TextView keyword3;

        public KeywordHolder(Context context, View itemView) {
            super(context, itemView);
            keyword1 = (TextView) itemView.findViewById(R.id.moreguanjzitem);
            keyword2 = (TextView) itemView.findViewById(R.id.moreguanjzitem1);
            keyword3 = (TextView) itemView.findViewById(R.id.moreguanjzitem2);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    return;
            }
        }
    }

    /**
     * Entries are read by index, with index 0 as the description and index 1 as the keywords. A
     * provider may return fewer entries, and binding then leaves the missing rows unfilled.
     */
    public interface KeywordProvider {
        List<String> getKeywords();
    }

    public final void loadItems() {
        // Replaces the entries, so each refresh shows the provider's entries once; a provider must
        // be set before this runs or it throws.
        this.items.clear();
        this.items.addAll(this.provider.getKeywords());
    }

    public void setProvider(KeywordProvider provider) {
        this.provider = provider;
    }

    // Refills the list from the provider after a short delay.
    @Override
    public void onRefresh() {
        this.handler.postDelayed(new Runnable() {
            public void run() {
                KeywordFragment.this.loadItems();
                // Notifies the adapter after refilling so the new rows are shown, then ends the
                // pull-to-refresh.
                KeywordFragment.this.adapter.notifyDataSetChanged();
                KeywordFragment.this.recyclerView.refreshComplete();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    public void setupViews() {
        this.recyclerView = (XRecyclerView) this.rootView.findViewById(R.id.recyclerview);
        this.recyclerView.addItemDecoration(new PageRequest(0, 30));
        this.recyclerView.addItemDecoration(new DividerDecoration());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An image loader already set is kept; otherwise the application-wide loader is used.
        if (this.imageLoader == null) {
            this.imageLoader = ApplicationController.getInstance().getImageLoader();
        }
        this.adapter = new a_2<String>(getActivity(), 0, this.items) {
            public Context context;
            public LayoutInflater inflater;

            public int getItemCount() {
                return super.getItemCount();
            }

            // For example, position 0 gives type 0 and position 1 gives type 1; any later position
            // falls back to the base adapter's type.
            public int getItemViewType(int position) {
                switch (position) {
                    case 0:
                        return 0;
                    case 1:
                        return 1;
                    default:
                        return super.getItemViewType(position);
                }
            }

            public c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
                // The context and inflater are taken from the first parent seen and reused for
                // every later holder.
                if (this.context == null) {
                    this.context = parent.getContext();
                }
                if (this.inflater == null) {
                    this.inflater = LayoutInflater.from(this.context);
                }
                switch (viewType) {
                    case 0:
                        return new DescriptionHolder(this.context, this.inflater.inflate(R.layout.three_miaosuitem, parent, false));
                    case 1:
                        return new KeywordHolder(this.context, this.inflater.inflate(R.layout.three_guanjianziitem, parent, false));
                    default:
                        return super.onCreateViewHolder(parent, viewType);
                }
            }

            public void onBindViewHolder(c_2 holder, int position) {
                switch (position) {
                    case 0:
                        // With an empty list nothing is set, and the row keeps the text of its
                        // inflated layout.
                        if (KeywordFragment.this.items.size() > position && (holder instanceof DescriptionHolder)) {
                            ((DescriptionHolder) holder).description.setText(KeywordFragment.this.items.get(position));
                            return;
                        }
                        return;
                    case 1:
                        // When the provider returned only the description, the keyword row is left
                        // unbound.
                        if (KeywordFragment.this.items.size() <= position) {
                            return;
                        }
                        if (holder instanceof KeywordHolder) {
                            KeywordHolder keywordHolder = (KeywordHolder) holder;
                            keywordHolder.keyword1.setText(KeywordFragment.this.items.get(1));
                            keywordHolder.keyword2.setText(KeywordFragment.this.items.get(1));
                            keywordHolder.keyword3.setText(KeywordFragment.this.items.get(1));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }

            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                // Records the host activity once the adapter is attached. The cast throws if the
                // fragment is hosted by an activity that is not a BaseActivity.
                KeywordFragment.this.activity = (BaseActivity) KeywordFragment.this.getActivity();
            }
        };
        this.recyclerView.setAdapter(this.adapter);
        // Pull-to-refresh and the listener are both needed so that a pull gesture or refresh()
        // reaches onRefresh.
        this.recyclerView.setPullRefreshEnabled(true);
        this.recyclerView.setLoadingListener(this);
    }

    @Override
    public void loadData() {
        // Goes through the pull-to-refresh path, so the provider is read in onRefresh rather than
        // here.
        this.recyclerView.refresh();
    }
}
