/*
 * Shows a ViewPager of four SubListFragment pages under four text labels. onCreateView reads the
 * role first. initViews then finds the views, fills fragments and hides labels, and only after
 * that is the pager adapter built over fragments. Swiping or tapping a label turns the chosen
 * label green and the rest gray, which keeps the label colors in step with the current page.
 */
package app.player.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.player.util.PrefsHelper;
import talmedex.tingshu.R;

public class TabbedFragment extends Fragment implements View.OnClickListener {
    public List<Fragment> fragments = new ArrayList<>();
    public View rootView;
    public TextView youngTab, midfieldTab, forwardTab, guardTab;
    public ViewPager viewPager;
    public FragmentPagerAdapter pagerAdapter;
    /**
     * Parsed as an int in initViews, so it must hold a number when onCreateView runs.
     */
    public String role;

    public TabbedFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_baobaokan_main,
                container, false);
        // Read before initViews, which uses it to decide whether the guard label shows.
        role = PrefsHelper.getRole();
        initViews();


        // The page count equals fragments.size(): initViews() refills the list with one page per
        // tab.
        pagerAdapter=new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };


        // No label is recolored at first, because onPageSelected fires only when the page changes.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // All labels go gray first, so exactly one is green afterward.
                resetTabColors();
                switch (position){
                    case 0:
                        youngTab.setTextColor(Color.rgb(87, 153, 8));
                        break;
                    case 1:
                        midfieldTab.setTextColor(Color.rgb(87, 153, 8));
                        break;
                    case 2:
                        forwardTab.setTextColor(Color.rgb(87, 153, 8));
                        break;
                    case 3:
                        guardTab.setTextColor(Color.rgb(87, 153, 8));
                        break;
                    default:
                        youngTab.setTextColor(Color.rgb(87, 153, 8));
                        break;
                }
            }
        });
        return rootView;
    }

    /**
     * Sets the gray used for unselected labels; the views must already have been found by
     * initViews.
     */
    public void resetTabColors() {
        youngTab.setTextColor(Color.rgb(56, 56, 56));
        midfieldTab.setTextColor(Color.rgb(56, 56, 56));
        forwardTab.setTextColor(Color.rgb(56, 56, 56));
        guardTab.setTextColor(Color.rgb(56, 56, 56));
    }

    /**
     * Colors the label directly, because setCurrentItem on the page already shown fires no
     * onPageSelected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_youngfootable:
                resetTabColors();
                youngTab.setTextColor(Color.rgb(87, 153, 8));
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_midfield:
                resetTabColors();
                midfieldTab.setTextColor(Color.rgb(87, 153, 8));
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_forward:
                resetTabColors();
                forwardTab.setTextColor(Color.rgb(87, 153, 8));
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_guard:
                resetTabColors();
                guardTab.setTextColor(Color.rgb(87, 153, 8));
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Must run before the pager adapter is set, since it fills fragments. The first three labels
     * are always hidden, and the guard label shows only when role parses to 1. For role 2 no label
     * shows, yet all four pages can still be swiped.
     */
    public void initViews() {
        youngTab = (TextView) rootView.findViewById(R.id.tv_youngfootable);
        midfieldTab = (TextView) rootView.findViewById(R.id.tv_midfield);
        forwardTab = (TextView) rootView.findViewById(R.id.tv_forward);
        guardTab = (TextView) rootView.findViewById(R.id.tv_guard);
        viewPager = (ViewPager) rootView.findViewById(R.id.mview_pager);
        youngTab.setOnClickListener(this);
        midfieldTab.setOnClickListener(this);
        forwardTab.setOnClickListener(this);
        guardTab.setOnClickListener(this);
        // Cleared first so a second onCreateView does not leave eight pages.
        fragments.clear();
        for (int i = 1; i <= 4; i++) {
            // Page i receives i as a string, so the pages get "1" to "4" in order.
            fragments.add(new SubListFragment(String.valueOf(i)));
        }
        youngTab.setVisibility(View.GONE);
        midfieldTab.setVisibility(View.GONE);
        forwardTab.setVisibility(View.GONE);

        if (Integer.parseInt(role) != 1) {
            guardTab.setVisibility(View.GONE);
        }
    }

}
