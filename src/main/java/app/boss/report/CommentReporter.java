/*
 * Static helpers that fill property sets for comment and focus-item reports. reportFocusItem only
 * adds fields to a set the caller owns and sends later, while reportCommentVote builds its own set
 * and sends the vote-click event at once through CommonParams.
 */
package app.boss.report;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.report2.ItemExposeReporter;
import app.netutil.StringUtils;

public class CommentReporter {

    public static void reportFocusItem(Item item, PropertiesSafeWrapper propertiesSafeWrapper, String channelId, String fromPageType) {
        if (propertiesSafeWrapper == null || item == null) {
            return;
        }
        // An empty or null channelId falls back to the channel held in
        // ItemExposeReporter.currentChannel.
        propertiesSafeWrapper.put("channelId", StringUtils.isEmpty(channelId) ? ItemExposeReporter.currentChannel : channelId);
        propertiesSafeWrapper.put("focusItemPageType", fromPageType);
    }

    public static void reportCommentVote(Context context, Comment comment) {
        if (context == null || comment == null) {
            return;
        }
        // The page name is the runtime class name of the given context, such as the concrete
        // Activity subclass.
        String name = context.getClass().getName();
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("pageName", name);
        prop.put("commendid", comment.getCommentID());
        prop.put("replyid", comment.getReplyId());
        CommonParams.reportEventForced(Application.getInstance(),
                "boss_comment_vote_click", prop);
    }
}
