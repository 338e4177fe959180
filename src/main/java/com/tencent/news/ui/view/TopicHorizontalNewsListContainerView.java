/*
 * Horizontal topic list that wraps TopicItems in adapter DataHolders, keeps join counts current
 * and reports exposure, first scroll and item clicks. Counts arrive from two places: the
 * focus-cache listener registered in initView, and write-back events. Both end in
 * updateAdapterSubCount. topicIds, lastReportedId and scrolled hold report state that reset
 * clears, and pageType picks the location sent with every report. unregisterSubCountListener is
 * the counterpart of the registration done in initView.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.adapter.HorizontalNewsListAdapter;
import com.tencent.news.ui.adapter.HorizontalNewsListAdapter.DataHolder;

import app.focus.cache2.MyFocusCache;
import app.list.cell.WriteBackListener;
import app.report2.ReportKeys;
import app.valtalio.CommonParams;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class TopicHorizontalNewsListContainerView extends AbsHorizontalNewsListContainerView implements WriteBackListener {
    /**
     * Constant gate checked by all three report methods.
     */
    public static final boolean FLAG_ENABLED = true;
    public static final String LOG_TAG = "HorizontalNewsListContainerViewInAnswer";
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_TOPIC_DETAIL = 2;
    public String catName;
    public String channelId;
    /**
     * Topic id of the last exposure report; it stops the report repeating for the same topic until
     * reset.
     */
    public String lastReportedId;
    public int pageType;
    /**
     * Set once the first rightward scroll is reported; only reset clears it.
     */
    public boolean scrolled = false;
    public SubCountSyncListener subCountListener;
    public String topicId;
    /**
     * Comma-joined tpids built by setItems and sent with the exposure report.
     */
    public String topicIds;

    public TopicHorizontalNewsListContainerView(Context context) {
        super(context);
    }

    public TopicHorizontalNewsListContainerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TopicHorizontalNewsListContainerView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Forwards topic id, subscription count and join count to the adapter; does nothing before the
     * adapter exists.
     */
    private void updateAdapterSubCount(String str, String str2, int i) {
        HorizontalNewsListAdapter horizontalNewsListAdapter = this.adapter;
        if (horizontalNewsListAdapter != null) {
            horizontalNewsListAdapter.updateTopicJoinCount(str, str2, i);
        }
    }

    /**
     * pageType 1 maps to "detail" and 2 to "topic_detail"; any other value, including the default
     * 0, gives "no_location".
     */
    private String getLocationName() {
        int i = this.pageType;
        if (i == 1) {
            return "detail";
        }
        if (i != 2) {
            return "no_location";
        }
        return "topic_detail";
    }

    @Override
    public void initView() {
        super.initView();
        registerSubCountListener();
    }

    private void registerSubCountListener() {
        this.subCountListener = new SubCountSyncListener();
        MyFocusCache.getInstance().addSubCountListener(this.subCountListener);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent listWriteBackEvent) {
        if (listWriteBackEvent.getActionType() == ListWriteBackEvent.ActionType.joinCount) {
            // Write-back events carry the topic id in their text and have no subscription count,
            // so an empty string is passed.
            updateAdapterSubCount(listWriteBackEvent.getText(), "", listWriteBackEvent.getCount());
        }
    }

    @Override
    public AbsHorizontalNewsListContainerView.SpacingItemDecoration createItemDecoration() {
        return new AbsHorizontalNewsListContainerView.SpacingItemDecoration(getResources().getDimension(R.dimen.D5), getResources().getDimension(R.dimen.D15));
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Report only the first forward scroll
                if (dx > 0 && !TopicHorizontalNewsListContainerView.this.scrolled) {
                    TopicHorizontalNewsListContainerView.this.scrolled = true;
                    TopicHorizontalNewsListContainerView.this.reportScroll();
                }
            }
        });
    }

    /**
     * Clearing lastReportedId lets the next bind report exposure again, and topicIds must be
     * cleared because setItems appends to it.
     */
    public void reset() {
        this.topicIds = "";
        this.lastReportedId = "";
        this.scrolled = false;
    }

    public void reportExpose() {
        // Every item bind calls this, but only the first call per topicId reports. Example: with
        // topicId "t1" the first bind reports and sets lastReportedId to "t1", so later binds
        // skip; switching to "t2" reports once more.
        if (FLAG_ENABLED && !StringUtils.isEqual(this.topicId, this.lastReportedId)) {
            Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("location", getLocationName());
            propertiesSafeWrapper.put("id", this.topicId);
            propertiesSafeWrapper.put("topicList", this.topicIds);
            propertiesSafeWrapper.put("channelId", this.channelId);
            propertiesSafeWrapper.put("catName", this.catName);
            CommonParams.reportEventForced(Application.getInstance(), ReportKeys.TOPIC_LIST_EXPOSURE, propertiesSafeWrapper);
            this.lastReportedId = this.topicId;
        }
    }

    public void reportScroll() {
        if (FLAG_ENABLED) {
            Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("location", getLocationName());
            propertiesSafeWrapper.put("id", this.topicId);
            propertiesSafeWrapper.put("channelId", this.channelId);
            propertiesSafeWrapper.put("catName", this.catName);
            CommonParams.reportEventForced(Application.getInstance(), ReportKeys.TOPIC_LIST_SCROLL, propertiesSafeWrapper);
        }
    }

    public void reportItemClick(int i) {
        if (FLAG_ENABLED) {
            Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("location", getLocationName());
            propertiesSafeWrapper.put("id", this.topicId);
            propertiesSafeWrapper.put("channelId", this.channelId);
            propertiesSafeWrapper.put("catName", this.catName);
            propertiesSafeWrapper.put("index", Integer.valueOf(i));
            if (this.adapter != null) {
                // The click position serves both as the reported index and as the adapter
                // position; the entry is cast to DataHolder, and clickID is left out when it has
                // no topic.
                DataHolder dataHolder = (DataHolder) this.adapter.getItem(i);
                if (!(dataHolder == null || dataHolder.mTopicItem == null)) {
                    propertiesSafeWrapper.put("clickID", dataHolder.mTopicItem.getTpid());
                }
            }
            CommonParams.reportEventForced(Application.getInstance(), ReportKeys.TOPIC_LIST_ITEM_CLICK, propertiesSafeWrapper);
        }
    }

    /**
     * A null or empty list changes nothing. catName ends up as the last item's category, and
     * topicIds is appended to what it already holds. Example: after reset, tpids "a" and "b" build
     * "a,b,", trimmed to "a,b".
     */
    public void setItems(List<TopicItem> list) {
        if (!CollectionUtils2.isEmpty((Collection) list)) {
            LinkedList<DataHolder> dataList = new LinkedList<>();
            for (TopicItem next : list) {
                DataHolder dataHolder = new DataHolder();
                dataHolder.type = 2;
                dataHolder.mTopicItem = next;
                dataList.add(dataHolder);
                this.catName = next.getCatName();
                StringBuilder sb = new StringBuilder();
                sb.append(this.topicIds);
                sb.append(next.getTpid());
                sb.append(",");
                this.topicIds = sb.toString();
            }
            // Drop the trailing separator
            if (this.topicIds.length() > 1) {
                this.topicIds = this.topicIds.substring(0, this.topicIds.length() - 1);
            }
            setData(dataList);
        }
    }

    @Override
    public void onItemClicked(View view, int i) {
        super.onItemClicked(view, i);
        reportItemClick(i);
    }

    @Override
    public void onBindItem(RecyclerViewHolderEx recyclerViewHolderEx, DataHolder dataHolder, int i) {
        super.onBindItem(recyclerViewHolderEx, dataHolder, i);
        // Exposure is attempted on every bind and deduplicated inside reportExpose.
        reportExpose();
    }

    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
    }

    /**
     * The list is going away: the focus cache stops telling this view about subscription counts.
     */
    public void unregisterSubCountListener() {
        if (this.subCountListener != null) {
            MyFocusCache.getInstance().removeSubCountListener(this.subCountListener);
        }
    }

    /**
     * Inner class, so each listener holds the view it updates.
     */
    public class SubCountSyncListener implements MyFocusCache.SubCountListener {
        SubCountSyncListener() {
        }

        @Override
        public void syncSubCount(List<SubSimpleItem> list) {
            // A null or empty list changes nothing.
            if (list != null && list.size() > 0) {
                for (SubSimpleItem next : list) {
                    String id = next.getId();
                    int type = next.getType();
                    String subCount = next.getSubCount();
                    int tpJoinCount = next.getTpJoinCount();
                    // Only entries with an id and type 0 reach the adapter; others are ignored.
                    if (id != null && type == 0) {
                        TopicHorizontalNewsListContainerView.this.updateAdapterSubCount(id, subCount, tpJoinCount);
                    }
                }
            }
        }
    }
}
