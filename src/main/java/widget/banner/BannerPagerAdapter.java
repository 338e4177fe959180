/*
 * Serves a fixed list of prebuilt page views to a ViewPager. For multi-item data it adds a copy of
 * the last item in front and a copy of the first at the end, so paging can wrap. bindData inflates
 * and binds every page up front through the subclass's bindItem. instantiateItem only attaches the
 * stored view and wires a click handler that maps the padded position back to the data index.
 */
package widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.news.R;
import com.tencent.news.ui.view.ViewPagerEx;

import app.util.CollectionUtils2;

import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerPagerAdapter<D, V extends RecyclerView.ViewHolder> extends PagerAdapter {

    public List<View> views = new ArrayList<>();
    public ViewPagerEx viewPager;
    public Context context;
    public BannerListeners.OnItemClickListener clickListener;

    public BannerPagerAdapter(Context context, ViewPagerEx viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged drop and re-add every page, so the
        // views freshly built by bindData replace the old ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = views.get(position);
        // The listener is replaced on each instantiation, so it captures the current position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (null != clickListener) {
                    // For more than one view, count is the data size, that is the views minus the
                    // two padding pages; with a single view it is 1.
                    int realPosition = getRealPosition(position, views.size() > 1 ? views.size() - 2 : views.size());
                    clickListener.onItemClick(realPosition);
                }
                // 上报点击事件
                ClickReporter.getInstance().reportClick(view);
            }
        });
        container.addView(v);
        return views.get(position);
    }

    public void setClickListener(BannerListeners.OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    // 首尾两页是循环用的占位页
    private int getRealPosition(int position, int count) {
        // Example with 3 items (5 views): position 0 maps to 2, position 4 to 0 and position 2 to
        // 1. With one view, position 0 maps to 0.
        if (position == 0) {
            return count - 1;
        } else if (position == count + 1) {
            return 0;
        } else {
            return position - 1;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public abstract V bindItem(View itemView, D data);

    public void bindData(List<D> dataList) {
        // Empty or null data returns early and keeps the current pages.
        if (CollectionUtils2.isEmpty(dataList)) {
            return;
        }
        List<View> list = new ArrayList<>();
        int size = dataList.size();
        if (size > 1) {
            // The inclusive bound builds size + 2 pages, where index 0 and index size + 1 are the
            // wrap copies.
            for (int i = 0; i <= size + 1; i++) {
                list.add(createItemView(i, size, dataList));
            }
        } else {
            list.add(createItemView(0, size, dataList));
        }
        // All new views are built before the old list is cleared, so a failure while binding
        // leaves the previous pages in place.
        clearViews();
        views.addAll(list);
        notifyDataSetChanged();
    }

    public void clearViews() {
        views.clear();
    }

    private View createItemView(int index, int size, List<D> dataList) {
        D data;
        if (index == 0) {
            data = dataList.get(size - 1);
        } else if (index == size + 1) {
            data = dataList.get(0);
        } else {
            data = dataList.get(index - 1);
        }
        // Inflated against viewPager without attaching, so layout params are resolved but the view
        // stays free to be added in instantiateItem.
        View view = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.my_banner_view, viewPager, false);
        // The returned holder is not kept.
        bindItem(view, data);
        return view;
    }

}
