/*
 * Static helpers for a weibo detail page built around Item: cleanup when the page closes,
 * visibility checks, filling share text, and grid image sizes. The share methods write a title,
 * image or content only when that field is still empty, so values already on the item are kept.
 * Topic-based text falls back to a TopicItem built from the item's tpid and tpname when the item
 * has no topic.
 */
package app.weibo.detail;

import android.app.Activity;
import android.text.TextUtils;

import app.comment.image.CommentViewHelper;

import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.questions.view.NineGridLayout;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.item.GuestUtils;
import app.gallator.GallaTorUtil;
import app.prefs.ForbiddenCommentNewsStore;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

public class WeiboDetailHelper {

    /**
     * 清理禁评存储，发送中或发送失败的微博关闭页面
     */
    public static void cleanupDetailPage(Item detailItem, Activity activity) {
        if (activity == null || detailItem == null) {
            return;
        }

        if (null != detailItem) {
            // The stored forbidden-comment entry is dropped only if the item is stored, not
            // deleted, and has a comment id other than "-1".
            if (ForbiddenCommentNewsStore.isForbiddenCommentNews(detailItem.getId()) && !detailItem.isDeleteArticle() &&
                    !"-1".equals(detailItem.getCommentid())) {
                //有评论id的情况下，删除存储
                ForbiddenCommentNewsStore.removeForbiddenCommentNews(detailItem.getId());
            }

            // Posts still sending or whose send failed close the page.
            if (WeiBoStatus.NOT_AUDITED_SENDING.getValue() == detailItem.weiboStatus
                    || WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue() == detailItem.weiboStatus) {
                activity.finish();
            }
        }
    }

    /**
     * False for null, for a weibo GallaTorUtil does not mark sendable, and for a comment weibo
     * whose first comment is virtual or failed to publish; true otherwise.
     */
    public static boolean isItemDisplayable(Item detailItem){
        if (null == detailItem) {
            return false;
        }
        if (isWeiboNotVisible(detailItem)) {
            return false;
        }
        if (detailItem.isCommentWeiBo()) {
            if (Comment.isVirtualComment(detailItem.getFirstComment())
                    ||Comment.isErrorPublish(detailItem.getFirstComment())) {
                return false;
            }
        }

        return true;
    }

