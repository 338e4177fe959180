/*
 * View holder for the detail pager row, whose item view must be an AiShowDetailPagerView. Binding
 * gives that view the row's detail first and then its item. Theme application does nothing here.
 */
package app.ishow.detail.holder;

import android.content.Context;
import android.view.View;

import com.tencent.news.ishow.detail.view.AiShowDetailPagerView;

import app.list.cell.BaseViewHolder;
import app.newsdetail.aishow.AiShowPagerItem;
import app.util.ThemeManager;

public class PagerViewHolder extends BaseViewHolder<AiShowPagerItem> {
    public AiShowDetailPagerView pagerView;

    public PagerViewHolder(View itemView) {
        super(itemView);
        pagerView = (AiShowDetailPagerView) itemView;
    }

    public AiShowDetailPagerView getItemView() {
        return pagerView;
    }

    @Override
    public void onBindData(AiShowPagerItem data) {
        pagerView.bindDetail(data.detail);
        pagerView.setItem(data.item);
    }

    @Override
    public void onApplyTheme(Context context, AiShowPagerItem data, ThemeManager themeManager) {

    }
}
