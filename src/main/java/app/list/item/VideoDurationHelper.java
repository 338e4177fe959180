/*
 * Builds the play-count and duration label on video list cards and keeps a local play-count cache
 * in step with the item's own count. getPlayCount takes the larger of the cached and item counts
 * and writes the item count back when it is higher; bindDurationView formats that count with the
 * duration and shows or hides the view.
 */
package app.list.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.device.ThemeColorApplier;
import app.welmemex.KkSyncCache;
import app.log.upload.UploadLog;
import app.netutil.StringUtils;
import app.util.ViewUtils;

public class VideoDurationHelper {
    public  static int getPlayCount(Item info) {
        if (info == null) return 0;
        // Cached and item texts are both parsed with 0 as the fallback, so unparsable text counts
        // as zero.
        String cachePlayCount = KkSyncCache.getInstance().getPlayCountText(info.getVideoVid());
        String serverPlayCount = null;
        if (info.getPlayVideoInfo() != null) {
            serverPlayCount = info.getPlayVideoInfo().playcount;
        } else {
            // No play info counts as zero, so the cached value wins.
            serverPlayCount = "0";
        }

        int iCachePlayCount = StringUtils.toIntOrDefault(cachePlayCount, 0);
        int iServerPlayCount = StringUtils.toIntOrDefault(serverPlayCount, 0);

        // The cache only moves up: cache 120 and item 300 saves and returns 300, while cache 300
        // and item 120 returns 300 and writes nothing.
        if (iCachePlayCount < iServerPlayCount) {
            KkSyncCache.getInstance().savePlayCount(info.getVideoVid(), iServerPlayCount);
            return iServerPlayCount;
        }
        return iCachePlayCount;
    }

    public static void bindDurationView(TextView view, Item item) {
        if (view == null) return;

        if (item != null && ListItemHelper.isVideoOrLiveItem(item)) {
            // Live items return before the view is touched, so it keeps whatever text and
            // visibility it had.
            if (ListItemHelper.isLiveItem(item)) {
                //不显示直播时长，直接返回。
                return;
            }

            int iPlayCount = getPlayCount(item);

            String strDuration = item.getVideoChannel().getVideo().getDuration();

            String strText = "";

            //播放量优先
            if (iPlayCount > 0) {
                // With a count, the text starts with the formatted count and the view icon is set;
                // a non-empty duration follows after " 丨 ".
                strText = strText + StringUtils.formatCount(iPlayCount);
                ViewUtils.setCompoundDrawablesSimple(view, R.drawable.video_icon_see, 4096, 4);
                if (!TextUtils.isEmpty(strDuration)) {
                    strText = strText + " 丨 " + strDuration;
                }
            } else {
                // Without a count the icon is cleared and the text is the duration alone.
                ViewUtils.setCompoundDrawablesSimple(view, 0, 4096, 4);
                if (!TextUtils.isEmpty(strDuration)) {
                    strText = strText + strDuration;
                }
            }

            //如果都没有，就设置为View消失。
            if (StringUtils.isEmpty(strText)) {
                // Empty text also clears the text, drawable and background, so nothing is left
                // over from an earlier bind.
                ViewUtils.setVisibility(view, View.GONE);
                ViewUtils.setText(view, strText);
                ViewUtils.setCompoundDrawablesSimple(view, 0, 4096, 4);
                view.setBackgroundResource(0);
            } else {
                ViewUtils.setVisibility(view, View.VISIBLE);
                ViewUtils.setText(view, strText);
                view.setBackgroundResource(R.drawable.round_bg_4c000000);
            }
            // Runs in both branches, after the text is set.
            ThemeColorApplier.INSTANCE.whiteTextColor(view);

        } else {
            //内容是H5，图文等各种卡片的时候，不应该显示时长。
            ViewUtils.setVisibility(view, View.GONE);
        }
    }

    public static void logVideo(final String tag, final String msgFormat, Object... format) {
        // Every tag is prefixed with the same "ListVideoHelper/" root, so these messages share one
        // tag family in the uploaded log.
        UploadLog.logInfoFormat("ListVideoHelper/" + StringUtils.normalizeTag(tag), msgFormat, format);
    }
}
