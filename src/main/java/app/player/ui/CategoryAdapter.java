/*
 * Grid adapter that shows one text label per map in its list, taken from the map's "fenlei" entry,
 * with each row's id equal to its position.
 */
package app.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.R;

public class CategoryAdapter extends BaseAdapter {

    public Context context;
    public ImageLoader imageLoader;
    public ArrayList<HashMap>data;

    public CategoryAdapter(Context context, ArrayList<HashMap> data) {
        this.context = context;
        this.data = data;
        // The field is still null when the constructor runs, so this always takes the shared
        // loader from ApplicationController.
        if (imageLoader == null)
            imageLoader = ApplicationController.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; only a fresh one is inflated, with no parent passed.
        if (convertView==null)
            convertView=LayoutInflater.from(context).inflate(R.layout.fenleigriditeminfo,null);
        TextView textView=(TextView)convertView.findViewById(R.id.mtext);
        Map item=data.get(position);
        // The value under "fenlei" must be a CharSequence, or the cast throws.
        textView.setText((CharSequence)item.get("fenlei"));
        return convertView;
    }
}