    public static void fillShareInfo(Item detailItem) {
        // Only weibo items are filled.
        if(detailItem != null && detailItem.isWeiBo()){
            //把item转换成特定的guest info对象
            GuestInfo guestinfo = GuestUtils.getGuestFromItem(detailItem);
            if (null != guestinfo) {
                if (StringUtils.isEmpty(detailItem.getShareTitle())) {
                    // Suffix for video posts; text-and-picture posts use the shorter one. The
                    // title is the nickname truncated to 8 by StringUtils.truncate, then the
                    // suffix, then the title or topic title.
                    String shareTitle = "的视频动态:";
                    if (detailItem.isTextPicWeiBo()) {
                        shareTitle = "的动态:";
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    shareTitle = stringBuilder.append(StringUtils.truncate(guestinfo.getNick(), 8)).append(shareTitle)
                            .append(ListItemHelper.getTitleOrTopicTitle(detailItem)).toString();
                    detailItem.setShareTitle(shareTitle);
                }

                if (StringUtils.isEmpty(detailItem.getShareImg())) {
                    // Share image falls back to the author's avatar URL.
                    detailItem.setShareImg(guestinfo.getHead_url());
                }
            }
            TopicItem topicItem = detailItem.topic;

            if (topicItem == null) {
                topicItem = new TopicItem(detailItem.tpid, detailItem.tpname);
            }
            // Share content is the topic name between hash marks after a fixed prefix, written
            // only when the name is non-empty.
            if (!StringUtils.isEmpty(topicItem.getTpname()) && StringUtils.isEmpty(detailItem.getShareContent())) {
                String shareContent = "来自示例快讯话题#" + topicItem.getTpname() + "#";
                detailItem.setShareContent(shareContent);
            }
        }
    }


    public static boolean isUnauditedWeibo(Item detailItem) {
        return detailItem != null && detailItem.isWeiBo() && !detailItem.isWeiBoAudited();
    }

    /**
     * True for null; false when the item is not an IShow item or GallaTorUtil reports it not under
     * audit; true otherwise.
     */
    public static boolean shouldHide(Item item) {
        if (item == null) {
            return true;
        }
        if(!item.isIShow()){
            return false;
        }
        if(GallaTorUtil.isNotUnderAudit(item)){
            return false;
        }
        return true;
    }

    /**
     * 是否不可见
     */
    public static boolean isWeiboNotVisible(Item cellItem) {
        // Null and non-weibo items count as visible; a weibo is hidden when GallaTorUtil says it
        // is not sendable.
        if (null == cellItem || !cellItem.isWeiBo()) {
            return false;
        }

        boolean shouldHide = !GallaTorUtil.isSendable(cellItem);

        return shouldHide;
    }

    /**
     * 九宫格图片宽度
     */
    public static int getGridImageWidth() {
        // One of three columns: screen width minus both side margins and two gaps, divided by 3.
        // Screen 1080, margin 30, gap 6 gives (1080 - 60 - 12) / 3 = 336.
        float width = ((DeviceConfig.getScreenWidth() - 2 * DeviceConfig.getDimensionPixelSize2(R.dimen
                .recommend_focus_media_global_margin_left) - 2 * NineGridLayout.defaultGap) / 3f);
        return (int) width;
    }

    public static void fillPageJumpShareInfo(Item detailItem) {
        // Only non-weibo items with a page jump type are handled, and fields are filled only when
        // that type is "1".
        if (detailItem == null || detailItem.isWeiBo()) {
            return;
        }
        String pageJumpType = detailItem.getPageJumpType();
        if (TextUtils.isEmpty(pageJumpType)) {
            return;
        }
        boolean isQuestion = "1".equals(pageJumpType);
        //把item转换成特定的guest info对象
        GuestInfo guestinfo = GuestUtils.getGuestFromItem(detailItem);
        if (guestinfo != null && StringUtils.isEmpty(detailItem.getPageJumpShareTitle()) && isQuestion) {
            StringBuilder stringBuilder = new StringBuilder();
            // Title format is the truncated nickname, a colon, then the title or topic title.
            stringBuilder.append(StringUtils.truncate(guestinfo.getNick(), 8)).append(":").append(ListItemHelper.getTitleOrTopicTitle(detailItem));
            String shareTitle = stringBuilder.toString();
            detailItem.setPageJumpShareTitle(shareTitle);
        }
        TopicItem topicItem = detailItem.topic;
        if (topicItem == null) {
            topicItem = new TopicItem(detailItem.tpid, detailItem.tpname);
        }
        if (!StringUtils.isEmpty(topicItem.getTpname()) && StringUtils.isEmpty(detailItem.getPageJumpShareContent()) && isQuestion) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("来自示例快讯话题#").append(topicItem.getTpname()).append("#");
            String shareContent = stringBuilder.toString();
            detailItem.setPageJumpShareContent(shareContent);
        }
    }

    public static int getGridImageDoubleWidth() {
        // Two column widths with no gap added: with the numbers above, 1008 / 3 * 2 = 672.
        float width = ((DeviceConfig.getScreenWidth() - 2 * DeviceConfig.getDimensionPixelSize2(R.dimen
                .recommend_focus_media_global_margin_left) - 2 * NineGridLayout.defaultGap) / 3f * 2);
        return (int) width;
    }

    /**
     * The item's comments are closed: deleted, in the forbidden-comment store, or without a
     * comment id.
     */
    public static boolean isCommentForbidden(Item item) {
        return CommentViewHelper.isInvalidArticle(item);
    }

    public static boolean isWeiboItem(Item item) {
        // No null check here, unlike the other helpers, so the item must be non-null.
        return item.isWeiBo();
    }
}
