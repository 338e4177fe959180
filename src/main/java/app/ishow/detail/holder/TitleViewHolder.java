/*
 * View holder for the detail title row, whose item view must be an AiShowDetailTitleView. Binding
 * sets the detail text together with the title-visibility flag, then the topic from the item and
 * channel. A null row or a null detail leaves the view exactly as it was. Theme application does
 * nothing here.
 */
package app.ishow.detail.holder;

import android.content.Context;
import android.view.View;

import com.tencent.news.ishow.detail.view.AiShowDetailTitleView;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeActivity;
import com.tencent.news.model.pojo.SimpleNewsDetail;

import app.list.cell.BaseViewHolder;
import app.newsdetail.aishow.AiShowTitleItem;
import app.util.ThemeManager;

public class TitleViewHolder extends BaseViewHolder<AiShowTitleItem> {
    public AiShowDetailTitleView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = (AiShowDetailTitleView) itemView;
        // Only a WelmeMexDetailDarkModeActivity host is told about title text height changes; other
        // hosts get no listener.
        if (getContext() instanceof WelmeMexDetailDarkModeActivity) {
            titleView.setOnTextHeightChangedListener((WelmeMexDetailDarkModeActivity) getContext());
        }
    }

    public AiShowDetailTitleView getItemView() {
        return titleView;
    }

    @Override
    public void onBindData(AiShowTitleItem data) {
        if (data != null) {
            SimpleNewsDetail detail = data.detail;
            if (detail != null) {
                titleView.setTextContent(detail.text, data.isTitleVisible);
                titleView.setTvTopic(data.item, data.getChannel());
            }
        }
    }

    @Override
    public void onApplyTheme(Context context, AiShowTitleItem data, ThemeManager themeManager) {

    }
}
