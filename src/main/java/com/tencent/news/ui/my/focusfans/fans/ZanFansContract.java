package com.tencent.news.ui.my.focusfans.fans;

import app.fans.list.GuestListContract;

/**
 * The page of users who found an article worth a look (ZanFansActivity) and its presenter.
 */
public class ZanFansContract {

    /**
     * The page shows the same states and rows as the other guest lists.
     */
    public interface IView extends GuestListContract.GuestListView {
    }
}
