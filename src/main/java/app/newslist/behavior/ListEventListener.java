package app.newslist.behavior;

import app.list.cell.ListScrollListener;
import app.list.cell.ViewHolderWindowListener;

/**
 * 综合各类事件的监听器接口
 */
public interface ListEventListener extends ListEventMarker, ListScrollListener, ViewHolderWindowListener {

}
