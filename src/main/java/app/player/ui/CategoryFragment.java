/*
 * Builds a scrolling category page. On the first view creation it fetches the book list once
 * through BookRepository and keeps it in allItems. For each entry of titles it then appends a
 * section with a header and a grid of the matching books' second categories. Tapping a grid cell
 * checks the network and opens SecFlActivity with the tapped position and that section's
 * second-category names, read from allItems at click time.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.BookEntity;
import app.player.util.BookRepository;
import app.player.util.NetworkChecker;
import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.FirstImplementionsActivity;
import talmedex.tingshu.MyGridView;
import talmedex.tingshu.R;
import talmedex.tingshu.SecFlActivity;

public class CategoryFragment extends Fragment {
    /**
     * Sections are added in this order, and a book appears in a section only if its getFirstfenlei
     * equals the string exactly.
     */
    public String[] titles = new String[]{"亲子","知识","教育"};
    /**
     * Overwritten by each addSectionView call, so after loading these point into the last section
     * built.
     */
    public LinearLayout groupContainer,  mainContainer;
    public LinearLayout lineContainer, gridContainer;
    public ImageLoader imageLoader;
    public View rootView;
    public ScrollView scrollView;
    /**
     * Cast from the host in onAttach; a host of any other type makes that cast throw.
     */
    public FirstImplementionsActivity activity;
    public BookRepository dataLoader;
    
    public List<BookEntity> allItems = new ArrayList<>();


    public CategoryFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=(FirstImplementionsActivity)getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view is built only once and then reused across onCreateView calls, so data is
        // fetched and sections are added only the first time, unless the books came after it was left.
        if (rootView==null){

            rootView = inflater.inflate(R.layout.fenlei_tab_fragment,
                    container, false);

            scrollView=(ScrollView)rootView.findViewById(R.id.scrollView1);
            scrollView.setBackgroundResource(R.color.answerColor);

            mainContainer=(LinearLayout)rootView.findViewById(R.id.box);


            //加载网络图片的工具
            if (imageLoader==null)
                imageLoader= ApplicationController.getInstance().getImageLoader();
            // The request parameters must be set before loadData calls fetchBooks.
            dataLoader = new BookRepository(getActivity());
            dataLoader.setRequestParams("分类", "", "", "1", "0");
            // 停止等待对话框
            activity.setLoadingVisible(false);

            // Returns before the data arrives; sections are appended later in the callback, so the
            // view is first shown empty.
            loadData();

        }
        //视图已挂在父容器上时，先从父容器中移除
        ViewGroup parent=(ViewGroup)rootView.getParent();
        // A cached view still attached to its old parent must be detached before it is returned,
        // or adding it again throws. This clears every child of that parent, not only rootView.
        if (parent!=null){
            activity.setLoadingVisible(false);
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    //根据数据生成相应的Group
    public final void addSectionView(List<BookEntity>data,final String groupName,String mimage){
        View group= LayoutInflater.from(getActivity()).inflate(R.layout.zuhelinegridview, null);

        groupContainer=(LinearLayout)group.findViewById(R.id.mzuhefenleigridview);
        lineContainer=(LinearLayout)group.findViewById(R.id.mlinegridview);
        gridContainer=(LinearLayout)group.findViewById(R.id.mgridview);
        final View line=LayoutInflater.from(getActivity()).inflate(R.layout.lineimagetitlegridview, null);
        LinearLayout lineContent=(LinearLayout)line.findViewById(R.id.mlineimgtitlegridview);
        TextView titleText=(TextView)line.findViewById(R.id.mtextView);

        titleText.setText(groupName);
        NetworkImageView image=(NetworkImageView)line.findViewById(R.id.mimageview);
        image.setImageUrl(mimage,imageLoader);
        lineContainer.addView(lineContent);


        final View grid = LayoutInflater.from(getActivity()).inflate(R.layout.fenleigridview_2x3, null);
        LinearLayout gridContent=(LinearLayout)grid.findViewById(R.id.mfenleigridview);
        MyGridView myGrid=(MyGridView)grid.findViewById(R.id.fenleishare_grroup);
        // Grid cell i shows the i-th book of data, which is allItems filtered by this group, in
        // the same order.
        CategoryAdapter sgridadapter=new CategoryAdapter(getActivity(), buildMapList(data));
        myGrid.setAdapter(sgridadapter);

        resizeGridHeight(myGrid);
        myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 检测网络是否可用
                if (!NetworkChecker.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络不给力，检查下网络吧",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent=new Intent(getActivity(),SecFlActivity.class);
                    // names below is built from the same filter over allItems, so names[position]
                    // is the tapped cell's second category as long as allItems has not changed
                    // since the grid was built.
                    intent.putExtra("position", position);


                    ArrayList<BookEntity>list=new ArrayList<>();
                    list.addAll(filterByFirst(allItems,groupName));
                    String[] names=new String[list.size()];
                    for(int i=0;i<list.size();i++)
                        names[i]=list.get(i).getSecondfenlei();
                    intent.putExtra("data",names);
                    startActivity(intent);
                }
            }
        });

        gridContainer.addView(gridContent);


        // The section root goes in first and a divider after it, so the page alternates section,
        // divider.
        mainContainer.addView(groupContainer);
        //添加水平line划分
        addLineView();
    }
    public final void addLineView(){
        View grapEnd=LayoutInflater.from(getActivity()).inflate(R.layout.lineview, null);
        LinearLayout lineView=(LinearLayout)grapEnd.findViewById(R.id.mlineview);
        mainContainer.addView(lineView);
    }


    /**
     * Keeps input order: for items with first categories [A, B, A] and str A, the result holds
     * items 0 and 2. A null getFirstfenlei throws.
     */
    public final List<BookEntity>filterByFirst(List<BookEntity>itemList,String str){
        List<BookEntity>list=new ArrayList<>();
        list.clear();
        for (int i=0;i<itemList.size();i++)
            if (itemList.get(i).getFirstfenlei().equals(str))
                list.add(itemList.get(i));

        return list;
    }
    /**
     * Each book becomes a map whose "fenlei" key, the key CategoryAdapter reads, holds its second
     * category.
     */
    public ArrayList<HashMap> buildMapList(List<BookEntity> data){
        ArrayList<HashMap>dataList=new ArrayList<>();
        for (int i=0;i<data.size();i++){
            HashMap item=new HashMap();
            item.put("fenlei", data.get(i).getSecondfenlei());
            dataList.add(item);
        }
        return dataList;
    }
    /**
     * Assumes three columns: it measures items 0, 3, 6 and so on as one per row, so seven items
     * give three rows. A grid with no adapter is left unchanged, and the layout params must be
     * margin params for the cast below.
     */
    public static void resizeGridHeight(GridView gview){
        ListAdapter adapter=gview.getAdapter();
        if(adapter==null){
            return ;
        }
        //每行取一个子item的高度，累加后设置GridView的高度
        int totalHeight=0;
        for(int i=0;i<adapter.getCount();i=i+3){
            //adapter.getCount()返回数据项的数目
            View listItem=adapter.getView(i, null, gview);
            listItem.measure(0, 0);//计算子项View的宽高
            totalHeight+=listItem.getMeasuredHeight();//累加各行高度
        }

        ViewGroup.LayoutParams params=gview.getLayoutParams();
        params.height=totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        gview.setLayoutParams(params);
    }

    /**
     * Only the first page of results is used; onMoreLoaded does nothing.
     */
    public final void loadData() {
        dataLoader.fetchBooks(new BookRepository.BookLoadCallback() {
            @Override
            public void onLoaded(List<BookEntity> serverItems) {
                // Left before the books came: the next onCreateView builds the view and loads again.
                if (getActivity() == null) {
                    rootView = null;
                    return;
                }
                allItems.clear();
                allItems.addAll(serverItems);

                for (int i = 0; i < titles.length; i++) {
                    // A title with no matching books still gets a section, with an empty grid and
                    // an empty image url.
                    addSectionView(filterByFirst(allItems, titles[i]), titles[i], "");
                }
                activity.setLoadingVisible(false);
            }

            @Override
            public void onMoreLoaded(List<BookEntity> serverItems) {
            }

            @Override
            public void onFailed() {
                // On failure no sections are built and rootView stays set, so later onCreateView
                // calls reuse the empty view without loading again.
                if (activity != null) {
                    activity.setLoadingVisible(false);
                }
            }
        });
    }
}
