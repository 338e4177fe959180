/*
 * Serves a caller-filled list of views as ViewPager pages. Each page's key object is the view
 * itself, so instantiateItem adds and returns it, isViewFromObject compares by identity, and
 * destroyItem removes the view at that position.
 */
package vellanor.report;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicPagerAdapter extends PagerAdapter {
    public final List<View> views = new ArrayList<View>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Appending doesn't notify. getCount grows at once, but the pager won't show the page until
     * notifyDataSetChanged runs.
     */
    public void addView(View view) {
        views.add(view);
    }

    /**
     * Adds the page's view, as addView; the caller calls notifyDataSetChanged afterwards.
     */
    public void addPage(View view) {
        addView(view);
    }
}
