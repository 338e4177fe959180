/*
 * Declares the two comment operations, liking and opening the writing dialog, that callers reach
 * through OperateServiceFactory.
 */
package com.tencent.hobby.service;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

public interface IOperateService {
    void onCommentLike(Context context, Item item, Comment comment, IRequestCallback iRequestCallback);

    void popWritingCommentWindow(Context context, Item item, Comment comment);
}
