/*
 * Adjusts channel auto-play for the special-list page. When the list sits in a NewSpecialActivity,
 * the visible area leaves out that page's top header. After attaching, the inherited helper is
 * released.
 */
package app.player.detail.anim;

import android.view.View;

import app.util.MobileUtil;
import app.video.playlogic.BasePlayerController;

import com.tencent.news.ui.speciallist.NewSpecialActivity;

public class SpecialListPlayerLogic extends ChannelAutoPlay {
    public SpecialListPlayerLogic(VideoPageLogic c, BasePlayerController controller) {
        super(c, controller);
    }

    @Override
    public int getVisibleAreaHeight(View pullRefreshListView) {
        if (pullRefreshListView.getContext() instanceof NewSpecialActivity) {
            NewSpecialActivity activity = (NewSpecialActivity) pullRefreshListView.getContext();
            // Takes the display height, minus the status bar, minus the activity's watched header.
            // For example, 2000 − 80 − 300 leaves 1620.
            return MobileUtil.getDisplayHeight() - MobileUtil.getStatusBarHeight(pullRefreshListView.getContext()) - activity.getTopHeaderHeightForWatch();
        } else {
            return super.getVisibleAreaHeight(pullRefreshListView);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // This runs after super.onAttach, so the release follows the base attach work.
        helper.release();
    }
}
