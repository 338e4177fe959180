/*
 * Serves a list of prebuilt views to a ViewPager: instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, isViewFromObject matches by identity,
 * and destroyItem removes the view again.
 */
package app.related.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    public final List<View> views = new ArrayList<>();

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
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void addView(View view) {
        views.add(view);
    }

}
