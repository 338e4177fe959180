package app.base.news.feedback;

import android.content.Context;

import com.tencent.news.module.comment.utils.ReportCommentUtil;

/**
 * Reports a danmu of a live page.
 */
public class DanmuReportHelper {

    /**
     * A danmu is a reply in the live's comment thread (commentId), so it is reported by its reply
     * id the way a comment is; the outcome shows as a toast.
     */
    public static void reportDanmu(Context context, String commentId, String danmuId) {
        ReportCommentUtil.reportComment(danmuId);
    }
}
