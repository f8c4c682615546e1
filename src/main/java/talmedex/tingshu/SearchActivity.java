/*
 * Hosts the search-result fragment and keeps the keyword array passed by SearchHelper in a public
 * field.
 */
package talmedex.tingshu;

import android.os.Bundle;

import app.ui.fragments.SearchResultFragment;

/**
 * 搜索结果：标题含 keywords[0] 的书。
 */
public class SearchActivity extends BaseActivity {
    public String[] keywords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Null when the activity is started without the "keywords" extra.
        keywords = getIntent().getStringArrayExtra("keywords");
        SearchResultFragment fragment = new SearchResultFragment();
        // 列表页在可见时才加载
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
}
