/*
 * Builds clickable link text for list items and opens an item's detail page. appendLinkSpans
 * rebuilds a TextView's text in three parts: a "#topic" link in front, then the original text,
 * then an icon link at the end. It swaps that text in only when at least one link was added.
 * openItemDetail checks that the item can be opened and fills a Bundle and an Intent. It starts a
 * prefetch and then starts the activity chosen by ActivityRouter.
 */
package app.topic.link.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.article.meta.ActivityRouter;
import app.detail.simple.cache.DetailPrefetcher;
import app.comment.image.CommentAdapterHelper;
import app.list.item.CenteredImageSpan;
import app.list.item.ItemActionCallback;
import app.media.player.ClickableLinkSpan;
import app.gallator.GallaTorUtil;
import app.topic.click.ItemClickAction;
import app.topic.click.TopicClickAction;
import app.topic.report2.TopicNavigator;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import news.list.base.BaseNewsListFragment;

public class ItemLinkHelper {

    /**
     * Read once, at class load, from dimension resources. Later changes to the resources are not
     * picked up.
     */
    public final static int itemSpacing = DeviceConfig.getDimensionPixelSize2(R.dimen.D5);
    public final static int itemPadding = DeviceConfig.getDimensionPixelSize2(R.dimen.D1);

    public static int getItemSpacing() {
        return itemSpacing;
    }

    /**
     * Returns a color resource id, not a resolved color, and the same id in both themes. Callers
     * such as VoteTitleView pass it to setBackgroundResource.
     */
    public static int getDividerColor() {
        ThemeManager.getInstance().isNightMode();
        return com.tencent.news.R.color.list_divider_backgroud_color;
    }

    public static int getItemPadding() {
        return itemPadding;
    }

    /**
     * A null callback means the click is dropped silently.
     */
    public static void notifyItemClicked(View view, ItemActionCallback operatorHandler, Item item, int position) {
        if (operatorHandler != null) {
            operatorHandler.onItemClick3(view, item, position);
        }
    }

    /**
     * 在textView开头添加链接文字
     *
     * @return 是否添加了链接
     */
    public static boolean appendLinkSpans(TextView tvEvent, Item item, String fromPage, ThemeManager themeHelper, ItemActionCallback operatorHandler) {
        // Only visible views are decorated. On a false return the view's text and settings are
        // left untouched.
        if (tvEvent == null || tvEvent.getVisibility() != View.VISIBLE || themeHelper == null) {
            return false;
        }
        CharSequence originText = tvEvent.getText();
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();

        //依次追加：话题链接、原文本、原文链接
        String source = (operatorHandler == null || operatorHandler.getPresenter() == null) ? "" : operatorHandler.getPresenter().getSource();
        // The topic link is appended while the builder is still empty, so its span starts at index
        // 0 and sits in front of the original text.
        boolean result = appendTopicLink(tvEvent.getContext(), strBuilder, item, fromPage, source, themeHelper);
        strBuilder.append(originText);

        // appendOriginalLink is the left operand so it always runs. With `result ||` first, a
        // successful topic link would short-circuit it and the trailing link would never be added.
        if (appendOriginalLink(tvEvent.getContext(), strBuilder, item, fromPage, themeHelper, operatorHandler) || result) {
            tvEvent.setText(strBuilder);
            // LinkMovementMethod is what routes taps to the ClickableSpans. Setting it makes the
            // TextView focusable, so setFocusable(false) has to come after it. The transparent
            // highlight hides the press tint.
            tvEvent.setMovementMethod(LinkMovementMethod.getInstance());
            tvEvent.setHighlightColor(Color.TRANSPARENT);
            tvEvent.setFocusable(false);
            // Exposure is reported only when a link was actually shown.
            if (operatorHandler != null){
                operatorHandler.onItemExposed(item);
            }
            return true;

        } else {
            return false;
        }

    }


