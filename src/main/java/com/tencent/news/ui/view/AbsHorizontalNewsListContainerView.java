/*
 * Abstract vertical LinearLayout holding a horizontally scrolling PullRefreshRecyclerView backed
 * by a HorizontalNewsListAdapter of item and topic entries. Each constructor runs initView, which
 * inflates the layout, wires the recycler and adapter, then binds the click and bind listeners.
 * Subclasses supply the item decoration and may override the layout id and the onItemClicked and
 * onBindItem hooks. setData hands the list to the adapter and hides the view when the list is
 * empty or loading it throws. A click opens a detail page or topic under the channel set through
 * setChannel, then calls the subclass hook.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.report.bugly.BuglyCustomException;
import com.tencent.news.system.Application;
import com.tencent.news.ui.adapter.HorizontalNewsListAdapter;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.crash.BuglyManager;
import app.util.ClickUtils;
import app.util.ThemeManager;
import app.topic.report2.TopicNavigator;

import java.util.List;

/**
 * 横向视频列表或文章列表。
 */
public abstract class AbsHorizontalNewsListContainerView extends LinearLayout {
    public static final String TAG = "AbsHorizontalNewsListContainerView";
    public static final boolean DEBUG = true;

    public AbsHorizontalNewsListContainerView(Context context) {
        super(context);
        initView();
    }

    public AbsHorizontalNewsListContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AbsHorizontalNewsListContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setChannel(String channel) {
        // Until this is called the channel is null, and it is passed on as is when items and
        // topics are opened.
        this.channel = channel;
    }

    public void setData(List<HorizontalNewsListAdapter.DataHolder> list) {
        // Null or empty input hides the whole view. If initData throws, the view is hidden too
        // and the exception is reported as the cause of a report named after the process.
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            try {
                adapter.initData(list);
            } catch (Exception e) {
                BuglyCustomException exception = new BuglyCustomException(Application.getInstance().getCurrProcessName());
                exception.initCause(e);
                BuglyManager.getInstance().reportException(exception);
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Runs from the constructors, so subclass overrides of getLayoutId, createItemDecoration and
     * bindListeners execute before the subclass's own field initializers. inflateRecycler must
     * come first, because bindListeners uses recyclerView and adapter.
     */
    public void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflateRecycler();
        bindListeners();
    }

    /**
     * 子类可以绑定自己的响应事件。
     */
    public void bindListeners() {
        // Subclasses that override bindListeners should call super to keep item navigation and the
        // bind hook. On a click, openItem runs before the onItemClicked hook.
        recyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(new RecyclerViewEx.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             *
             * @param view     The view within the RecyclerView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             */
            @Override
            public void onItemClick(View view, int position) {
                openItem(position);
                onItemClicked(view, position);
            }
        }, "onItemClick", null, 1000));

        adapter.setOnBindDataListener(new RecyclerViewAdapterEx.OnBindDataListener<HorizontalNewsListAdapter.DataHolder>() {
            @Override
            public void onDataBind(RecyclerViewHolderEx holder, HorizontalNewsListAdapter.DataHolder item, int position) {
                // Forwards every adapter bind to the onBindItem hook, which does nothing by
                // default.
                onBindItem(holder, item, position);
            }
        });
    }

    public void onItemClicked(View view, int position) {
    }

    public void onBindItem(RecyclerViewHolderEx holder, HorizontalNewsListAdapter.DataHolder item, int position) {
    }

    public int getLayoutId() {
        return R.layout.layout_horizontal_news_list;
    }

    public void inflateRecycler() {
        // Attaching to this view makes the layout's views its children, so findViewById below can
        // find the recycler.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        recyclerView = (PullRefreshRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.tagName = TAG;

        adapter = new HorizontalNewsListAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the cards scroll sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // createItemDecoration is called here, during construction, and its offsets apply to every
        // item.
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setAdapter(adapter);
        notifyDataChanged();
    }

    public abstract SpacingItemDecoration createItemDecoration();

    public void refreshAdapter() {
        try {
            // Sets the same adapter on the recycler again; any throwable is swallowed.
            recyclerView.setAdapter(adapter);
        } catch (Throwable ignored) {
        }
    }

    public void notifyDataChanged() {
        // Returns without notifying unless ThemeManager.hasCurrentThemeTag is true for this view;
        // the null check covers calls made before inflateRecycler has assigned the adapter.
        if (!ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void openItem(int position) {
        HorizontalNewsListAdapter.DataHolder holder = adapter.getItem(position);
        if (holder == null) return;
        // Types 1 and 3 start a detail intent for the holder's item with the channel and clicked
        // position, and type 2 opens the holder's topic; any other type, or a null holder, does
        // nothing.
        switch (holder.type) {
            case 1:
            case 3:
                getContext().startActivity(createItemIntent(holder.mItem, position));
                break;
            case 2:
                TopicNavigator.openTopic(holder.mTopicItem, getContext(), channel, "");
                break;
        }
    }

    private Intent createItemIntent(Item item, int position) {
        return ListItemHelper.createDetailIntent(getContext(), item, channel, "", position);
    }

    public String channel;
    public PullRefreshRecyclerView recyclerView;
    public HorizontalNewsListAdapter adapter;

    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;
        public int edgeSpacing;

        public SpacingItemDecoration(float spacing) {
            // One value serves for both gaps; the float is truncated, so 8.9 becomes 8 pixels.
            this.spacing = this.edgeSpacing = (int) spacing;
        }

        public SpacingItemDecoration(float spacing, float edgeSpacing) {
            this.spacing = (int) spacing;
            this.edgeSpacing = (int) edgeSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);

            // An absent adapter counts as zero items.
            int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
            boolean first = position == 0;
            boolean last = position == count - 1;

            // Every item gets spacing on its right; the first also gets edgeSpacing on its left,
            // and the last swaps its right gap for edgeSpacing. With spacing 8, edgeSpacing 16 and
            // three items: left 16 and right 8, then right 8, then right 16. A single item is both
            // first and last, but the first branch wins, so it gets left 16 and right 8.
            outRect.right = spacing;
            if (first) {
                outRect.left = edgeSpacing;
            } else if (last) {
                outRect.right = edgeSpacing;
            }
        }
    }

    /**
     * Spacing between the items (spacing) and at the list's ends (edgeSpacing).
     */
    public class SpacingConfig extends SpacingItemDecoration {

        public SpacingConfig(float spacing) {
            super(spacing);
        }

        public SpacingConfig(float spacing, float edgeSpacing) {
            super(spacing, edgeSpacing);
        }
    }
}
