/*
 * Wraps a single CommentGifItem in a SignBaseModel subclass; the no-argument constructor leaves
 * gifItem null until a caller assigns it.
 */
package comment.gif.holder;

import com.tencent.news.module.comment.commentgif.model.CommentGifItem;

import g.p.e0.reply.base.SignBaseModel;

public class CommentGifHolder extends SignBaseModel {

    public CommentGifItem gifItem;

    public CommentGifHolder(){}

    public CommentGifHolder(CommentGifItem item){
        gifItem = item;
    }
}
