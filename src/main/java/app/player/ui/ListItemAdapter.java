/*
 * Shows a list of BookItem rows, one per position, and the position doubles as the row id. A row
 * layout is inflated only when the list passes in no recycled view, and getView writes the item's
 * name into its name text. The image loader comes from ApplicationController when the adapter is
 * built.
 */
package app.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.R;

/**
 * Adapter over BookItem rows. The type argument is accepted but not stored.
 */
public class ListItemAdapter extends BaseAdapter {

    public ArrayList<BookItem> items;
    public Context context;
    public ImageLoader imageLoader;

    /**
     * The items list is stored by reference, so getCount and getView always reflect its current
     * contents.
     */
    public ListItemAdapter(Context context, ArrayList<BookItem> items, int type) {
        super();
        this.context = context;
        this.items = items;
        if (imageLoader == null) {
            // Runs on every construction because the field is null until this assignment.
            imageLoader = ApplicationController.getInstance().getImageLoader();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException from the list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zwlistiteminfo, null);
        }

        NetworkImageView commodityImage = (NetworkImageView) convertView.findViewById(R.id.itemImageNetworkList);
        TextView itemname = (TextView) convertView.findViewById(R.id.itemNameList);
        TextView shuzviews = (TextView) convertView.findViewById(R.id.shuzView);
        // The row is bound by position, so row n always shows the name of items.get(n).
        BookItem data = items.get(position);
        itemname.setText(data.getName());
        return convertView;
    }

}
