/*
 * Binds an album-type Item and its TopicItem into a CommonChannelView. It shows the topic name at
 * size 14 and a works count, and hides both the focus and enter buttons. Under the name it shows
 * either a reason with a tappable edit link or a plain label. It stores topic, channelId and
 * currentItem in fields inherited from TopicCard and BaseFocusCard. Taps on the root or enter
 * button open the item's detail page only when the layout fills its parent.
 */
package app.feed.focus.card;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.focus.CommonChannelView;
import com.tencent.news.ui.listitem.common.focus.CommonUserView;
import com.tencent.news.ui.view.CustomFocusBtn;

import androidx.annotation.NonNull;

import app.platform.base.util.CollectionUtils;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.album.edit.EditCallbackRegistry;
import app.guest.focus.favor.album.cache.FavorCacheManager;
import report.api.click.ClickReporter;

// 专辑频道卡片
public class AlbumChannelCard extends TopicCard {
    /**
     * Stays null when the constructor gets a view that is not a CommonChannelView, and bind then
     * returns without touching any view.
     */
    public CommonChannelView channelView;

    public AlbumChannelCard(CommonUserView userView) {
        super(userView);
        if (userView instanceof CommonChannelView)
            this.channelView = (CommonChannelView) userView;
    }

    /**
     * Only a non-null Item whose isAlbumType is true matches; a bare TopicItem or any other type
     * returns false.
     */
    @Override
    public boolean accepts(Object data) {
        if (null != data) {
            if (data instanceof Item)
                return ((Item) data).isAlbumType();
        }
        return false;
    }

    @Override
    public void bind(Object object, String pageName, final String channel, final Item newsItem) {
        // The data object must be a TopicItem, while newsItem is kept separately because the
        // detail intent and the count helpers read from it.
        if (null == object || !(object instanceof TopicItem) || channelView == null) return;

        currentItem = newsItem;

        topic = (TopicItem) object;
        this.channelId = channel;
        String tpName = StringUtils.nullToEmpty(topic.getTpname());
        ViewUtils.setText(channelView.mMediaNameTv, tpName);

        int titleSize = 14;
        ViewUtils.setTextSize(channelView.mMediaNameTv, titleSize);
        // The count is the largest of three sources: with 3 cached follows, 5 news-list entries
        // and a pub count of 12, the text becomes "作品 " plus formatCount(12).
        ViewUtils.setText(channelView.mWorksCountTv, "作品 " + StringUtils.formatCount(getMaxCount(newsItem)));
        ViewUtils.setVisibility(channelView.mFocusBtn, View.GONE);
        ViewUtils.setVisibility(channelView.mEnterBtn, View.GONE);
        ViewUtils.setVisibility(channelView.mWorksCountTv, View.VISIBLE);
        View.OnClickListener openChannelDetailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is only installed below when fillParent is true, so the inner
                // check passes whenever it fires; the click is reported either way.
                if (channelView.layoutParam == null || channelView.layoutParam.fillParent) {
                    Intent intent = ListItemHelper.createDetailIntent(channelView.mContext, newsItem, channelId, newsItem.getTitle(), 0);
                    channelView.mContext.startActivity(intent);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        };


        // Clearing the listeners in the other branch stops listeners set by an earlier bind of
        // this view from firing.
        if ((channelView.layoutParam != null && channelView.layoutParam.fillParent)) {
            channelView.mEnterBtn.setOnClickListener(openChannelDetailListener);
            channelView.mRoot.setOnClickListener(openChannelDetailListener);
        } else {
            channelView.mEnterBtn.setOnClickListener(null);
            channelView.mRoot.setOnClickListener(null);
        }
        if (channelView != null) {
            // A non-empty reason takes precedence; the label is only considered when the reason is
            // empty, so at most one of the two text views is visible.
            if (StringUtils.isEmpty(topic.reason)) {
                channelView.mReasonTv.setVisibility(View.GONE);
                if (StringUtils.isEmpty(topic.labelName)) {
                    channelView.mLabelTv.setVisibility(View.GONE);
                } else {
                    channelView.mLabelTv.setVisibility(View.VISIBLE);
                    channelView.mLabelTv.setText(topic.labelName);
                }
            } else {
                String reason = topic.reason;
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append("(").append(reason).append("，建议修改)");
                // 可点击区域为"建议修改"四个字
                int start = reason.length() + 2;
                int end = start + 4;
                sb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(@NonNull View widget) {
                        EditCallbackRegistry.getInstance().launchEditor(channelView.getContext(), topic.getTpid(), topic.getTpname(), null);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Paints the link in the b_normal color and drops the default span
                        // underline.
                        ds.setColor(channelView.getContext().getResources().getColor(R.color.b_normal));
                        ds.setUnderlineText(false);
                    }
                }, start, end, 0);
                channelView.mLabelTv.setVisibility(View.GONE);
                channelView.mReasonTv.setVisibility(View.VISIBLE);
                // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan;
                // without it the edit link would not respond.
                channelView.mReasonTv.setMovementMethod(LinkMovementMethod.getInstance());
                channelView.mReasonTv.setText(sb);

            }
        }
    }


    @Override
    public void refresh() {
        // Replaces the base refresh and only keeps the focus button hidden, so no focus-state sync
        // or reLayout happens for this card.
        CustomFocusBtn focusBtn = channelView.mFocusBtn;
        if (null != focusBtn) {
            ViewUtils.setVisibility(focusBtn, View.GONE);
        }

    }

    private int getMaxCount(Item item) {
        // Takes the largest of the three counts, and each helper returns 0 when its source is
        // missing.
        return Math.max(Math.max(getTopicFollowCount(item), getNewsListCount(item)), getPubCount(item));
    }

    private int getTopicFollowCount(Item item) {
        if (item != null && item.topicItem != null) {
            // The follow count comes from the favor cache, keyed by the topic id of the item's own
            // topicItem.
            return FavorCacheManager.getInstance().getItemCount(item.topicItem.getTpid());
        } else {
            return 0;
        }
    }

    private int getNewsListCount(Item item) {
        if (item != null && item.getNewsModule() != null && !CollectionUtils.isEmpty(item.getNewsModule().getNewslist())) {
            // An empty or missing news list counts as 0.
            return CollectionUtils.sizeOf(item.getNewsModule().getNewslist());
        } else {
            return 0;
        }
    }

    private int getPubCount(Item item) {
        if (item != null && item.topicItem != null) {
            // The pub count is stored as a string on the topic and parsed here.
            return Integer.parseInt(item.topicItem.getPubCount());
        } else {
            return 0;
        }
    }
}
