/*
 * Callbacks a fans cell uses to follow, unfollow or open a user's page.
 */
package com.tencent.news.ui.msg.fans.adapter;

import app.list.cell.OperatorHandler;

public interface FansItemHandler extends OperatorHandler {

    void onUnFollow(String uin);
    void onFollow(String uin);
    void navigateUserPage(String hisUin);
}
