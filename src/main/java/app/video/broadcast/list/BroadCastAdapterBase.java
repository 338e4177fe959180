/*
 * Abstract BroadCast list adapter: subclasses supply view types and views, and the busy-state hook
 * does nothing.
 */
package app.video.broadcast.list;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.BroadCast;

import app.list.adapter.BaseListAdapter;

/**
 * BroadCastAdapter基类
 */
public abstract class BroadCastAdapterBase extends BaseListAdapter<BroadCast> {
    @Override
    public abstract int getViewTypeCount();
    @Override
    public abstract int getItemViewType(int i);
    @Override
    public abstract View getView(int i, View view, ViewGroup viewgroup);
    @Override
    public void serListViewBusy(int i,int j){
        return;
    }
}
