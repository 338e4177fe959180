/*
 * PlayerViewProxy variant for detail pages: a mute request refreshes the page logic instead of
 * forwarding the flag, and detail padding is read in pixels from a dimension resource.
 */
package app.player.detail.anim;

import com.tencent.news.R;
import com.tencent.news.system.Application;

public class DetailPlayerViewProxy extends PlayerViewProxy{

    public DetailPlayerViewProxy(VideoPageLogic owner) {
        super(owner);
    }

    @Override
    public void setMuted(boolean mute) {
        dispatchRefresh();
    }

    public int getDetailPaddingHorizontal() {
        return Application.getInstance().getResources().getDimensionPixelSize(R.dimen.news_detail_item_paddinghor);
    }

    public int getDetailPaddingVertical() {
        return Application.getInstance().getResources().getDimensionPixelSize(R.dimen.news_detail_item_paddinghor);
    }
}
