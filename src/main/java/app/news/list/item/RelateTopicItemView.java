/*
 * Renders a related-topic cell in a news detail list: the topic name and join count, the author or
 * channel of an attached content item with an avatar, and that item's text. bindItem acts only on
 * a NewsDetailItem, taking its first topic and its extra content item. It keeps topicId, newsId
 * and topicItem in fields: exposure is reported when the topic id changes, and join-count
 * write-back events update the matching topic. Clicking the row opens the topic and reports a
 * click event with the stored ids.
 */
package app.news.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.topic.view.FocusTopicView;

import app.valtalio.CommonParams;
import app.list.item.GuestUtils;
import app.media.player.LetterAvatarDrawable;
import app.topic.report2.TopicNavigator;
import app.report2.ItemExposeReporter;
import app.textsize.TextSizeHelper;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

/**
 * 新版相关话题
 */

public class RelateTopicItemView extends BaseListItemView {

    public TextView topicTagView;
    public TextView topicNameView;
    public TextView joinCountView;
    public TextView mediaNameView;
    public RoundedAsyncImageView mediaIconView;
    public View mediaCircleView;
    public TextView contentView;
    /**
     * Ids of the last bound topic and its detail item; they are sent with the exposure and click
     * events, and topicId is matched against write-back events.
     */
    public String newsId;
    public String topicId;
    public TopicItem topicItem;
    /**
     * Reset to false when a new topic id is bound; reportExposure returns early while it is true.
     */
    public boolean exposed;

    public RelateTopicItemView(Context context) {
        super(context);
        topicTagView = rootLayout.findViewById(R.id.topic_tag);
        topicNameView = rootLayout.findViewById(R.id.topic_name);
        joinCountView = rootLayout.findViewById(R.id.topic_join_count);
        mediaNameView = rootLayout.findViewById(R.id.item_media_name);
        mediaIconView = rootLayout.findViewById(R.id.item_media_icon);
        mediaCircleView = rootLayout.findViewById(R.id.item_media_icon_outer_circle);
        contentView = rootLayout.findViewById(R.id.item_content);
    }

    private void bindMediaInfo(Item item) {
        if (item == null) {
            return;
        }
        // Comment posts, answers, and items that carry a card or user info show the guest's name
        // and avatar; all other items fall back to the channel name.
        boolean bindGuest = item.isCommentWeiBo() || item.isAnswer() || item.card != null || item.userInfo != null;
        if (bindGuest) {
            bindGuestInfo(item);
        } else {
            bindChannelName(item);
        }
    }

    private void bindChannelName(Item item) {
        // Prefers chlname, then uinnick, and applyMediaName supplies further defaults. The icon is
        // then loaded with an empty URL, so it becomes a letter avatar of the resulting name.
        String media = "";
        if (!TextUtils.isEmpty(item.chlname)) {
            media = applyMediaName(item.chlname);
        } else {
            media = applyMediaName(item.uinnick);
        }
        loadMediaIcon("", media);
    }

    private void bindGuestInfo(Item item) {
        GuestInfo guest = GuestUtils.getGuestFromItem(item);
        if (guest == null) {
            return;
        }
        String name = applyMediaName(guest.getNick());
        // The corner style is applied only when a remote head URL was loaded, which is when
        // loadMediaIcon returns true.
        if (loadMediaIcon(guest.getHead_url(), name)) {
            FocusTopicView.setIconCornerStyle(mediaIconView, true);
        }
    }

    /**
     * 设置媒体头像
     *
     * @return 是否加载了头像
     */
    private boolean loadMediaIcon(String mediaIcon, String mediaName) {
        // With no URL, an empty name shows the theme's default head image and a non-empty name
        // draws a LetterAvatarDrawable sized from dimens S15 and D27; both cases return false.
        // With a URL, the image loads with the default head as placeholder and returns true.
        if (mediaIconView == null) {
            return false;
        }
        if (StringUtils.isEmpty(mediaIcon)) {
            if (TextUtils.isEmpty(mediaName))  {
                mediaIconView.setVisibility(View.VISIBLE);
                mediaIconView.setUrl("", ImageType.SMALL_IMAGE, themeManager.getNightResourceId(context, R.drawable.user_center_head_icon));
            } else {
                int size = MobileUtil.getDimensionPixelSize2(com.tencent.R.dimen.S15);
                int textSize = MobileUtil.getDimensionPixelSize2(com.tencent.R.dimen.D27);
                LetterAvatarDrawable drawable = new LetterAvatarDrawable(mediaName, textSize, size);
                mediaIconView.setImageDrawable(drawable);
            }
            return false;
        } else {
            mediaIconView.setVisibility(View.VISIBLE);
            ThemeManager tme = ThemeManager.getInstance();
            tme.usesAlternateTheme();
            mediaIconView.setUrl(mediaIcon, ImageType.SMALL_IMAGE, themeManager.getNightResourceId(context, R.drawable.user_center_head_icon));
            return true;
        }
    }

