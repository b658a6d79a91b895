/*
 * Supplies a pager's pages: position 0 builds the home grid fragment and position 1 builds the
 * browser fragment. The page count is whatever number the constructor receives.
 */
package com.pellatra.webviewapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    private int tabCount;
    MainFragment mainFragment;
    BrowserFragment browserFragment;

    public MainPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Each call creates a new fragment and keeps the latest reference in its field.
                // Any position other than 0 or 1 yields null.
                mainFragment = new MainFragment();
                return mainFragment;
            case 1:
                browserFragment = new BrowserFragment();
                return browserFragment;

        }
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
