/*
 * Main screen with four tabs whose labels and fragments sit in two parallel arrays: clicking
 * tabIds[i] shows tabFragments[i]. The play bar is installed once and the first tab is shown on
 * creation.
 */
package talmedex.tingshu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.player.ui.CategoryFragment;
import app.player.ui.HomeFragment;
import app.player.ui.MeFragment;
import app.player.ui.PlayControlFragment;
import app.player.ui.TabbedFragment;

/**
 * 启动页：首页、分类、宝宝看、我的四个标签，下方是播放栏。
 */
public class FirstImplementionsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created once per activity and reused on every switch; keep the same length and order as
     * tabIds.
     */
    public Fragment[] tabFragments = {new HomeFragment(), new CategoryFragment(), new TabbedFragment(), new MeFragment()};
    public int[] tabIds = {R.id.tab_home, R.id.tab_category, R.id.tab_tabbed, R.id.tab_me};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.controller_container, PlayControlFragment.newInstance()).commit();
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            // Maps the clicked view to its tab index; an unknown id changes nothing.
            if (v.getId() == tabIds[i]) {
                showTab(i);
            }
        }
    }

    public void showTab(int index) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, tabFragments[index]).commit();
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(i == index ? Color.rgb(87, 153, 8) : Color.rgb(56, 56, 56));
        }
    }
}
