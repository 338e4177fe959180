package app.core.news.ui.cp.contract;

import cp.subscribe.CpContract;

/**
 * The media page as its presenter (cp.subscribe.CpPresenter) sees it.
 */
public interface ICpView extends CpContract.CpHeaderView2 {
}
