/*
 * Feeds a grid with one cell per map in items, keyed by list position. Each cell shows three map
 * values: "images" as a network image loaded through the ImageLoader from ApplicationController,
 * "fenlei" in the name text and "miaoshu" in the second text view. It works like FirstGridAdapter
 * but uses its own layout, which adds the description field.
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

public class GridItemAdapter extends BaseAdapter {

    public ArrayList<HashMap> items;
    public Context context;
    public ImageLoader imageLoader;

    /**
     * Holds the caller's list by reference; positions passed to getView and getItem must stay
     * below its size.
     */
    public GridItemAdapter(Context context, ArrayList<HashMap> items) {
        super();
        this.context = context;
        this.items = items;
        if (imageLoader == null) {
            // The new field is still null here, so the loader is always fetched from
            // ApplicationController during construction.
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
            // Used only when no recycled view is given; a reused cell already holds all three
            // views looked up below.
            convertView = LayoutInflater.from(context).inflate(R.layout.tuijiangriditeminfo, null);
        }

        NetworkImageView commodityImage = (NetworkImageView) convertView.findViewById(R.id.itemImageNetworkGrid);
        TextView itemname = (TextView) convertView.findViewById(R.id.mtext);
        TextView itempeople = (TextView) convertView.findViewById(R.id.mmiaosu);

        // A map without one of the three keys yields null for that view, and a value of the wrong
        // type fails at its cast.
        Map data = items.get(position);
        commodityImage.setImageUrl((String) data.get("images"), imageLoader);
        itemname.setText((CharSequence) data.get("fenlei"));
        itempeople.setText((CharSequence) data.get("miaoshu"));

        return convertView;
    }
}
