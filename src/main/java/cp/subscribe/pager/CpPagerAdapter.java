/*
 * A fragment pager adapter whose page count is fixed at two.
 */
package cp.subscribe.pager;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CpPagerAdapter extends FragmentPagerAdapter {

    public CpPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // The count is constant and does not depend on any data.
        return 2;
    }
}
