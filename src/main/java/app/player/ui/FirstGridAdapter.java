/*
 * Feeds a grid with one cell per map in items, keyed by list position, which also serves as the
 * item id. Each cell's "images" value is loaded as a network image through the ImageLoader from
 * ApplicationController, and its "fenlei" value is shown as the label.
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
import java.util.HashMap;
import java.util.Map;

import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.R;

public class FirstGridAdapter extends BaseAdapter {

    public ArrayList<HashMap> items;
    public Context context;
    public ImageLoader imageLoader;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it show up once the grid
     * redraws.
     */
    public FirstGridAdapter(Context context, ArrayList<HashMap> items) {
        super();
        this.context = context;
        this.items = items;
        if (imageLoader == null) {
            // The field starts out null in every new instance, so this branch always runs and
            // takes the loader from ApplicationController.getInstance().
            imageLoader = ApplicationController.getInstance().getImageLoader();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a new cell only when the grid has no recycled view to pass in; a recycled
            // cell keeps its layout and just gets new data below.
            convertView = LayoutInflater.from(context).inflate(R.layout.tujfirstriditeminfo, null);
        }

        NetworkImageView commodityImage = (NetworkImageView) convertView.findViewById(R.id.itemImageNetworkGrid);
        TextView itemname = (TextView) convertView.findViewById(R.id.mtext);

        // The casts below throw ClassCastException if "images" holds a non-String or "fenlei" a
        // non-CharSequence value.
        Map data = items.get(position);
        commodityImage.setImageUrl((String) data.get("images"), imageLoader);
        itemname.setText((CharSequence) data.get("fenlei"));

        return convertView;
    }
}
