package app.newslist.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import comment.callback.VisibilityListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pager over page views whose tag is their page type (an Integer; 0 for the gallery pages). Page
 * types can be hidden and shown again, and in landscape only the gallery pages are shown.
 */
public class TaggedPagerAdapter extends PagerAdapter implements VisibilityListener {

    public static final int PAGE_TYPE_NULL = -1;
    public static final int PAGE_TYPE_GALLERY = 0;
    /** The page holding the comment list (the image gallery tags its comment page 3). */
    public static final int PAGE_TYPE_COMMENT = 3;

    public List<View> views = new ArrayList<>();
    public final Set<Integer> hiddenTypes = new HashSet<>();
    public boolean landscape;

    public TaggedPagerAdapter(List<View> views) {
        setData(views);
    }

    public void setData(List<View> views) {
        this.views = views != null ? views : new ArrayList<View>();
    }

    /**
     * Shows or hides the pages of a type; true when that changed something, so the caller should
     * notify the pager.
     */
    public boolean updatePageVisibility(int type, boolean visible) {
        return visible ? hiddenTypes.remove(type) : hiddenTypes.add(type);
    }

    /**
     * The comment view's empty-state callback: an empty comment list hides the comment page, a
     * filled one shows it again.
     */
    @Override
    public void onVisibilityChanged(boolean isEmpty) {
        if (updatePageVisibility(PAGE_TYPE_COMMENT, !isEmpty)) {
            notifyDataSetChanged();
        }
    }

    public void setLandscape(boolean landscape) {
        if (this.landscape != landscape) {
            this.landscape = landscape;
            notifyDataSetChanged();
        }
    }

    private static int typeOf(View view) {
        Object tag = view != null ? view.getTag() : null;
        return tag instanceof Integer ? (Integer) tag : PAGE_TYPE_NULL;
    }

    private List<View> visibleViews() {
        List<View> visible = new ArrayList<>();
        for (View view : views) {
            int type = typeOf(view);
            if (hiddenTypes.contains(type)) {
                continue;
            }
            if (landscape && type != PAGE_TYPE_GALLERY) {
                continue;
            }
            visible.add(view);
        }
        return visible;
    }

    public int getPageType(int position) {
        List<View> visible = visibleViews();
        if (position < 0 || position >= visible.size()) {
            return PAGE_TYPE_NULL;
        }
        return typeOf(visible.get(position));
    }

    @Override
    public int getCount() {
        return visibleViews().size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = visibleViews().indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = visibleViews().get(position);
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