    /**
     * 加载媒体名称
     */
    private String applyMediaName(String mediaName) {
        // Falls back in order: the given name, then the source of currentItem (the bound row item,
        // not the content item), then a fixed default name. For example, a null name with source
        // "X" sets and returns "X".
        if (!StringUtils.isEmpty(mediaName)) {
            ViewUtils.setText(mediaNameView, mediaName);
        } else if (!StringUtils.isEmpty(currentItem.getSource())) {
            mediaName = currentItem.getSource();
            ViewUtils.setText(mediaNameView, mediaName);
        } else {
            mediaName = "腾讯新闻";
            ViewUtils.setText(mediaNameView, mediaName);
        }
        return mediaName;
    }

    @Override
    public void applyTheme() {
        themeManager.setViewBackground(context, rootLayout, R.drawable.webview_list_item_bg_selector);
        themeManager.setViewBackgroundResource(context, topicTagView, R.drawable.round_rect_bg_ffdb01);
        themeManager.setTextColor(context, topicNameView, com.tencent.R.color.text_color_222222);
        themeManager.setTextColor(context, joinCountView, com.tencent.R.color.text_color_848e98);
        themeManager.setTextColor(context, mediaNameView, com.tencent.R.color.text_color_222222);
        themeManager.setTextColor(context, contentView, com.tencent.R.color.text_color_222222);
        themeManager.setViewBackgroundResource(context, mediaCircleView, R.drawable.round_stroke_ffdb01);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_extra_single_relate_topic;
    }

    private void reportClickEvent() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.setProperty("newsID", newsId);
        properties.setProperty("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_news_detail_cell_click", properties);
    }

    private void reportExposure() {
        // Otherwise sends a forced exposure event with the stored newsId and topicId.
        if (exposed) return;
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.setProperty("newsID", newsId);
        properties.setProperty("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_news_detail_cell_exposure", properties);
    }

    public String getContentText(Item item) {
        if (item == null) {
            return "";
        }
        // Comment posts use the reply text after normalizing, trimming and collapsing whitespace.
        // Post titles with line breaks have the newlines removed outright, so "a\nb" gives "ab".
        // Every other item uses getMatchTitleAfterBreak, and a null item gives "".
        if (item.isCommentWeiBo()) {
            return StringUtils.collapseWhitespace(StringUtils.trimText(StringUtils.normalizeText(item.getCommentData().getReplyContent())));
        }
        if (item.isWeiBo() && item.getTitle().indexOf("\n") >= 0) {
            return item.getTitle().replace("\n", "");
        }
        return item.getMatchTitleAfterBreak();
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        if (item != null && item instanceof NewsDetailItem) {
            NewsDetailItem detailItem = (NewsDetailItem) item;
            TopicItem topic = detailItem.mTopicItems.get(0);
            topicItem = topic;
            if (topicItem != null) {
                // Two full-width spaces (U+3000) indent the topic name by two CJK character
                // widths.
                String text = "\u3000\u3000" + topic.getTpname();
                topicNameView.setText(text);
                updateJoinCount();
                String curTopicId = topic.getTpid();
                // The stored ids and the exposure event change only when the topic id differs from
                // the last bound one, so rebinding the same topic adds nothing here; a null id
                // keeps the old ids.
                if (curTopicId != null && !curTopicId.equals(topicId)) {
                    topicId = curTopicId;
                    newsId = detailItem.getId();
                    exposed = false;
                    reportExposure();
                }
                // Unlike the event above, this per-item exposure request is built and sent on
                // every bind that has a topic.
                ItemExposeReporter.getInstance().newTopicExposeRequest(topic, channel, position, "detail", "relate_topic", true).report();
            }
            Item contentItem = detailItem.mNewsExtraItem;
            bindMediaInfo(contentItem);
            contentView.setText(getContentText(contentItem));
            // Text size follows the user's title font scale: scale 1.2 on a 48px S16 dimension
            // gives 57.6px, set in pixels so no density scaling is added.
            float scale = TextSizeHelper.getTitleFontScale();
            float textSize = scale * context.getResources().getDimensionPixelSize(com.tencent.R.dimen.S16);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // A new listener each bind captures this bind's topic; the click report then uses the
            // ids held in fields.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseListItemView itemView = RelateTopicItemView.this;
                    TopicNavigator.openTopic(topic, itemView.context, itemView.channel, "");
                    handleTopicClick(RelateTopicItemView.this);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        // The theme is reapplied on every bind, including when the item is not a NewsDetailItem.
        applyTheme();
    }

    public static void handleTopicClick(RelateTopicItemView holder) {
        holder.reportClickEvent();
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // Reacts only to joinCount events whose text equals the bound topicId; it writes the count
        // into the held TopicItem and redraws the label.
        if (event == null || joinCountView == null) {
            return;
        }
        if (ListWriteBackEvent.ActionType.joinCount.equals(event.getActionType()) &&
                StringUtils.isSameText(topicId, event.getText())) {
            if (topicItem != null) {
                topicItem.setTpjoincount(event.getCount());
                updateJoinCount();
            }
        }
    }

    private void updateJoinCount() {
        if (topicItem != null) {
            String text = StringUtils.formatNumber(topicItem.getTpjoincount()) + "参与";
            joinCountView.setText(text);
        }
    }
}
