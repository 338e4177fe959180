/*
 * Declares nine callbacks for bottom comment interactions: item and reply clicks with position,
 * comment and view, a more action on a comment array, sharing, filtering and opening a writing
 * window. Implementers supply all behavior.
 */
package app.comment.list;

import android.view.View;

import com.tencent.news.module.comment.pojo.Comment;

/**
 * 底部评论listener
 */
public interface BottomCommentListener {
    void getQQNewsCommentThird(String id, String url);

    void setClickedItemData(int position, Comment comment, View view);

    void setClickedReplyItemData(int position, Comment comment, View view);

    void filterData();

    void popWritingCommentWindow();

    void shareComment();

    void moreClick(int position, Comment[] comment, View view);

    void showOriginalArticle();

    void upComment();
}
