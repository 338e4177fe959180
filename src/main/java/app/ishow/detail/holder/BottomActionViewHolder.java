/*
 * List view holder whose item view must be an IShowBottomActionView, since the constructor casts
 * it. Binding passes the bottom bar item's article, channel and position to that view, and theme
 * changes do nothing here.
 */
package app.ishow.detail.holder;

import android.content.Context;
import android.view.View;

import com.tencent.news.ishow.detail.view.IShowBottomActionView;

import app.list.holder.ItemViewHolder;
import app.newsdetail.aishow.AiShowBottomBarItem;
import app.util.ThemeManager;

public class BottomActionViewHolder extends ItemViewHolder<AiShowBottomBarItem> {

    public IShowBottomActionView actionView;

    public BottomActionViewHolder(View itemView) {
        super(itemView);
        actionView = (IShowBottomActionView) itemView;
    }

    public IShowBottomActionView getItemView() {
        return actionView;
    }

    @Override
    public void onBindData(AiShowBottomBarItem data) {
        actionView.setItem(data.getItem(), data.getChannel(), data.getPosition());
    }

    @Override
    public void onApplyTheme(Context context, AiShowBottomBarItem data, ThemeManager themeManager) {

    }
}