    /**
     * 追加原文链接
     *
     * @return whether link was added
     */
    public static boolean appendOriginalLink(Context context, SpannableStringBuilder strBuilder, Item item, String fromPage, ThemeManager themeHelper, ItemActionCallback operatorHandler) {
        if (!BaseNewsListFragment.isOriginalLinkAllowed(item)) return false;

        // Text color for the link span; the alternate theme swaps in a different color resource.
        int color = context.getResources().getColor(R.color.color_849098);
        if (themeHelper.usesAlternateTheme()) {
            color = context.getResources().getColor(com.tencent.news.R.color.color_7C8187);
        }

        Drawable drawable = Application.getInstance().getResources().getDrawable(com.tencent.news.R.drawable.ico_lj);
        // An ImageSpan draws nothing until its drawable has bounds, so they are set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  // 设置大小
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
        // One ':' placeholder character is appended and covered by the image span, so the icon is
        // drawn in place of that character. For example, with a builder of length 10 the span
        // covers [10, 11).
        int start = strBuilder.length();
        strBuilder.append(':');
        int endPos = strBuilder.length();
        strBuilder.setSpan(imageSpan, start, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The clickable span covers the same one-character range as the icon, so tapping the icon
        // fires ItemClickAction.
        strBuilder.setSpan(new ClickableLinkSpan(color, "原文链接", createOriginalLinkListener(context, item, fromPage, operatorHandler)),
                start, endPos, 0);

        // The trailing space comes after the span's end. With SPAN_INCLUSIVE_EXCLUSIVE it does not
        // join the icon span.
        strBuilder.append(" ");
        return true;
    }

    /**
     * 在文字前追加话题链接
     *
     * @return 是否添加了话题链接
     */
    public static boolean appendTopicLink(Context context, SpannableStringBuilder strBuilder, Item item, final String fromPage, String source, ThemeManager themeHelper) {
        if (item == null) return false;
        // When the item has no TopicItem, one is built from its flat tpid and tpname fields. Both
        // must be non-empty for a link to be added.
        final TopicItem topicItem = item.topicItem == null ? new TopicItem(item.tpid, item.tpname) : item.topicItem;
        if (StringUtils.isEmpty((CharSequence) topicItem.getTpname()) || StringUtils.isEmpty((CharSequence) topicItem.getTpid())) {
            return false;
        }
        themeHelper.usesAlternateTheme();
        // The link color is common_green in either theme.
        int color = context.getResources().getColor(R.color.common_green);

        // For a topic name "abc" the text is "#abc". In an empty builder the span covers [0, 4).
        final String tpName = "#" + topicItem.getTpname();
        // topic tag
        int start = strBuilder.length();
        strBuilder.append(tpName);
        int endPos = strBuilder.length();
        strBuilder.setSpan(new ClickableLinkSpan(color, tpName, createTopicLinkListener(context, item, topicItem, fromPage, source)),
                start, endPos, 0);
        return true;
    }


    public static ClickableLinkSpan.LinkClickListener createOriginalLinkListener(final Context context, final Item item, final String fromPage, final ItemActionCallback operatorHandler){
        return new ItemClickAction(context, item, fromPage, operatorHandler);
    }

    public static ClickableLinkSpan.LinkClickListener createTopicLinkListener(final Context context, final Item item, final TopicItem topicItem, final String fromPage, final String source){
        return new TopicClickAction(context, topicItem, item, fromPage, source);
    }

    /**
     * 进入item的详情页
     *
     * @return 是否打开了详情页
     */
    public static boolean openItemDetail(Context context, String channelId, Item item, int position, String tag, String openFrom, String searchKeyword, String searchNewsId) {
        // Each early return leaves the item and the context untouched, except that these checks
        // run before setChannel mutates the item.
        if (item == null || item.isTopicSectionTitle()) return false;

        if (item.isWeiBo() && !GallaTorUtil.isSendable(item)) return false;
        if (item.isCommentWeiBo() && Comment.isVirtualComment(item.getFirstComment())) return false;
        if (context == null) return false;

        Intent intent = new Intent();
        String newsDetailTitle = item.getChlname();
        Bundle bundle = new Bundle();
        // The item's channel is overwritten before it is parceled into the bundle.
        item.setChannel(channelId);
        bundle.putParcelable("com.tencent.news.detail", item);
        ListItemHelper.setDetailChannel(intent, channelId);
        bundle.putString("com.tencent_news_detail_chlid", channelId);
        bundle.putString("com.tencent.news.newsdetail", newsDetailTitle);
        // The position is 0-based but is stored 1-based as a string, e.g. position 0 becomes "1".
        // The same value goes to the prefetcher.
        bundle.putString("com.tencent_news_list_item", (position + 1) + "");

        if (item.isVideoWeiBo()) {
            bundle.putBoolean("key_from_list", true);
            bundle.putBoolean("key_video_resume_last", true);
        }

        boolean isAlbumItem = item.moduleItemType == 37;
        Class<?> targetActivity = ActivityRouter.getItemActivityClass(item);
        // With no routed activity, nothing is prefetched or started.
        if (targetActivity == null) return false;
        if (targetActivity != null) {
            targetActivity.getName();
        }

        // Answers prefetch their comment detail and every other item prefetches its normal detail.
        // Both happen before startActivity.
        if (item.isAnswer()) {
            Comment comment = item.getAnswerComment();
            DetailPrefetcher.getInstance().prefetchCommentDetail(item, comment, channelId, position, tag);
        } else {
            DetailPrefetcher.getInstance().prefetchDetailWithDefaults(item, channelId, newsDetailTitle, (position + 1) + "", isAlbumItem, false, false);
        }

        if (context instanceof BaseActivity) {
            bundle.putString("new_from_page", ((BaseActivity) context).getPageName());
        }

        if (item.isTopicModulePlaceholderItem()) {
            TopicItem topicItem = item.getNewsModule() != null ? item.getNewsModule().getTopicItem() : null;
            TopicNavigator.fillIntent(intent, topicItem, channelId, tag);
        }

        if (item.isCommentWeiBo()) {
            CommentAdapterHelper.putReplyExtras(intent, item.getFirstComment(), true);
        }

        // Intent.putExtras copies the bundle's current contents. The keys put into the bundle
        // after this call only reach the intent through the second putExtras below.
        intent.putExtras(bundle);
        intent.setClass(context, targetActivity);
        bundle.putString("activity_open_from", openFrom);
        bundle.putBoolean("isFromRssRecommend", false);

        if (!TextUtils.isEmpty(searchKeyword)) {
            bundle.putString("from_search_daily_hot_word", searchKeyword);
            // The news id is joined onto an empty string, so a null id is stored as the text
            // "null".
            bundle.putString("daily_hot_word_direct_into_newsid", "" + searchNewsId);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
        return true;
    }

}
