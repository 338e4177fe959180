/*
 * Empty subclass of SignBaseModel that adds no fields or behaviour of its own.
 */
package comment.gif.holder;

import g.p.e0.reply.base.SignBaseModel;

public class CommentGifBase extends SignBaseModel {
}
