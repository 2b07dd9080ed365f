package kr.co.weltalio.amasia.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ahing.korean.R;
import com.google.android.material.tabs.TabLayout;

import kr.co.weltalio.amasia.util.AMActivity;

/**
 * Base of the main screen: a row of tabs over a ViewPager that holds one fragment per tab.
 * Subclasses set their action bar, then hand over the tab views and fragments with
 * setupViewPager.
 */
public abstract class MainViewPagerActivity extends AMActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view_pager);

        tabLayout = findViewById(R.id.main_tab_layout);
        viewPager = findViewById(R.id.main_view_pager);
    }

    /**
     * Shows fragments[i] under the tab whose view is tabViews[i]. Every fragment is kept alive
     * (not only the neighbours of the current page), because the main screen refreshes and
     * badges tabs that are not on screen.
     */
    public void setupViewPager(View[] tabViews, Fragment[] fragments) {
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.length - 1));
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));

        tabLayout.removeAllTabs();
        for (View tabView : tabViews) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }

        // Swiping the pager moves the tab indicator; tapping a tab turns the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Height of the tab row in pixels.
     */
    public void setTabHeight(int height) {
        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
        params.height = height;
        tabLayout.setLayoutParams(params);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    private static class TabFragmentAdapter extends FragmentPagerAdapter {
        private final Fragment[] fragments;

        TabFragmentAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
