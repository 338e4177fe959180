/*
 * Lays out an item's topic tags as tappable labels in a FlowLayout, capped at mMaxLine estimated
 * rows. setTopic hides the layout when there are no tags; otherwise it collects the tag names and
 * hands them to setData. setData runs preMeasure to decide how many leading tags fit, then
 * inflates one label per kept tag and gives each a click that routes to that topic's page. The
 * channel and source stored by setTopic are read at click time, so every label uses the values
 * from the latest bind.
 */
package com.tencent.news.ui.listitem.common.tllisttopic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.search.FlowLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.bridge.RouterBridgeHolder;
import news.jump.TopicJump;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class ListItemTopicView extends FrameLayout {

    public View mRoot;
    public FlowLayout mFlowLayout;

    /**
     * Upper bound on estimated rows; preMeasure drops every tag from the one that would start row
     * mMaxLine + 1.
     */
    public int mMaxLine = 10;
    public Item mItem;
    public Context mContext;
    public String mChannel;
    /**
     * Passed to TopicJump on click; starts empty until setTopic supplies a value.
     */
    public String mFromWhere = "";

    public ListItemTopicView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ListItemTopicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListItemTopicView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mContext = context;

        mRoot = LayoutInflater.from(mContext).inflate(getLayoutID(), this, true);
        mFlowLayout = (FlowLayout) mRoot.findViewById(R.id.container);
    }

    private int getLayoutID() {
        return R.layout.tl_topic_container_view;
    }

    public void setTopic(final Item item,final String channel,final String fromWhere) {
        // On this early return the previous mItem, mChannel and mFromWhere are kept, since they
        // are assigned only after this check.
        if (item == null
                || CollectionUtils2.isEmpty(item.getTags())) {
            mFlowLayout.setVisibility(GONE);
            return;
        }
        mItem = item;
        mChannel = channel;
        mFromWhere = fromWhere;

        // getTags is called a second time here, so a null or empty result from this call also
        // hides the layout.
        List<TopicItem> list = item.getTags();

        if (list == null || list.size() <= 0) {
            mFlowLayout.setVisibility(GONE);
            return;
        }

        // One name per tag in list order, so index i here matches index i in the TopicItem list
        // used by setData.
        final List<String> strList = new ArrayList<String>();

        for (int i = 0; i < list.size(); i++) {
            strList.add(list.get(i).getTpname());
        }

        if (strList.size() > 0) {
            mFlowLayout.setVisibility(VISIBLE);
            setData(strList, list, item);
        } else {
            mFlowLayout.setVisibility(GONE);
        }
    }

    private void setData(List<String> strList, final List<TopicItem> itemList, final Item item) {
        // Clears the labels from any earlier bind before adding new ones, so a recycled view does
        // not pile up tags.
        mFlowLayout.removeAllViews();

        // Only the size of showList is used; because preMeasure keeps a leading prefix, indices 0
        // to size-1 still line up with strList and itemList.
        ArrayList<String> showList = preMeasure(strList);

        for (int i = 0; i < showList.size(); ++i) {
            if (mFlowLayout != null) {
               TextView textView = generateTextView(strList.get(i));
                initTextView(textView, itemList.get(i), item);
                if(textView!=null) {
                    mFlowLayout.addView(textView);
                }
                // Called for each shown tag after it is added, even when its TextView is null; the
                // body is empty in this class and it is public, so a subclass can override it.
                setTagElementInfo(textView,itemList.get(i));
            }
        }
    }

    public void setTagElementInfo(View view,TopicItem tag) {

    }

    private void initTextView(TextView textView, final TopicItem topicItem, final Item item) {
        if (textView == null) {
            return;
        }

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump takes the topic id and the TopicItem captured for this label, plus the
                // current mChannel and mFromWhere.
                RouterBridgeHolder.getBridge().route(ActivityRouteKey.topic, new TopicJump(v.getContext(), topicItem.getTpid(), mChannel, mFromWhere,topicItem), null);
                ClickReporter.getInstance().report(v);
            }
        });
    }



    /**
     * 估算最多 mMaxLine 行内能放下的tag
     */
    private ArrayList<String> preMeasure(List<String> contentList) {
        ArrayList<String> showList = new ArrayList<String>();
        // Returns an empty list here, which leaves the FlowLayout visible but with no labels.
        if (mFlowLayout == null || mContext == null) {
            return showList;
        }

        int lineWidthTotal = 0;
        int numPerLine = 1;
        int numTotal = contentList.size();
        int screenWidth = DeviceConfig.getScreenWidth();
        int tagHorizontalSpace = mContext.getResources().getDimensionPixelSize(R.dimen.flowLayout_horizontal_spacing);

        // Row width is the screen width minus this view's horizontal padding, not the FlowLayout's
        // measured width, so the count is an estimate.
        screenWidth = screenWidth - getPaddingLeft() - getPaddingRight();

        for (int i = 0; i < contentList.size(); ++i) {
            TextView tagTv = generateTextView(contentList.get(i));
            // Each label is measured unconstrained to its natural width, and the horizontal tag
            // spacing is added to it.
            int wMS = MeasureSpec.makeMeasureSpec(1073741823, MeasureSpec.AT_MOST);
            int hMs = MeasureSpec.makeMeasureSpec(1073741823, MeasureSpec.AT_MOST);
            if (tagTv == null) {
                continue;
            }
            tagTv.measure(wMS, hMs);
            int itemW = tagTv.getMeasuredWidth() + tagHorizontalSpace;
            lineWidthTotal += itemW;

            // A row breaks once the running width reaches the limit. Example: limit 1000, widths
            // with spacing 400, 400, 300 give totals 400, 800, then 1100, so the third tag starts
            // row 2 with a running total of 300.
            if (lineWidthTotal >= screenWidth) {
                lineWidthTotal = itemW;
                numPerLine++;
                // When the row count passes mMaxLine at tag i, numTotal becomes i, keeping tags 0
                // to i-1; if no break passes the cap, all tags are kept.
                if (numPerLine > mMaxLine) {
                    numTotal = i;
                    break;
                }
            }
        }

        for (int i = 0; i < numTotal; i++) {
            showList.add(contentList.get(i));
        }

        return showList;
    }

    private TextView generateTextView(String content) {
        // Null or empty names yield no view; preMeasure skips them when measuring and setData
        // skips adding them.
        if (StringUtils.isNullOrEmpty(content)) {
            return null;
        }

        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_topic_label_item, null, false);
        textView.setText(content);
        // The name is also stored as the view tag.
        textView.setTag(content);
        return textView;
    }
}
