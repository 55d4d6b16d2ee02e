/*
 * Supplies a ViewPager's pages from a caller's list of fragments. The page count is the list's
 * size, and page n is the list's element n. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the
 * page on screen reach the resumed state.
 */
package com.elrolix.peoplesafety.Base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A ViewPager's pages: one fragment each, in the given order.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public BaseFragmentAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size-1 throws from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
