/*
 * Render strategy whose auto-play and drag behaviour follow remote configuration, with a shared
 * visible-ratio threshold and its own fixed layout mode.
 */
package app.player.detail.anim;

import app.article.meta.RemoteConfigHelper;
import app.video.playlogic.BasePlayerController;

import com.tencent.news.model.pojo.RemoteValuesHelper;

public class ScrollAutoPlayStrategy extends RenderContext {
    public ScrollAutoPlayStrategy(VideoPageLogic pageLogic, BasePlayerController controller) {
        super(pageLogic, controller);
    }

    @Override
    public boolean isBigVideoAreaAutoPlay() {
        // Only a config value of exactly 1 turns it on; any other value leaves it off.
        return RemoteConfigHelper.getInstance().getConfig().getBigVideoAutoPlayAreaRecommend() == 1;
    }

    @Override
    public boolean isDragEnabled() {
        return RemoteValuesHelper.enablePlayWhenScroll();
    }

    @Override
    public float getVisibleRatio() {
        return AutoPlayBase.VISIBLE_RATIO;
    }

    @Override
    public int getLayoutMode() {
        // Returns 2 directly instead of the base layout mode.
        return 2;
    }
}
