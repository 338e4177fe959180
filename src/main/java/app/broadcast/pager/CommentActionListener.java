/*
 * Callback contract for comment-related actions, plus stop and pause control of whoever receives
 * them.
 */
package app.broadcast.pager;

import com.tencent.news.module.comment.pojo.Comment;

public interface CommentActionListener {
    void onObjectAction (Object object);
    void onTextAction (String comment);
    void onCommentAction (Comment comment);
    void stop ();
    void pause ();
}
