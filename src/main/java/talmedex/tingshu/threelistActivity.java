/*
 * Full-screen page showing a header image loaded from the intent's "tupian" URL over two swipeable
 * tabs, a KeywordFragment and then a ThreeListFragment, opening on the second. onCreate reads the
 * extras and the shared image loader before calling initViews, because initViews needs both for
 * the header image.
 */
package talmedex.tingshu;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.tabs.TabLayout;

import app.ui.fragments.FragmentListAdapter;
import app.ui.fragments.KeywordFragment;
import app.ui.fragments.ThreeListFragment;

import java.util.ArrayList;

public class threelistActivity extends BaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * The titles follow the order of the fragments built in initViews: index 0 gets
     * KeywordFragment and every later index gets ThreeListFragment.
     */
    public String[] tabTitles={"详情","选集"};
    public ArrayList<Fragment> fragments=new ArrayList<>();
    public ImageLoader imageLoader;
    public NetworkImageView albumImage;
    public String imageUrl;
    public String data;

    public final void initViews() {
        viewPager = findViewById(R.id.threeviewpager);
        tabLayout = findViewById(R.id.threetablayout);
        albumImage = findViewById(R.id.subiv_album_img);
        albumImage.setImageUrl(imageUrl,imageLoader);
        // With two pages, an offscreen limit of 2 keeps both fragments alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);
        for (int i=0;i<tabTitles.length;i++){
            this.tabLayout.addTab(this.tabLayout.newTab());
            if(i==0){
                fragments.add(new KeywordFragment());
            }else{
                fragments.add(new ThreeListFragment());
            }
        }
        viewPager.setAdapter(new FragmentListAdapter(fragments,getSupportFragmentManager()));//设置适配器
        // setupWithViewPager rebuilds the tabs from the adapter, so the titles are set in the loop
        // after it, not on the tabs added earlier.
        this.tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager进行关联
        for (int i=0;i<tabTitles.length;i++){
            this.tabLayout.getTabAt(i).setText(tabTitles[i]);//TabLayout设置标题内容
        }
        // Index 1 is the "选集" tab backed by ThreeListFragment.
        viewPager.setCurrentItem(1);
        /*
        设置ViewPager当前选中的页面
        ViewPager.setCurrentItem(1);设置第二个页面
        */
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.three_listactivity);
        // The loader is taken from ApplicationController only if none is set yet.
        if (this.imageLoader == null) {
            this.imageLoader = ApplicationController.getInstance().getImageLoader();
        }
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        imageUrl = intent.getStringExtra("tupian");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }
}
