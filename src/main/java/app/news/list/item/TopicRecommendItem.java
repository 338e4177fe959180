/*
 * Shows an item's topics as clickable labels in a flow layout, limited to what fits in two rows.
 * setTopics collects one name per topic and hides the layout when there are none. addTopicViews
 * clears old labels and keeps the leading names that limitTopicNames accepts after measuring each
 * label. Each kept label gets a listener that opens its topic. createTopicView builds the themed
 * labels, both for measuring and for display.
 */
package app.news.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.search.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import app.topic.report2.TopicNavigator;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

public class TopicRecommendItem extends NewsDetailListItem {

    public FlowLayout flowLayout;

    public TopicRecommendItem(Context context) {
        super(context);
        flowLayout = (FlowLayout) rootLayout.findViewById(R.id.container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_extra_topic_recommend;
    }

    @Override
    public void bindDetailItem(NewsDetailItem item) {
        super.bindDetailItem(item);
        // setTopics stores the channel again, here receiving the value the field already holds.
        setTopics(item, channel);
    }

    /**
     * 设置该新闻的tag
     *
     * @param item Item实体类
     */
    public void setTopics(Item item, String channelKey) {
        // Kept for the click listeners, which read it when a label is tapped.
        this.channel = channelKey;
        List<TopicItem> tags = item.topicLists;

        // A null or empty topic list hides the layout, so a reused view does not show stale
        // labels.
        if (tags != null && tags.size() > 0) {
            ArrayList<String> tagNames = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                tagNames.add(tags.get(i).getTpname());
            }
            if (tagNames.size() > 0) {
                flowLayout.setVisibility(View.VISIBLE);
                addTopicViews(tagNames, tags);
            } else {
                flowLayout.setVisibility(View.GONE);
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }
    }

    private ArrayList<String> limitTopicNames(List<String> topicNames) {
        ArrayList<String> topicNameList = new ArrayList<>();
        if ( flowLayout == null ) return topicNameList;

        // Treats the flow layout as spanning the screen; only its own padding is subtracted.
        int flowWith = MobileUtil.getScreenWidth() - flowLayout.getPaddingLeft() - flowLayout.getPaddingRight();
        int availableWith = 0;
        int rowCount = 1;
        int limitCount = topicNames.size();
        int i = 0;
        while (i < topicNames.size()) {
            String tag = topicNames.get(i);
            TextView textView = createTopicView(tag);
            // A very large AT_MOST bound lets each label measure to its natural width.
            int wSpec = View.MeasureSpec.makeMeasureSpec(1073741823,View.MeasureSpec.AT_MOST);
            int hSpec = View.MeasureSpec.makeMeasureSpec(1073741823,View.MeasureSpec.AT_MOST);
            // Blank names make no label and are skipped here, yet they stay counted in the index,
            // so they can still fall inside limitCount.
            if ( textView == null ) {
                ++ i;
                continue;
            }

            textView.measure(wSpec, hSpec);
            int width = textView.getMeasuredWidth();
            availableWith += width;

            // Widths add up until they reach the usable width. The label that crosses it starts
            // the next row, and a third row ends the loop, keeping only the labels before it. With
            // 1000 px usable and labels of 400, 400, 300, 500 and 400, the third label opens row
            // two at 300 and the fifth would open row three, so four names are kept.
            if ( availableWith >= flowWith ) {
                rowCount += 1;
                if ( rowCount > 2 ) {//最大行数限制，后面的排除
                    limitCount = i;
                    break;
                }
                availableWith = width;
            }
            ++ i;
        }

        for (i = 0; i < limitCount; i++) {
            topicNameList.add(topicNames.get(i));
        }

        return topicNameList;

    }

    public void addTopicViews(List<String> topicNames, List<TopicItem> tList) {
        // Old labels are removed first, so rebinding replaces them rather than adding more.
        flowLayout.removeAllViews();
        ArrayList<String> topicNameList = limitTopicNames(topicNames);

        for (int i = 0; i < topicNameList.size(); i++) {
            if ( flowLayout == null ) break;

            final String tag = topicNameList.get(i);
            TextView textView = createTopicView(tag);
            // Topics are matched to names by index. This holds because setTopics builds one name
            // per topic in order and limiting keeps a leading run.
            setTopicClickListener(textView, tList.get(i));
            if ( textView != null ) {
                flowLayout.addView(textView);
            }
        }

    }

    private TextView createTopicView(String tag) {
        // Blank names give null, which callers skip.
        if ( StringUtils.isBlank(tag) ) return null;
        
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_topic_label_item, null, false);
        ThemeManager.getInstance().setTextColor(context, textView, com.tencent.R.color.common_green);
        ViewUtils.setCompoundDrawableRes(textView, R.drawable.video_detail_topic_icon, 4096, 2);
        textView.setText(tag);
        textView.setTag(tag);
        return textView;
    }

    private void setTopicClickListener(TextView textView, final TopicItem item) {
        if ( textView == null ) return;

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // channel is read at click time, so it reflects the latest setTopics call.
                TopicNavigator.openTopic(item, context, channel, "");
                ClickReporter.getInstance().report(v);
            }
        });
    }
}
