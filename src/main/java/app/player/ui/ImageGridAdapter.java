/*
 * Supplies one listiteminfo row per map, binding the map's images value as a URL for a
 * NetworkImageView and its titles value as the row text. In mode 0 rows show a numbered,
 * color-cycled badge and hide the image and more icon; any other mode hides the badge instead.
 */
package app.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;

import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.R;

public class ImageGridAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<HashMap> items;
	public ImageLoader imageLoader;

	public int displayMode; // 显示模式：0 列表模式，1 网格模式

	/**
	 * Shared across getView calls, so a row's color follows the order rows are drawn, not its
	 * position: starting at 1 it picks entries 1, 2, 3, 4, then resets to 1.
	 */
	public int colorIndex = 1; // 背景颜色索引
	public int[] cycleColors = new int[] {
			R.drawable.cycle_bule,
			R.drawable.cycle_purple,
			R.drawable.cycle_orange,
			R.drawable.cycle_red,
			R.drawable.cycle_green };

	public ImageGridAdapter(Context context, ArrayList<HashMap> items, int displayMode) {
		this.context = context;
		this.items = items;
		this.displayMode = displayMode;

		if(imageLoader == null) {
			imageLoader = ApplicationController.getInstance().getImageLoader();
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows keep the visibility set when first bound; since displayMode is fixed per
		// adapter, they already match.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listiteminfo, null);
		}

		NetworkImageView ivImages = (NetworkImageView) convertView.findViewById(R.id.itemImageNetworkList);
		TextView titleTextView = (TextView) convertView.findViewById(R.id.itemNameList);
		ImageView bangdingImageView = (ImageView) convertView.findViewById(R.id.Gengduo);
		TextView shuzTextView = (TextView) convertView.findViewById(R.id.shuzView);

		if(displayMode == 0) {
			// 列表模式：显示序号、隐藏封面和更多按钮
			shuzTextView.setText(String.valueOf(position + 1));
			if(colorIndex >= cycleColors.length)
				colorIndex = 1;
			shuzTextView.setBackgroundResource(cycleColors[colorIndex++]);
			bangdingImageView.setVisibility(View.GONE);
			ivImages.setVisibility(View.GONE);
		} else {
			// 网格模式：隐藏序号
			shuzTextView.setVisibility(View.GONE);
		}

		// Values are cast, so images must be a String and titles a CharSequence, or getView throws
		// ClassCastException.
		HashMap dataMap = items.get(position);

		ivImages.setImageUrl((String) dataMap.get("images"), imageLoader);
		titleTextView.setText((CharSequence) dataMap.get("titles"));

		return convertView;
	}

}
