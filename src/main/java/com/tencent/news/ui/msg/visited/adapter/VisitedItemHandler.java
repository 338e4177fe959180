/*
 * Operator callback a visited row calls to open the user page for a given user id.
 */
package com.tencent.news.ui.msg.visited.adapter;

import app.list.cell.OperatorHandler;

public interface VisitedItemHandler extends OperatorHandler {
    void navigateUserPage(String userId);
}
