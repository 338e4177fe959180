/*
 * Callbacks for opening a user page by id, or a detail page by news id and type.
 */
package com.tencent.news.ui.msg.interact.adapter;

import app.list.cell.OperatorHandler;

public interface InteractionItemHandler extends OperatorHandler {

    void navigateUserPage(String userId);

    void navigateDetailPage(String newsId,int type);
}
