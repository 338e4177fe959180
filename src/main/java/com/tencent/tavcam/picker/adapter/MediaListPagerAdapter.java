/*
 * Pages a list of MediaListFragment objects, taking the count, the titles and the items from that
 * list, and keeps the caller's list reference instead of copying it.
 */
package com.tencent.tavcam.picker.adapter;

import com.tencent.tavcam.picker.fragment.MediaListFragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 照片页面的Adapter
 *
 */
public class MediaListPagerAdapter extends FragmentPagerAdapter {

    public List<MediaListFragment> mFragments;

    public MediaListPagerAdapter(FragmentManager fm, List<MediaListFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getTitle();
    }

    @Override
    public MediaListFragment getItem(int i) {
        // An out-of-range index returns null instead of throwing.
        if (mFragments.size() > i) {
            return mFragments.get(i);
        } else {
            return null;
        }
    }
}
