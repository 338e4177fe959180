package cp.subscribe.pager;

import androidx.fragment.app.Fragment;

import e.q.a.j_2;
import e.q.a.n_2;

public class CpPagerAdapter extends n_2 {

    public CpPagerAdapter(j_2 fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // The page count is fixed at two.
        return 2;
    }
}
