/*
 * Feeds a ViewPager with one page per TabInfo and chooses each page view by the type of the tab's
 * lock object. instantiateItem builds the view, tags it with its position, adds it to the
 * container and hands it to the listener, which fills it. The returned view is itself the page
 * key, so isViewFromObject compares by equality and destroyItem removes it directly.
 * setPrimaryItem forwards the current page to the same listener.
 */
package app.video.livepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.news.R;
import com.tencent.news.rose.model.MultiVideoModel;
import com.tencent.news.ui.videopage.livevideo.model.LiveVideoDetailData;
import com.tencent.news.ui.videopage.livevideo.view.LiveVideoAboutView;
import com.tencent.news.ui.videopage.livevideo.view.LiveVideoMultiVideoView;
import com.tencent.news.ui.videopage.livevideo.view.LiveVideoPeopleSayView;
import com.tencent.news.ui.view.PullToRefreshFrameLayout;

import app.tab.model.TabInfo;

import java.util.List;

public class LiveVideoPagerAdapter extends PagerAdapter {


    /**
     * Held by reference; when it is null, getCount reports zero pages.
     */
    public List<TabInfo> items;
    public Context context = null;
    public OnPageActionListener pageListener;

    public interface OnPageActionListener {
        void onItemInstantiated(ViewGroup c, TabInfo tab, int index);

        void onPageSelected(Object view, int index);
    }



    public LiveVideoPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TabInfo> items, OnPageActionListener listener) {
        this.items = items;
        this.pageListener = listener;
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the current listener, unlike setData, which replaces it.
     */
    public void setItems(List<TabInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag is the adapter position, boxed as an Integer.
        Object tag = position;
        View view = null;
        // 观点页插到最前，其余页追加到末尾
        int insertIndex = -1;
        TabInfo tab = items.get(position);
        Object lock = tab.getLock();
        // A null lock matches neither instanceof test and falls through to the people-say page.
        if(lock instanceof MultiVideoModel){
            LiveVideoMultiVideoView multiVideoView = new LiveVideoMultiVideoView(context);
            view = multiVideoView;
        }else if(lock instanceof  LiveVideoDetailData){ //关于
            LiveVideoAboutView aboutView = new LiveVideoAboutView(context);
            view = aboutView;
        }else{
            //观点
            LiveVideoPeopleSayView peopleSayView = new LiveVideoPeopleSayView(context);
            View danmuContainer = peopleSayView.findViewById(R.id.danmu_list_layout);
            // The cast requires danmu_list_layout in that view to be a PullToRefreshFrameLayout.
            PullToRefreshFrameLayout pullToRefreshFrameLayout = (PullToRefreshFrameLayout) danmuContainer;
            pullToRefreshFrameLayout.setEnableFlower(false);
            view = peopleSayView;
            insertIndex = 0;
        }

        view.setTag(tag);
        // An index of -1 makes addView append the view; 0 puts it in front of existing children.
        container.addView(view, insertIndex);

        if (this.pageListener != null) {
            // The listener binds the page itself (the people-say page gets the danmu list).
            this.pageListener.onItemInstantiated((ViewGroup) view, tab, position);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager can call setPrimaryItem repeatedly for the same page, so onPageSelected may
        // fire more than once for one position.
        if (pageListener != null) {
            pageListener.onPageSelected(object, position);
        }
    }
}
