/*
 * A pager adapter backed by a caller-supplied list of fragments and an optional list of titles.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds the pages that are not current at STARTED, so only
 * the visible page gets onResume, which BaseFragment turns into onPageShow.
 */
package com.tencent.lite.com;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment; only the current page is resumed.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Both lists are kept by reference, and getCount reads the fragment list's current size.
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles give null: with three titles, position 4 returns null.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
