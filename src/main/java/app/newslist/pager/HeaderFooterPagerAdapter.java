package app.newslist.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import comment.callback.VisibilityListener;

import java.util.List;

/**
 * A pager over a fixed list of views, one page each: the article page first and the comment list
 * last. The comment list tells it when there is nothing to show; the last page is then left out
 * until it has content again.
 */
public class HeaderFooterPagerAdapter extends PagerAdapter implements VisibilityListener {

    public final List<View> mViews;
    public boolean mFooterHidden;

    public HeaderFooterPagerAdapter(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        if (mViews == null) {
            return 0;
        }
        return mFooterHidden && mViews.size() > 1 ? mViews.size() - 1 : mViews.size();
    }

    @Override
    public void onVisibilityChanged(boolean hideFooter) {
        if (mFooterHidden != hideFooter) {
            mFooterHidden = hideFooter;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mViews == null ? -1 : mViews.indexOf(object);
        return index < 0 || index >= getCount() ? POSITION_NONE : index;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
