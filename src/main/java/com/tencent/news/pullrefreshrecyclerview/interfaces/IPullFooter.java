package com.tencent.news.pullrefreshrecyclerview.interfaces;

/**
 * A footer that can also be pulled up to load more: it grows with the finger, shrinks back and
 * tells whether the pull was far enough to load.
 */
public interface IPullFooter extends IFooter {

    void reset(boolean isAddMore);

    void setFooterHeight(int dy);

    void shrink(boolean shouldKeepHead);

    boolean isUpdateLoadMore();

    void cancelTimer();
}
