/*
 * Pager adapter that serves fragments by position from a list supplied by the caller.
 */
package app.tab;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The constructor stores the list reference directly, so changes to it show up after
     * notifyDataSetChanged.
     */
    public List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, @NonNull List<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes the pager treat all pages as changed on
        // notifyDataSetChanged, so it recreates them from the current list.
        return POSITION_NONE;
    }
}
