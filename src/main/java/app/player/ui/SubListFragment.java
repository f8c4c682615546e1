/*
 * Shows the items of one category as rows of image and title. The items are fetched with
 * ItemLoader.load(categoryId, 1) when the fragment is constructed, then turned into maps for
 * ImageGridAdapter when the view is built. Tapping a row saves that item's name to preferences and
 * opens sublistActivity.
 */
package app.player.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.player.util.ItemLoader;
import app.player.util.PrefsHelper;
import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.sublistActivity;
import talmedex.tingshu.R;

public class SubListFragment extends Fragment {

    public List<BookItem> items = new ArrayList<BookItem>();
    public ListView listView;
    public ImageGridAdapter gridAdapter;
    public ItemLoader loader;

    /**
     * The load runs synchronously in the constructor, on whichever thread creates the fragment,
     * and replaces the empty initial list.
     */
    public SubListFragment(String categoryId) {
        loader = new ItemLoader();

        items = loader.load(categoryId, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment, container, false);
        ArrayList<HashMap> simpleAdapterData = new ArrayList<HashMap>();
        // Both return values are discarded.
        ApplicationController.getInstance().getImageCache();
        ApplicationController.getInstance().getRequestQueue();
        // Copies each item's image and name under the keys "images" and "titles", in list order.
        // Row n therefore matches items.get(n), which the click handler relies on.
        for (int i = 0; i < items.size(); i++) {
            HashMap hm = new HashMap();
            hm.put("images", items.get(i).getImages());
            hm.put("titles", items.get(i).getName());
            simpleAdapterData.add(hm);
        }
        listView = (ListView) view.findViewById(R.id.ListView1);
        // A transparent selector removes the pressed-row highlight.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridAdapter = new ImageGridAdapter(getActivity(), simpleAdapterData, 1);
        listView.setAdapter(gridAdapter);


        listView.setOnItemClickListener(new ItemClickListener());
        return view;
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {

        // remembers the chosen category and opens its list
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {

            // Stores the tapped category's name and resets "cur_search" to "0" before
            // sublistActivity opens. That activity is expected to read these preferences.
            PrefsHelper.putString("cur_nianji", ((BookItem) getItems(SubListFragment.this).get(position)).getName());
            PrefsHelper.putString("cur_search", "0");
            startActivity(new Intent(SubListFragment.this.getActivity(), sublistActivity.class));

        }
    }

    /**
     * Static accessor that the inner click listener uses to read items. The list is raw, so the
     * listener casts each element to BookItem.
     */
    public static List getItems(SubListFragment subListFragment) {
        return subListFragment.items;
    }

}
