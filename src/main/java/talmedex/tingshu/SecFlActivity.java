/*
 * Builds a tabbed pager with one SecondLevelFragment per category name from the "data" extra,
 * labels the tabs with those names, and opens on the "position" tab.
 */
package talmedex.tingshu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.fragments.FragmentListAdapter;
import app.ui.fragments.SecondLevelFragment;

/**
 * 二级分类：每个名称一个标签页，打开时停在所点的那个。
 */
public class SecFlActivity extends BaseActivity {
    public String[] categories;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secfl);
        // Required: without the "data" extra this stays null and the loop below throws.
        categories = getIntent().getStringArrayExtra("data");
        viewPager = findViewById(R.id.secfl_pager);
        tabLayout = findViewById(R.id.secfl_tabs);
        for (int i = 0; i < categories.length; i++) {
            fragments.add(new SecondLevelFragment());
        }
        viewPager.setAdapter(new FragmentListAdapter(fragments, getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < categories.length; i++) {
            // Titles are set after setupWithViewPager, which rebuilds the tabs from the adapter
            // and would replace any earlier text.
            tabLayout.getTabAt(i).setText(categories[i]);
        }
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
