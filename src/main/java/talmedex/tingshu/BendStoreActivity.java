/*
 * Shows the listening-history fragment as the only content of a single-container page, with
 * playback binding inherited from BaseActivity.
 */
package talmedex.tingshu;

import android.os.Bundle;

import app.ui.fragments.BendStoreFragment;

/**
 * 收听历史。
 */
public class BendStoreActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        BendStoreFragment fragment = new BendStoreFragment();
        // 列表页在可见时才加载
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
}
