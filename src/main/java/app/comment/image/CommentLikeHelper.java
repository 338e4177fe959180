/*
 * Renders a comment's like state. bindCommentLike reads the current user's cached up and down
 * votes for the comment, decides whether the count view shows and what it says, writes both vote
 * flags back onto the Comment, and then colours the icon and count. setLikeViewsVisible switches
 * both views together between VISIBLE and INVISIBLE, so hidden views still keep their layout
 * space, and it accepts either view being null. getThemeHelper only returns the ThemeManager
 * singleton.
 */
package app.comment.image;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.module.comment.pojo.Comment;

import app.prefs.CommentUpDownStore;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.user.session.UserInfoManager;

/**
 * Description: 评论点赞辅助类
 */
public class CommentLikeHelper {

    /**
     * 设置点赞状态
     *
     * @param likeImageView
     * @param likeCountTv
     * @param comment
     */
    public static void bindCommentLike(
            IconFontView likeImageView, TextView likeCountTv, Comment comment, Context context) {

        // A missing view or comment returns with the views untouched; context is not checked here
        // and is dereferenced later to load the icon string.
        if (likeImageView == null || likeCountTv == null || comment == null) {
            return;
        }

        // 目前就是从当前登录用户视角去获取此评论是否被点赞
        String callerUserName = UserInfoManager.getUserInfo().getUserCacheKey();
        String commentID = comment.getCommentID();
        String replyId = comment.getReplyId();

        // Both flags are looked up by comment id, reply id and the logged-in user's cache key, so
        // the same comment can show a different state under each account.
        boolean isHadUp = CommentUpDownStore.isUpComment(commentID, replyId, callerUserName);
        boolean isHadDown = CommentUpDownStore.isDownComment(commentID, replyId, callerUserName);

        // A non-blank agree count makes both views visible; a blank one is handled by the outer
        // else branch.
        if (comment.getAgreeCount().trim().length() > 0) {
            setLikeViewsVisible(likeImageView, likeCountTv, true);
            String formattedCount = StringUtils.formatCount(comment.getAgreeCount());
            // A count that formats to empty or "0" is shown only when a cached up vote exists, and
            // then it is forced to "1". For example, agreeCount "0" with a cached like shows "1",
            // and without the like the count becomes GONE while the icon stays.
            if (StringUtils.isEmpty(formattedCount)
                    || "0".equals(formattedCount)) {
                if(!isHadUp) {
                    //Comment上也没有点赞数 缓存也属于没点赞状态, 直接隐藏让其不可见
                    likeCountTv.setVisibility(View.GONE);
                } else {
                    // 有一种情况比较特殊, agreeCount == 0,  自己点击赞 ==》》 agreeCount = 1
                    setLikeViewsVisible(likeImageView, likeCountTv, true);
                    likeCountTv.setVisibility(View.VISIBLE);
                    likeCountTv.setText("1");
                }
            } else {
                likeCountTv.setVisibility(View.VISIBLE);
                likeCountTv.setText(StringUtils.formatCount(comment.getAgreeCount()));
            }
        } else {
            // With a blank count, a cached up vote still shows "1"; otherwise both views become
            // INVISIBLE.
            if(isHadUp){
                setLikeViewsVisible(likeImageView, likeCountTv, true);
                likeCountTv.setVisibility(View.VISIBLE);
                likeCountTv.setText("1");
            } else {
                setLikeViewsVisible(likeImageView, likeCountTv, false);
            }
        }
        // The flags are stored on the Comment so code reading it later sees the cached vote state
        // and not only the server payload.
        comment.setHadUp(isHadUp);
        comment.setHadDown(isHadDown);
        // Both branches set the same glyph string; only the colours of the icon and count differ
        // between liked and not liked.
        if (isHadUp) {
            ViewUtils.setText((TextView) likeImageView, context.getResources().getString(R.string.xwliked));
            ViewUtils.setTextColor(likeCountTv, Color.parseColor("#de1c31"));
            ViewUtils.setTextColor(likeImageView, Color.parseColor("#de1c31"));
        } else {
            ViewUtils.setText((TextView) likeImageView, context.getResources().getString(R.string.xwliked));
            ViewUtils.setTextColor(likeCountTv, Color.parseColor("#848E98"));
            ViewUtils.setTextColor(likeImageView, Color.parseColor("#D5D5D5"));
        }
    }

    public static ThemeManager getThemeHelper() {
        return ThemeManager.getInstance();
    }
    public static void setLikeViewsVisible(IconFontView likeImageView, TextView likeCountTv, boolean visible) {
        if (!visible) {
            if (likeCountTv != null) {
                likeCountTv.setVisibility(View.INVISIBLE);
            }

            if (likeImageView != null) {
                likeImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (likeCountTv != null) {
                likeCountTv.setVisibility(View.VISIBLE);
            }

            if (likeImageView != null) {
                likeImageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
