package com.tencent.news.pullrefreshrecyclerview.interfaces;

/**
 * An adapter of a pull-to-refresh list, told while the list is busy scrolling (with how far it
 * moved) so it can hold back expensive work such as image loads.
 */
public interface IBaseListAdapterHelper {

    void serListViewBusy(int offsetX, int offsetY);
}
