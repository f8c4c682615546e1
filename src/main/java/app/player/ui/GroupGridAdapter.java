/*
 * Grid adapter that labels each position with the "fenleizu" entry of the map at that index,
 * inflating griditeminfo rows and using positions as ids.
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

public class GroupGridAdapter extends BaseAdapter {
    public Context context;
    public ImageLoader imageLoader;
    public ArrayList<HashMap>data;

    public GroupGridAdapter(Context context, ArrayList<HashMap> data) {
        this.context = context;
        this.data = data;
        // Always true in a constructor, since the field starts null, so the shared loader is
        // fetched from ApplicationController.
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
        // Inflates only when no recycled view is given; a recycled view keeps its layout and only
        // gets its text replaced below.
        if (convertView==null)
            convertView=LayoutInflater.from(context).inflate(R.layout.griditeminfo,null);
        TextView textView=(TextView)convertView.findViewById(R.id.mitemNameGrid);
        Map item=data.get(position);
        // A value under "fenleizu" that is not a CharSequence makes this cast throw.
        textView.setText((CharSequence)item.get("fenleizu"));
        return convertView;
    }
}
