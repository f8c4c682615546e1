/*
 * Loads a tab's data lazily: loadData runs only once the view has been built and the tab has been
 * made visible, in either order. onCreateView inflates the layout, calls setupViews, resets the
 * host's loading flags and marks the view ready. setUserVisibleHint marks visibility. Both then
 * call tryLoadData.
 */
package app.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import talmedex.tingshu.BaseActivity;

/**
 * 列表父布局
 */

public abstract class BaseListFragment extends Fragment {

    public BaseActivity activity;

    public boolean viewCreated = false;
    public boolean visible = false;

    public View rootView;

    public BaseListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws.
        this.activity = (BaseActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        setupViews();   // 加载View
        // activity is already set here because onAttach runs before onCreateView.
        activity.setLoadFinished(false);
        activity.setLoadingVisible(false);

        viewCreated = true;
        tryLoadData();  // 尝试加载数据

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
            // 尝试加载数据
            tryLoadData();
        } else {
            visible = false;
        }
    }

    /**
     * 尝试加载数据
     * 当视图创建 和 可见性 都满足时加载数据
     * 这就实现了: 第一次可见才加载数据, 再次可见不重新加载数据
     */
    public final void tryLoadData() {
        if (viewCreated && visible) {
            loadData();
            // Both flags are cleared after loading, so a later rebuilt view that becomes visible
            // again loads once more.
            viewCreated = false;
            visible = false;
        }
    }

    // 设置layout id
    public abstract int getLayoutId();

    public abstract void setupViews();

    public abstract void loadData();
}
