/*
 * Pager adapter that serves a list of fragments, given by the caller, by position. It keeps that
 * list itself, so getItem and getCount see later changes to it.
 */
package app.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments; // fragment列表

    public FragmentListAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position); // 获取fragment
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero pages, so the pager asks getItem for none.
        return fragments != null && !fragments.isEmpty() ? fragments.size() : 0; // fragment个数
    }
}
