/*
 * Binds one TopicCell to a row showing the topic name, a rank badge, a participant count, a follow
 * button and a horizontal list of its news items. The constructor looks up views and wires the
 * follow button and item list once; onBindData fills them for each cell, clears the follow offset
 * and reports an exposure. Follow callbacks adjust focusCount so the shown count tracks the user's
 * action without a rebind. Row clicks open the topic. Reports use channelId, the topic id and
 * sourceId, all taken from the cell at bind time.
 */
package vellanor.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.hottopic.multihotlist.list.PullJumpHorizontalListView;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.news.core.video.focus.VisibilityListener;
import app.list.cell.BaseViewHolder;
import app.textsize.TextSizeHelper;
import app.topic.focus.ViewFocusButton;
import app.topic.report2.TopicNavigator;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import vellanor.report.VellaNorTopicsReporter;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class TopicCardViewHolder extends BaseViewHolder<TopicCell> implements View.OnClickListener {

    public TextView topicNameView;
    public TextView sequenceView;
    public TextView joinCountView;
    public CustomFocusBtn focusButton;
    public ViewFocusButton followController;
    public PullJumpHorizontalListView videoList;
    public VellaNorTopicVideoAdapter        videoAdapter;
    public RecyclerView.LayoutManager       layoutManager;
    public View                     dividerView;

    public String           channelId;
    /**
     * Base participant count copied from topic.tpjoincount on each bind.
     */
    public int joinCount;
    /**
     * This is a running offset from follow callbacks: +1 on follow and -1 on unfollow.
     * refreshJoinCount adds it to joinCount. onBindData resets it to 0.
     */
    public int       focusCount;

    public TopicItem topicItem;
    public String    sourceId;

    public TopicCardViewHolder(View rootView) {
        super(rootView);

        topicNameView = $(R.id.topic_name);
        sequenceView = $(R.id.sequence);
        joinCountView = $(R.id.topic_join_count);
        focusButton = $(R.id.focus_btn);
        dividerView = $(R.id.divider);

        // Must run after focusButton is looked up, since the follow controller wraps that view.
        initFocusButton();

        initVideoList();
    }

    private void initVideoList() {
        videoList = $(R.id.topic_video_list);
        layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
        videoList.setLayoutManager(layoutManager);
        videoAdapter = new VellaNorTopicVideoAdapter(itemView.getContext());
        videoList.setAdapter(videoAdapter);
    }

    /**
     * 关注按钮初始化
     */
    public void initFocusButton() {
        DeviceConfig.expandTouchArea(focusButton, DeviceConfig.dpToPx(15));
        if (focusButton != null) {
            focusButton.setFocusBgResId(R.drawable.focus_border_d5dade, R.drawable.grey_corner_bg);
            focusButton.setFocusTextColor(R.color.focus_text_color_line_grey, R
                    .color.focused_text_color_line_grey);
            focusButton.setFocusLeftDrawable(R.drawable.focus_add_line_grey, R
                    .drawable.follow_icon_white);
        }
        followController = new ViewFocusButton(getContext(), null, focusButton);
        followController.setFocusCallback(new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Example: joinCount 10 and a follow makes focusCount 1, so the row shows 11; an
                // unfollow brings it back to 10.
                focusCount = focusCount + (visible ? 1 : -1);
                refreshJoinCount();
                if (visible) {
                    // Only a follow is reported, not an unfollow.
                    VellaNorTopicsReporter.reportTopicFocus(channelId, topicItem
                            .getTpid(), sourceId);
                }
            }
        });
        if (focusButton != null) {
            focusButton.setOnClickListener(followController);
        }
    }

    @Override
    public void onBindData(TopicCell cell) {
        TopicItem topic = cell.topicItem;
        this.topicItem = topic;
        channelId = cell.channelId;
        sourceId = cell.pageType;

        float fontScale = TextSizeHelper.getTitleFontScale();

        String topicName = topic.getTpname();

        ViewUtils.setText(topicNameView, (CharSequence) topicName);
        // Example: a font scale of 1.2 gives 19.2.
        topicNameView.setTextSize(16 * fontScale);

        joinCount = topic.tpjoincount;
        // Cleared before refreshing so a follow offset from the topic previously bound to this
        // recycled row is not carried over.
        focusCount = 0;
        refreshJoinCount();

        followController.bindItem(topic);

        // The cell position is zero-based and drives the rank badge.
        bindSequence(cell.getPosition());

        bindVideoList(topic);

        // onClick reads the fields set above, so it acts on the topic bound most recently.
        itemView.setOnClickListener(this);

        VellaNorTopicsReporter.reportTopicExposure(channelId, topicItem.getTpid(),
                sourceId);
    }

    private void bindVideoList(TopicItem topic) {
        NewsModule newsModule = topic.getNewsModule();
        // With no news module, the adapter is given an empty list so nothing from the previous
        // bind stays shown.
        if (newsModule == null) {
            videoAdapter.setData(new ArrayList<Item>(), topic, channelId, sourceId);
            return;
        }
        List<Item> newslist = newsModule.getNewslist();
        videoAdapter.setData(newslist, topic, channelId, sourceId);
    }

    @Override
    public void onApplyTheme(Context context, TopicCell data, ThemeManager themeManager) {
        themeManager.setTextColorForMode(topicNameView, R.color.color_161a24, R.color.color_161a24);
        themeManager.setTextColorForMode(joinCountView, com.tencent.R.color.color_848e98, com.tencent
                .R.color.color_848e98);
        themeManager.setViewBackgroundColorForMode(dividerView, R.color.global_list_item_divider_color, R.color.global_list_item_divider_color);
    }

    @Override
    public void onClick(View v) {
        // topicItem is null until the first bind, so only the generic click report runs then.
        if (topicItem != null) {
            TopicNavigator.openTopicAggregate(topicItem, getContext());
            VellaNorTopicsReporter.reportTopicClick(channelId, topicItem.getTpid(),
                    sourceId);
        }
        ClickReporter.getInstance().report(v);
    }

    private void refreshJoinCount() {
        // Example: joinCount 0 and an unfollow give -1, which is clamped to 0 and hides the count.
        int count = joinCount + focusCount;
        if (count < 0) {
            count = 0;
        }

        float fontScale = TextSizeHelper.getTitleFontScale();
        // Any count of 1 or more is shown with the participant suffix; 0 removes the view from
        // layout with GONE.
        if (count >= 1) {
            joinCountView.setTextSize(11 * fontScale);
            String text = StringUtils.formatCount(count) + "人参与";
            joinCountView.setText(text);
            joinCountView.setVisibility(View.VISIBLE);
        } else {
            joinCountView.setVisibility(View.GONE);
        }
    }

    /**
     * 序号,前三名使用单独背景
     */
    private void bindSequence(int position) {
        ThemeManager themeManager = ThemeManager.getInstance();
        // Positions 0, 1 and 2 get their own backgrounds and every other position shares one;
        // every branch leaves the badge visible.
        switch (position) {
            case 0:
                themeManager.setViewBackgroundForMode(sequenceView, R.drawable.item_seq_one, R
                        .drawable.item_seq_one);
                sequenceView.setVisibility(View.VISIBLE);
                break;
            case 1:
                themeManager.setViewBackgroundForMode(sequenceView, R.drawable.item_seq_two, R
                        .drawable.item_seq_two);
                sequenceView.setVisibility(View.VISIBLE);
                break;
            case 2:
                themeManager.setViewBackgroundForMode(sequenceView, R.drawable.item_seq_three, R
                        .drawable.item_seq_three);
                sequenceView.setVisibility(View.VISIBLE);
                break;
            default:
                themeManager.setViewBackgroundForMode(sequenceView, R.drawable.item_seq_other, R
                        .drawable.item_seq_other);
                sequenceView.setVisibility(View.VISIBLE);
                break;
        }
        // The badge shows a one-based rank: position 0 displays "1".
        sequenceView.setText("" + (position + 1));
    }
}
