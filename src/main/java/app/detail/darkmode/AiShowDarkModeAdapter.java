/*
 * Dark-mode detail adapter for AI-show pages. When a dark-mode item view animates, it shows or
 * hides a mask on the on-screen pager, title and bottom bar cells. Only visible cells whose bound
 * view holder carries the expected view type are changed. Off-screen cells are not touched.
 */
package app.detail.darkmode;

import android.content.Context;

import com.tencent.news.ishow.detail.view.AiShowDetailPagerView;
import com.tencent.news.ishow.detail.view.AiShowDetailTitleView;
import com.tencent.news.ishow.detail.view.IShowBottomActionView;
import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.list.cell.CellDataHolder;
import app.ishow.detail.holder.BottomActionViewHolder;
import app.ishow.detail.holder.PagerViewHolder;
import app.ishow.detail.holder.TitleViewHolder;
import app.newsdetail.aishow.AiShowBottomBarItem;
import app.newsdetail.aishow.AiShowPagerItem;
import app.newsdetail.aishow.AiShowTitleItem;
import app.album.detail.BaseVideoDetailController;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.channel.list.RecommendInserter;

public class AiShowDarkModeAdapter extends DarkModeDetailAdapter {
    public AiShowDarkModeAdapter(BaseVideoDetailController baseVideoDetailController, Context context, PullRefreshRecyclerView pullRefreshRecyclerView, RecommendInserter recommendInserter, KkDarkModeDetailParentView kkDarkModeDetailParentView, Item item) {
        super(baseVideoDetailController, context, pullRefreshRecyclerView, recommendInserter, kkDarkModeDetailParentView, item);
    }

    /**
     * Does nothing unless the item view's position lies in [0, getDataCount()) and listView is
     * set. It then walks the visible positions inclusively, so first 3 and last 6 means four
     * cells. Each cell is checked against all three types, and z and i2 are passed unchanged to
     * setMaskVisible.
     */
    public void applyDarkModeToVisibleItems(WelmeMexDetailDarkModeItemView welmeMexDetailDarkModeItemView, boolean z, int i2) {
        if (welmeMexDetailDarkModeItemView == null) {
            return;
        }
        int position = welmeMexDetailDarkModeItemView.getPosition();
        if (position >= 0 && position < getDataCount() && this.listView != null) {
            int firstVisiblePosition = this.listView.getFirstVisiblePosition();
            int lastVisiblePosition = this.listView.getLastVisiblePosition();
            while (firstVisiblePosition <= lastVisiblePosition) {
                CellDataHolder item = getItem(firstVisiblePosition);
                if (item instanceof AiShowPagerItem) {
                    PagerViewHolder pagerViewHolder = (PagerViewHolder) item.getViewHolder();
                    if (pagerViewHolder != null && (pagerViewHolder.getItemView() instanceof AiShowDetailPagerView)) {
                        pagerViewHolder.getItemView().setMaskVisible(z, i2);
                    }
                }
                if (item instanceof AiShowTitleItem) {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) item.getViewHolder();
                    if (titleViewHolder != null && (titleViewHolder.getItemView() instanceof AiShowDetailTitleView)) {
                        titleViewHolder.getItemView().setMaskVisible(z, i2);
                    }
                }
                if (item instanceof AiShowBottomBarItem) {
                    BottomActionViewHolder bottomActionViewHolder = (BottomActionViewHolder) item.getViewHolder();
                    if (bottomActionViewHolder != null && (bottomActionViewHolder.getItemView() instanceof IShowBottomActionView)) {
                        bottomActionViewHolder.getItemView().setMaskVisible(z, i2);
                    }
                }
                firstVisiblePosition++;
            }
        }
    }

    public void onTransparentAnim(WelmeMexDetailDarkModeItemView itemView, boolean isHidden, int interval) {
        // Forwards the animation's visibility flag and interval unchanged.
        applyDarkModeToVisibleItems(itemView, isHidden, interval);
    }
}
