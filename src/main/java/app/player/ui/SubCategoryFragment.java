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

import app.player.util.PrefsHelper;
import talmedex.tingshu.sublistActivity;
import talmedex.tingshu.R;

/**
 * 子分类列表Fragment
 * 显示分类中的书籍列表
 */
public class SubCategoryFragment extends Fragment{
	public ImageGridAdapter imageGridAdapter;
	public ListView listView;
	public List<BookItem> items = new ArrayList<>(); // 书籍条目列表

	/**
	 * catedata holds the rows to show, in order.
	 */
	public SubCategoryFragment(List<BookItem> catedata) {
		// 子分类数据构造函数
		items = catedata;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View rootView = layoutInflater.inflate(R.layout.subfragment, viewGroup, false);

		// 准备列表数据
		ArrayList<HashMap> listData = new ArrayList<>();
		// One row per item with only "titles" set. They show no image, since there is no "images" key.
		for (int i = 0; i < items.size(); i++) {
			HashMap<String, Object> dataMap = new HashMap<>();
			dataMap.put("titles", items.get(i).getName());
			listData.add(dataMap);
		}

		// 初始化 ListView
		listView = (ListView) rootView.findViewById(R.id.ListView1);
		// A transparent selector, so tapping a row shows no highlight.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置透明选择器

		// Mode 1 hides the number badge.
		imageGridAdapter = new ImageGridAdapter(getActivity(), listData, 1);
		listView.setAdapter(imageGridAdapter);

		listView.setOnItemClickListener(new AutoListClickListener());

		return rootView;
	}

	/**
	 * 列表项点击监听器
	 */
	public class AutoListClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long viewId) {
			// 保存当前选中项的数据
			PrefsHelper.putString("cur_nianji", items.get(position).getName());
			PrefsHelper.putString("cur_search", "0");

			// 跳转到自动播放列表页面
			Intent intent = new Intent(getActivity(), sublistActivity.class);
			startActivity(intent);
		}
	}
}
