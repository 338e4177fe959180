/*
 * Binds a search-result topic row: icon, highlighted name, a line with participant count and
 * creation time, an optional description, and a follow button. onBindData wraps the topic in a
 * MediaDataWrapper, stores it in boundMediaData, and creates the focus handler. It passes the
 * host's root view when the operator handler is an ItemHost. updateSubCount rebuilds the count
 * line at bind, on each focus callback, and on topic follow write-back events. The count refresh
 * on write-back is skipped until a bind with a non-null topic has stored the wrapper.
 */
package app.search.result.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.list.cell.BaseViewHolder;
import app.list.cell.ItemHost;
import app.list.item.MediaDataHelper;
import app.search.result.item.SearchTopicItem;
import app.search.slide.SearchTextHighlighter;
import app.valtalio.BossReportBuilder;
import app.news.core.video.focus.VisibilityListener;
import app.topic.focus.FocusButtonBase;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import search.follow.FollowParams;

public class SearchTopicHolder extends BaseViewHolder<SearchTopicItem> {

    public AsyncImageView iconView;
    public TextView titleView;
    public TextView subCountView;
    public TextView descView;
    public CustomFocusBtn focusButton;
    /**
     * The bound mediaData is kept in boundMediaData, so write-back events refresh both the button
     * and the count line.
     */
    public FocusButtonBase focusHandler;
    /**
     * Set only by a bind whose topic is non-null; the write-back handler checks it for null before
     * use.
     */
    private MediaDataWrapper boundMediaData;

    public SearchTopicHolder(View itemView) {
        super(itemView);

        iconView = (AsyncImageView) $(R.id.search_topic_icon);
        titleView = (TextView) $(R.id.search_topic_title);
        subCountView = (TextView) $(R.id.search_topic_subcount);
        descView = (TextView) $(R.id.search_topic_desc);
        focusButton = (CustomFocusBtn) $(R.id.search_topic_focus_btn);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        if (event.getActionType() == ListWriteBackEvent.ActionType.focusMedia
                && event.getMediaType() == ListWriteBackEvent.MediaType.topic) {
            if (focusHandler != null) {
                focusHandler.refreshFocus();
            }
            if (boundMediaData != null) {
                updateSubCount(boundMediaData);
            }
        }
    }

    @Override
    public void onBindData(final SearchTopicItem item) {
        final TopicItem topicItem = item.topicItem;
        if (topicItem != null) {
            final MediaDataWrapper mediaData = new MediaDataWrapper();
            mediaData.topic = topicItem;
            boundMediaData = mediaData;

            MediaDataHelper.loadAvatar(iconView, topicItem.getIcon(), false);
            ViewUtils.setText(titleView, SearchTextHighlighter.highlightOrRaw(topicItem.getTpname()));
            updateSubCount(mediaData);

            // Stays null when there is no operator handler or it is not an ItemHost, and the
            // helper is then called with a null group.
            ViewGroup rawContainer = null;
            if (getOperatorHandler() != null && getOperatorHandler() instanceof ItemHost) {
                final ItemHost itemHost = (ItemHost) getOperatorHandler();
                rawContainer = itemHost.getRootView();
            }

            focusHandler = MediaDataHelper.createMediaViewWithGroup(getContext(), focusButton, mediaData, rawContainer);
            if (focusHandler != null) {
                focusHandler.setFocusCallback(new VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        updateSubCount(mediaData);

                        // Unlike the tag row, this report is keyed by the topic id rather than its
                        // name.
                        BossReportBuilder bossReportBuilder = BossSearchHelper.reportPageFocus("topic", topicItem.getTpid(), visible);
                        BossSearchHelper.reportSessionWithExtra("focus_btn_click", new FollowParams(bossReportBuilder.getProperties(), true),
                                BossSearchHelper.buildExtraParams(item));
                    }
                });
                focusButton.setOnClickListener(ClickUtils.throttleClick(focusHandler, 1000));
            }

            //描述
            if (item.tabInfo.isTopicTab() && !TextUtils.isEmpty(topicItem.getDesc())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(topicItem.getDesc());
            } else {
                descView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The line is the count part followed by the formatted creation time. Followed with a join
     * count of 9, it reads the formatted 10, the label, two spaces, then the date. With a total of
     * 0, only the date remains.
     */
    private void updateSubCount(MediaDataWrapper mediaData) {
        int subCount = MediaDataHelper.getJoinCount(mediaData);
        // 已关注时把自己计入人数
        if (MediaDataHelper.isFollowed(mediaData)) {
            subCount += 1;
        }

        String text = "";
        if (subCount > 0) {
            String followCount = StringUtils.formatCount(subCount);
            text += followCount + "参与  ";
        }

        // The date part is appended whenever the wrapper holds a topic, even when the count part
        // is empty.
        final TopicItem topic = mediaData != null ? mediaData.topic : null;
        if (topic != null) {
            String dateStr = StringUtils.formatCtime(topic.getCtime());
            text += dateStr;
        }

        // The view is hidden only when both the count part and the date part are empty.
        ViewUtils.setVisibility(subCountView, StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        ViewUtils.setText(subCountView, text);
    }

    @Override
    public void onApplyTheme(Context context, SearchTopicItem item, ThemeManager tm) {
        tm.setTextColorForMode(titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        // Title and count lines use one color for both modes; the description uses the same color
        // as the count.
        tm.setTextColorForMode(subCountView, com.tencent.R.color.color_848e98, com.tencent.R.color.color_848e98);
        tm.setTextColorForMode(descView, com.tencent.R.color.color_848e98, com.tencent.R.color.color_848e98);
    }
}
