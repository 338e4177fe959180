/*
 * Detail controller that keeps a dark-mode title bar above the page and refreshes the player's
 * list page whenever detail or ad items are applied. initTitleBar reuses a title bar already in
 * the activity, or creates one at the top of darkModeParentView. When getDetailState() is positive
 * it registers a listener so the bar follows the page logic's dark-mode changes, and otherwise it
 * clears that listener. initView registers the same kind of listener after the parent's setup.
 * Several hooks have empty bodies.
 */
package app.album.detail;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.view.KkDarkModeTitleBar;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;

import app.detail.darkmode.VideoDarkModeAdapter;
import app.video.detail.PageState;
import app.player.detail.anim.VideoPageLogic;
import g.p.e0.r2.callback.ChangeListener;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;

import java.util.ArrayList;

public class AlbumDetailFragment extends BaseVideoDetailController {

    public AlbumDetailFragment(WelmeMexDetailDarkModeFragment parent, Bundle bundle) {
        super(parent, bundle);
    }

    @Override
    public void updateAdItems(ArrayList<Item> items, boolean hasMoreItems, String requestKey) {
        super.updateAdItems(items, hasMoreItems, requestKey);
        // Both list updates post the same refresh to the UI thread after the parent has applied
        // the data. The refresh is skipped when the player, its page logic or its list page is
        // missing.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (AlbumDetailFragment.this.playerContainer != null) {
                    if (AlbumDetailFragment.this.playerContainer.getVideoPageLogic() != null &&
                            AlbumDetailFragment.this.playerContainer.getVideoPageLogic().getListPage() != null) {
                        AlbumDetailFragment.this.playerContainer.getVideoPageLogic().getListPage().refresh();
                    }
                }
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        final VideoPageLogic pageLogic = this.playerContainer.getVideoPageLogic();
        // Only a positive detail state gets a title and a dark-mode listener here.
        if (getDetailState() > 0) {
            this.titleBar.bindTitle(getPageType(), this.sourceName, true);
            pageLogic.setChangeListener(new ChangeListener() {
                @Override
                public void onChanged(boolean start) {
                    AlbumDetailFragment albumDetailFragment;
                    boolean darkMode = start;
                    // While an ad plays, the title bar is always taken out of dark mode whatever
                    // start says; otherwise it follows start.
                    if (pageLogic.isPlayingAd()) {
                        albumDetailFragment = AlbumDetailFragment.this;
                        darkMode = false;
                    } else {
                        albumDetailFragment = AlbumDetailFragment.this;
                    }
                    albumDetailFragment.titleBar.applyDarkMode(darkMode);
                }
            });
        }
    }

    @Override
    public void initTitleBar() {
        if (this.context == null) {
            // Falls back to the host context. The next line casts the context to BaseActivity, so
            // it must be one.
            this.context = getHostContext();
        }
        // A bar found by id is reused, so repeated calls do not stack extra bars in the view tree.
        this.titleBar = (KkDarkModeTitleBar)((BaseActivity) this.context).findViewById(R.id.kk_detail_dark_mode_view_title_bar);
        if (this.titleBar == null) {
            this.titleBar = new KkDarkModeTitleBar(this.context);
            this.titleBar.setId(R.id.kk_detail_dark_mode_view_title_bar);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            // 48 is Gravity.TOP, which pins the bar to the top edge.
            layoutParams.gravity = 48;
            this.darkModeParentView.addView(this.titleBar, layoutParams);
        }
        // Keeps the bar drawn above sibling content in its parent.
        this.titleBar.bringToFront();
        this.titleBar.bindTitle(getPageType(), this.sourceName, getDetailState() > 0);
        // Stored in detailViews so that code sharing that holder uses the same bar.
        this.detailViews.titleBar = this.titleBar;
        final VideoPageLogic pageLogic = this.playerContainer.getVideoPageLogic();
        if (getDetailState() > 0) {
            pageLogic.setChangeListener(new ChangeListener() {
                @Override
                public void onChanged(boolean start) {
                    AlbumDetailFragment albumDetailFragment;
                    boolean darkMode = start;
                    if (pageLogic.isPlayingAd()) {
                        albumDetailFragment = AlbumDetailFragment.this;
                        darkMode = false;
                    } else {
                        albumDetailFragment = AlbumDetailFragment.this;
                    }
                    albumDetailFragment.titleBar.applyDarkMode(darkMode);
                }
            });
        } else {
            // With the listener cleared, later dark-mode changes leave the bar untouched.
            pageLogic.setChangeListener((ChangeListener) null);
        }
    }

    @Override
    public void onInitLayout() {
    }

    @Override
    public String getPageScene() {
        return "AlbumDetail";
    }

    @Override
    public String getPageType() {
        return "102";
    }

    @Override
    public void applyDetailList(ArrayList<Item> data, PageState pageState, boolean showFooter, boolean hasMoreItems, String requestKey) {
        super.applyDetailList(data, pageState, showFooter, hasMoreItems, requestKey);
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (AlbumDetailFragment.this.playerContainer != null) {
                    if (AlbumDetailFragment.this.playerContainer.getVideoPageLogic() != null &&
                            AlbumDetailFragment.this.playerContainer.getVideoPageLogic().getListPage() != null) {
                        AlbumDetailFragment.this.playerContainer.getVideoPageLogic().getListPage().refresh();
                    }
                }
            }
        });
    }

    @Override
    @NonNull
    public DarkModeDetailAdapter createAdapter() {
        // Builds the adapter from the shared detail data and the current item, with the recycler
        // view taken from detailViews.
        return new VideoDarkModeAdapter(this, this.getActivity(), this.detailViews.recyclerView, this.detailData, this.getDarkModeParent(), this.currentItem);
    }

    public void onItemClick(Item item, int index) {
        if (item == null) {
            return;
        }
    }

    @Override
    public void onDetailClose() {
    }

    public void onItemSelected(Item item) {
    }

}
