/*
 * Wraps a list item view and forwards work to objects stored on it. Clickability is taken from an
 * IListViewClickable found from itemView. Write-back events go to itemView or its tag if either is
 * a WriteBackListener. Bind data, theme and the lifecycle listener list go to a ChannelChoiceApi
 * held as the itemView tag. With no such objects, bind and theme do nothing and clicks fall back
 * to the superclass rule.
 */
package app.ui.list.item.news;

import android.content.Context;
import android.view.View;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.pullrefreshrecyclerview.IListViewClickable;
import com.tencent.news.ui.listitem.common.focus.CommonChannelView;
import com.tencent.news.ui.listitem.common.focus.CommonUserView;

import app.list.cell.WriteBackListener;
import app.list.cell.item.ItemCell;
import app.list.holder.ItemViewHolder;
import app.list.item.ChannelChoiceApi;
import app.list.item.ItemActionCallback;
import app.newslist.behavior.DelegatingListBehavior;
import app.newslist.behavior.ListEventListener;
import app.util.ThemeManager;

import androidx.annotation.CallSuper;

import java.util.List;

public class FocusItemHolder extends ItemViewHolder<ItemCell> {
    public FocusItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public boolean canClickRootView() {
        // Uses the clickable found from itemView when there is one, otherwise the superclass
        // decides.
        IListViewClickable clickable=IListViewClickable.Helper.find(itemView);
        if(clickable!=null){
            return clickable.canClickRootView();
        }
        return super.canClickRootView();
    }

    @CallSuper
    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // The view itself takes precedence over its tag, so at most one of them receives the
        // event.
        if(itemView instanceof WriteBackListener){
            ((WriteBackListener)itemView).onReceiveWriteBackEvent(event);
        }else if(itemView.getTag() instanceof WriteBackListener){
            ((WriteBackListener)itemView.getTag()).onReceiveWriteBackEvent(event);
        }
    }

    @Override
    public void onRegisterLifecycleBehavior(List<ListEventListener> listeners) {
        super.onRegisterLifecycleBehavior(listeners);
        // The delegating behavior is added after the superclass listeners, and the tag then gets
        // the whole list, including that behavior.
        listeners.add(new DelegatingListBehavior(this));
        if(itemView.getTag() instanceof ChannelChoiceApi){
            ((ChannelChoiceApi)itemView.getTag()).setChannels(listeners);
        }
    }

    @Override
    public CommonUserView createUserView(String style){
        // style "3" shows a channel instead of a user
        if("3".equals(style)){
          return new CommonChannelView(getContext());
        }else{
            // Any other style, including null, gets a plain user view; putting the literal first
            // keeps a null style from throwing.
            return new CommonUserView(getContext());
        }
    }

    @Override
    public void onBindData(ItemCell data) {
        // Binding is skipped when the cell has no item, so the tag never receives a null item.
        if(itemView.getTag() instanceof ChannelChoiceApi && data.getItem()!=null) {
            // The list context is set before bindItem and bindData, and is null when the operator
            // handler is not an ItemActionCallback.
            if(getOperatorHandler() instanceof ItemActionCallback) {
                ((ChannelChoiceApi) itemView.getTag()).setListContext((ItemActionCallback) getOperatorHandler());
            }else{
                ((ChannelChoiceApi) itemView.getTag()).setListContext(null);
            }
            ((ChannelChoiceApi) itemView.getTag()).bindItem(data.getItem(),data.getChannel(),data.getPosition());
            ((ChannelChoiceApi) itemView.getTag()).bindData(data);
        }
    }


    @Override
    public void onApplyTheme(Context context, ItemCell data, ThemeManager manager) {
        // Only a ChannelChoiceApi tag can apply a theme; the passed context, data and manager are
        // not used.
        if(itemView.getTag() instanceof ChannelChoiceApi) {
            ((ChannelChoiceApi) itemView.getTag()).applyTheme();
        }
    }
}
