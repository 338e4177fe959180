/*
 * Presenter contract with one call that starts loading data for a URL.
 */
package com.tencent.hobby.pubweibo.presenter;

public interface ILinkParsePresenter {

    void loadData(String url);

}
