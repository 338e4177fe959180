/*
 * Gates the inherited auto-pause of a player inside an AiShow detail list. pauseIfVisible reaches
 * the superclass only when two things hold: the list's first attached child, a pager or title
 * view, has scrolled above the top by more than visibleRatio of its combined height, and the
 * controller permits auto pause. isPlaying also calls owner.release3() whenever the first
 * completely visible position is 0.
 */
package app.player.detail.anim;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.news.ishow.detail.view.AiShowDetailPagerView;
import com.tencent.news.ishow.detail.view.AiShowDetailTitleView;
import com.tencent.news.ishow.detail.view.IShowBottomActionView;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;

import app.video.playlogic.BasePlayerController;
import app.video.playlogic.DarkDetailVideoController;

/**
 * AiShow 详情页列表中的播放器布局，播放器滑出一定比例后才执行暂停
 */
public class AiShowPlayerLayout extends VideoItemData{
    /**
     * 滑出的高度超过可见高度的这个比例时算作滑出
     */
    public float visibleRatio = 0.5f;

    public AiShowPlayerLayout(VideoPageLogic owner) {
        super(owner);
    }

    public AiShowPlayerLayout(VideoPageLogic owner, BasePlayerController controller) {
        super(owner, controller);
    }

    /**
     * Adds to the child's height the following views that belong to the same item.
     * ViewGroup.getChildAt returns null past the last child, and instanceof is false for null, so
     * missing neighbours add nothing.
     */
    private int getVisibleItemHeight(RecyclerViewEx listView, int index) {
        View child = listView.getChildAt(index);
        int visibleHeight = child.getHeight();
        // A pager adds a title view at index + 1 and a bottom action view at index + 2. Each is
        // checked on its own, so a bottom bar still counts when no title sits between them.
        if (child instanceof AiShowDetailPagerView) {
            View topView = listView.getChildAt(index + 1);
            // 后面一个是标题
            if (topView instanceof AiShowDetailTitleView) {
                visibleHeight += topView.getHeight();
            }
            View bottomView = listView.getChildAt(index + 2);

            if (bottomView instanceof IShowBottomActionView) {
                visibleHeight += bottomView.getHeight();
            }

        }else if(child instanceof AiShowDetailTitleView){
            // A title view adds only a second title view that directly follows it.
            View topView = listView.getChildAt(index + 1);
            // 后面一个是标题
            if (topView instanceof AiShowDetailTitleView) {
                visibleHeight += topView.getHeight();
            }
        }
        return visibleHeight;
    }

    /**
     * 判断是否可以进行操作
     * @return
     */
    private boolean isPlayerStateAllowed() {
        // Controllers of any other type never block the pause.
        if (controller instanceof DarkDetailVideoController) {
            return ((DarkDetailVideoController)controller).allowAutoPause();
        }

        return true;
    }

    /**
     * 判断播放器所在的 item 是否已经滚出去超过 visibleRatio
     *
     * @return true 已经滚出去, false 还没有超过
     */
    private boolean isPagerScrolledOut() {
        // 列表不是 RecyclerViewEx 时直接返回 true
        if (!(owner.getListView() instanceof RecyclerViewEx)) {
            return true;
        }

        RecyclerViewEx listView = (RecyclerViewEx) owner.getListView();
        // getChildAt 使用子 view 下标, 第一个可见的子 view 下标为 0
        int visibleIndex = 0;
        // Only the first attached child is inspected. For an empty list it is null, fails both
        // instanceof tests and falls through to returning true.
        View parent = listView.getChildAt(visibleIndex);
        if (parent instanceof AiShowDetailPagerView || parent instanceof AiShowDetailTitleView) {

            // Example: with top -300 px and a combined height of 500 px at ratio 0.5, 300 exceeds
            // 250, so the player counts as scrolled out. At top -200 it does not.
            final float top = parent.getTop();
            // 可见部分的高度, 包含后面的标题等 view
            final float visibleHeight = getVisibleItemHeight(listView, visibleIndex);
            // top < 0 既 已经滚出屏幕, -top 为隐藏的高度
            return top < 0 && (-top) > visibleHeight * visibleRatio;
        }
        return true;
    }

    @Override
    public void pauseIfVisible() {
        // 已经滚出 visibleRatio && 当前状态允许调用
        if (isPagerScrolledOut() && isPlayerStateAllowed()) {
            super.pauseIfVisible();
        }
    }

    @Override
    public boolean isPlaying() {
        if (null != owner && owner.getListView() instanceof RecyclerViewEx) {
            RecyclerViewEx recyclerViewEx = (RecyclerViewEx) owner.getListView();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerViewEx.getLayoutManager();

            // 第一个完整显示的元素位置是 0
            if(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0){
                // This runs on every isPlaying query, so checking play state while the top item is
                // fully shown also triggers release3.
                owner.release3();
            }
        }

        return super.isPlaying();
    }

    @Override
    public int getLayoutMode() {
        return super.getLayoutMode();
    }

    @Override
    public boolean onDetachView() {
        return super.onDetachView();
    }
}
