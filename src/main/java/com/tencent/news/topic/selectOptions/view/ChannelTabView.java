/*
 * A RecyclerView of text tabs with one selected position. Data flows from setTabs into
 * TabAdapter.tabs and on to TabViewHolder.bind. A click goes from TabAdapter.onClick to selectTab.
 * selectTab updates currentTab, flips the selected state of the old and new rows, and notifies
 * OnTabChangeListener. It then posts a smooth scroll whose speed grows with the distance from the
 * first visible tab. Title colors come from a ColorStateList built from focusColor and normalColor
 * at bind time, so the color setters only affect rows bound afterwards. tabList and the adapter's
 * list are separate copies.
 */
package com.tencent.news.topic.selectOptions.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.framework.widget.RedDotTextView;

import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class ChannelTabView<T extends ChannelTabView.TabItem>  extends RecyclerView {

    /**
     * getTitle and getId must not return null. updateTab matches ids with equals to find the tab
     * to replace, and getMsgCount feeds the red dot count.
     */
    public interface TabItem {
        @NonNull
        String getTitle();

        @NonNull
        String getId();

        int getMsgCount();
    }

    public static final String UNIFORM_CHANNEL_BAR_TAG = "UniformChannelBar";

    /**
     * Numerator in calculateSpeedPerPixel: the time per pixel is this value divided by densityDpi
     * and then by scrollSpeed.
     */
    public static final float SCROLL_SPEED_FACTOR = 80f;

    public int focusColor;

    public int normalColor;

    public TabAdapter tabAdapter;

    public TabLinearLayoutManager layoutManager;

    /**
     * Copy of the last list given to setTabs. The adapter keeps its own list, and updateTab
     * changes only the adapter's copy.
     */
    public List<T> tabList = new ArrayList<>();

    /**
     * Selected adapter position. It starts at 0 before any tabs exist, and selectTab only moves it
     * to an index within the adapter's range.
     */
    public int currentTab = 0;

    public OnTabChangeListener tabChangeListener;

    /**
     * Stopped and replaced by a new instance on every posted scroll in scrollToCurrentTab.
     */
    public TabSmoothScroller smoothScroller;

    /**
     * Shared by all three constructors. Clipping is turned off so tab rows may draw past their
     * bounds and into the padding. Keeping the manager in a field lets getLayoutManager return the
     * subtype without a cast.
     */
    private void init(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        layoutManager = new TabLinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        tabAdapter = new TabAdapter();
        smoothScroller = new TabSmoothScroller(getContext(), this);
        setAdapter(tabAdapter);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Any exception thrown while drawing children is caught and dropped, so that frame is left
        // partly drawn instead of propagating.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception igone) {
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setFocusColor(int color) {
        focusColor = color;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    public boolean isHorizontal() {
        // onCreateViewHolder uses this to choose between the horizontal and vertical row layouts.
        return getLayoutManager() != null && getLayoutManager().getOrientation() == HORIZONTAL;
    }


    public static class TabSmoothScroller extends LinearSmoothScroller {

        /**
         * Static, so every TabSmoothScroller shares the last value set; scrollToCurrentTab sets it
         * just before creating its scroller.
         */
        public static float scrollSpeed = 1f;
        public ChannelTabView channelTabView;

        public TabSmoothScroller(Context context, ChannelTabView channelTabView) {
            super(context);
            this.channelTabView = channelTabView;
        }

        //按滚动距离设置滚动速度
        public static void setScrollSpeed(float speed) {
            // Non-positive speeds fall back to 1. For example, a distance of 0 gives 0/3 = 0,
            // which would otherwise divide by zero in calculateSpeedPerPixel.
            scrollSpeed = speed <= 0 ? 1 : speed;
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, so a larger scrollSpeed scrolls faster. Example: densityDpi
            // 480 and scrollSpeed 2 give 80 / 480 / 2 ≈ 0.083 ms per pixel.
            return SCROLL_SPEED_FACTOR / displayMetrics.densityDpi / scrollSpeed;
        }


        /**
         * 返回 LayoutManager 计算的指向目标位置的滚动方向
         */
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the LinearLayoutManager, so the direction follows its orientation and
            // reverse-layout setting.
            return channelTabView.getLayoutManager().computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        /**
         * Public wrapper, because SmoothScroller.stop() is not reachable from outside the
         * scroller.
         */
        public void stopScrolling() {
            super.stop();
        }
    }

    @Override
    public ChannelTabView<T>.TabAdapter getAdapter() {
        // Assumes the TabAdapter installed by init; any other adapter type fails this cast.
        return (ChannelTabView<T>.TabAdapter) super.getAdapter();
    }

    @Override
    public TabLinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * With a null adapter or an out-of-range tab, the state change and callbacks are skipped, but
     * the scroll and redraw below still run. currentTab is updated before notifying, so listeners
     * calling getCurrentTab see the new value. Re-selecting the current tab reports onTabSelected
     * instead. Example: with current 2, selectTab(5) unselects row 2, selects row 5, then calls
     * onTabChanged(5, 2).
     */
    public void selectTab(int tab) {

        TabAdapter adapter = getAdapter();

        if (adapter != null && tab >= 0 && tab < adapter.getItemCount()) {

            int previous = currentTab;

            if (tab != previous) {
                currentTab = tab;

                notifyTabSelectionChanged(previous, tab);

                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(tab, previous);
                }
            } else if (tabChangeListener != null) {
                tabChangeListener.onTabSelected(tab);
            }
        }

        // Always animates currentTab into view, even when nothing changed.
        scrollToCurrentTab(true);
        postInvalidate();
    }

    /**
     * A null list or missing adapter returns false and leaves both lists unchanged. Otherwise both
     * copies are replaced and the adapter rebinds every row. currentTab is left as it was.
     */
    public boolean setTabs(List<T> tabs) {
        if (tabAdapter == null || tabs == null) {
            return false;
        }

        tabList.clear();
        tabList.addAll(tabs);

        tabAdapter.setTabs(tabs);

        return true;
    }

    public ChannelTabView(Context context) {
        super(context);
        init(context);
    }

    public ChannelTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Replaces only the adapter's tab with the same id. tabList is not touched, and an unknown id
     * changes nothing yet still returns true.
     */
    public boolean updateTab(TabItem item) {
        if (tabAdapter == null || item == null) {
            return false;
        }

        tabAdapter.updateTab(item);

        return true;
    }

    public ChannelTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public static class TabLinearLayoutManager extends LinearLayoutManager {
        public TabLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Without a scroller, falls back to LinearLayoutManager's default smooth scroll, the only
         * path that uses the state argument. Otherwise the given scroller is started, so its
         * custom speed applies.
         */
        public void smoothScrollTo(RecyclerView recyclerView, RecyclerView.State state, int position, RecyclerView.SmoothScroller smoothScroller) {
            if (smoothScroller == null) {
                super.smoothScrollToPosition(recyclerView, state, position);
            } else {
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        }
    }

    /**
     * Updates a visible holder directly. For a row that is off screen or not yet laid out, it asks
     * the adapter to rebind; onBindViewHolder then reads currentTab, so currentTab must already
     * hold the new value.
     */
    public void setTabSelected(int position, boolean selected) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        TabViewHolder holder = (TabViewHolder) findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.setSelected(selected);
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    public class TabAdapter extends RecyclerView.Adapter<TabViewHolder> implements View.OnClickListener {

        public final ArrayList<TabItem> tabs = new ArrayList<>();

        public TabItem getItem(int position) {
            return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        @Override
        public void onClick(View v) {
            // The layout position is used as the tab index. -1 for a view not laid out skips
            // selection, but the red dot is still hidden and the click reported.
            int position = getChildLayoutPosition(v);
            if (position >= 0) {
                selectTab(position);
            }
            TabViewHolder viewHolder = (TabViewHolder) getChildViewHolder(v);
            if (viewHolder != null) {
                viewHolder.hideRedDot();
            }
            ClickReporter.getInstance().reportClick(v);
        }

        /**
         * Requires 0 ≤ position < tabs.size(), since it indexes the list directly; returns 0 for a
         * null item or title. The indicator code scales these lengths to estimate widths of tabs
         * that are not laid out.
         */
        public int getTabTitleLength(int position){
            int titleLength = 0;
            TabItem item = tabs.get(position);
            if (item != null) {
                String title = item.getTitle();
                if (title != null) {
                    titleLength = title.length();
                }
            }
            return titleLength;
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //根据方向选择不同的布局
            int layoutID = isHorizontal() ? R.layout.item_uniform_channel_bar_horizontally : R.layout.item_uniform_channel_bar_vertically;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
            view.setOnClickListener(this);
            return new TabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            TabItem tabItem = tabs.get(position);
            // Selection is derived from currentTab at bind time, so recycled holders always match
            // the current selection.
            holder.bind(position, getCurrentTab() == position, tabItem, tabs.size());
            ClickReporter.getInstance().reportBind(holder, position, getItemId(position));
        }

        public void updateTab(TabItem item) {
            for (int i = 0; i < tabs.size(); i++) {
                // Only the first match is replaced. getId is called on each stored tab in order,
                // so stored tabs must not be null.
                if (tabs.get(i).getId().equals(item.getId())) {
                    tabs.set(i, item);
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        public void setTabs(List<T> tabItems) {
            tabs.clear();
            tabs.addAll(tabItems);
            // Rebinds every row, since the old and new lists are not compared.
            notifyDataSetChanged();
        }
    }

    /**
     * A ColorStateList uses the first state set a view matches. Pressed, selected, focused and
     * checked all give focusColor, and the trailing empty set makes normalColor the fallback. A
     * new list is built on each bind from the current fields.
     */
    private ColorStateList createTextColor() {
        int focusedStateColor = focusColor;

        int[] colors = new int[]{
                focusedStateColor,
                focusedStateColor,
                focusedStateColor,
                focusedStateColor, normalColor
        };

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},    //pressed
                new int[]{android.R.attr.state_selected},   //selected
                new int[]{android.R.attr.state_focused},    //focused
                new int[]{android.R.attr.state_checked},    //checked
                new int[]{}                             //default
        };

        return new ColorStateList(states, colors);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RedDotTextView redDotView;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            redDotView = itemView.findViewById(R.id.new_msg_number_tips);
        }

        public void setSelected(boolean selected) {
            titleView.setSelected(selected);
        }

        public void hideRedDot() {
            // INVISIBLE keeps the dot's space, so the row width and the indicator geometry do not
            // shift.
            redDotView.setVisibility(View.INVISIBLE);
        }

        public void bind(int position, boolean selected, TabItem tabItem, int tabCount) {
            titleView.setText(tabItem.getTitle());
            titleView.setTextColor(createTextColor());
            redDotView.setMsgCount(tabItem.getMsgCount());

            // With a single tab, the title is never marked selected, so it shows normalColor; its
            // hint color is set to black.
            if (position == 0  && tabCount == 1) {
                titleView.setSelected(false);
                titleView.setHintTextColor(Color.BLACK);
            } else {
                setSelected(selected);
            }
        }
    }

    /**
     * Posted so it runs after pending layout and reads currentTab when it runs, not when it is
     * called. Any running scroll is stopped first. The reference is the first visible child's
     * adapter position plus 2, and the speed is the distance to it divided by 3. Example: first
     * visible 4 and selected 12 give reference 6, distance 6, speed 2, twice the base speed.
     */
    private void scrollToCurrentTab(final boolean needScroll) {
        post(new Runnable() {
            @Override
            public void run() {
                final int selectedTab = getCurrentTab();
                if (selectedTab >= 0) {
                    if (smoothScroller != null) {
                        smoothScroller.stopScrolling();
                        smoothScroller = null;
                    }
                    if (needScroll) {
                        //按当前可视区域第 1 个位置来设置
                        int visibleTitleLength = getChildAdapterPosition(getChildAt(0)) + 2;
                        int distance = Math.abs(selectedTab - visibleTitleLength);
                        float scrollSpeed = distance / 3f;
                        TabSmoothScroller.setScrollSpeed(scrollSpeed);
                        smoothScroller = new TabSmoothScroller(getContext(), ChannelTabView.this);
                        getLayoutManager().smoothScrollTo(ChannelTabView.this, null, selectedTab, smoothScroller);
                    } else {
                        getLayoutManager().scrollToPosition(selectedTab);
                    }
                }
            }
        });
    }

    public void notifyTabSelectionChanged(int previous, int current) {
        // -1 means there is no tab on that side, and that side is skipped. selectTab itself always
        // passes in-range positions.
        if (previous != -1) {
            setTabSelected(previous, false);
        }
        if (current != -1) {
            setTabSelected(current, true);
        }
    }

    public interface OnTabChangeListener {

        /**
         * 切换 tab 是调用
         *
         * @param current tab 的位置
         * @param prev 上一个 tab 的位置
         */
        void onTabChanged(int current, int prev);

        /**
         * 选中的 tab 已处于选中状态时调用
         *
         * @param tab 选中的 tab 的位置
         */
        void onTabSelected(int tab);
    }

}
