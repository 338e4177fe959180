/*
 * Binds a search-result tag row: the tag name wrapped in hash signs and highlighted, a
 * follower-count line and a follow button. onBindData wraps the item's tag in a MediaDataWrapper
 * kept in mediaData, then asks MediaDataHelper for a focus handler that drives the button.
 * updateSubCount rebuilds the count line in three places: at bind, on each focus callback, and
 * when a tag follow write-back event arrives. Write-back handling reads mediaData and focusHandler
 * from the most recent bind.
 */
package app.search.result.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.list.cell.BaseViewHolder;
import app.list.item.MediaDataHelper;
import app.search.result.item.SearchTagItem;
import app.search.slide.SearchTextHighlighter;
import app.valtalio.BossReportBuilder;
import app.news.core.video.focus.VisibilityListener;
import app.topic.focus.FocusButtonBase;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import search.follow.FollowParams;

import androidx.annotation.CallSuper;

public class SearchTagHolder extends BaseViewHolder<SearchTagItem> {
    public TextView titleView;
    public TextView subCountView;
    public CustomFocusBtn focusButton;

    /**
     * Built at every bind, even when the tag is null; write-back events reuse it to recompute the
     * count.
     */
    public MediaDataWrapper mediaData;
    /**
     * Null until a bind with a non-null tag receives a handler from MediaDataHelper.
     */
    public FocusButtonBase focusHandler;

    public SearchTagHolder(View itemView) {
        super(itemView);

        titleView = (TextView) $(R.id.search_tag_title);
        subCountView = (TextView) $(R.id.search_tag_sub_count);
        focusButton = (CustomFocusBtn) $(R.id.search_tag_focus_btn);
    }

    @CallSuper
    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // Only follow events for tags are handled here; other action or media types get the base
        // behavior alone.
        if (event.getActionType() == ListWriteBackEvent.ActionType.focusMedia
                && event.getMediaType() == ListWriteBackEvent.MediaType.tag) {
            updateSubCount(mediaData);
            if (focusHandler != null) {
                focusHandler.refreshFocus();
            }
        }
    }

    @Override
    public void onBindData(final SearchTagItem item) {
        final TagItem tagItem = item.tagItem;
        mediaData = new MediaDataWrapper().withTag(tagItem);

        if (tagItem != null) {

            // Trimming comes before wrapping, so a name " music " shows as "#music#".
            String title = "#" + tagItem.getTagname().trim() + "#";
            SpannableStringBuilder highlightTitle = SearchTextHighlighter.getInstance().highlight(title);
            // Falls back to the plain title when the highlighter returns null.
            ViewUtils.setText(titleView, highlightTitle != null ? highlightTitle : title);
            CustomTextView.refreshTextSize(getContext(), titleView);

            updateSubCount(mediaData);
            focusHandler = MediaDataHelper.createMediaView(getContext(), focusButton, mediaData);
            if (focusHandler != null) {
                // On each change the callback reruns the count and sends a page-focus report keyed
                // by "tag" and the tag name, then a session event carrying the item's extra
                // params.
                focusHandler.setFocusCallback(new VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        updateSubCount(mediaData);

                        BossReportBuilder bossReportBuilder = BossSearchHelper.reportPageFocus("tag", tagItem.getTagname(), visible);
                        BossSearchHelper.reportSessionWithExtra("focus_btn_click", new FollowParams(bossReportBuilder.getProperties(), true),
                                BossSearchHelper.buildExtraParams(item));
                    }
                });

                // Taps pass through ClickUtils.throttleClick with an interval of 1000 before they
                // reach the focus handler.
                focusButton.setOnClickListener(ClickUtils.throttleClick(focusHandler, 1000));
            }
        }
    }

    /**
     * The count is the join count plus one when followed. A join count of 41 while followed shows
     * the formatted 42 and the label. A total of 0 leaves the text empty and hides the view.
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
            text = followCount + "关注";
        }

        // Visibility follows the text, so an empty count collapses the view instead of leaving a
        // blank line.
        ViewUtils.setVisibility(subCountView, StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        ViewUtils.setText(subCountView, text);
    }

    @Override
    public void onApplyTheme(Context context, SearchTagItem item, ThemeManager tm) {
        // The same color is given for both modes, so these views look alike in either theme.
        tm.setTextColorForMode(titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        tm.setTextColorForMode(subCountView, com.tencent.R.color.color_848e98, com.tencent.R.color.color_848e98);
    }
}
