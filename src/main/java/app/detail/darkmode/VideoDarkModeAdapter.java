/*
 * DarkModeDetailAdapter subclass with no behaviour of its own. Construction simply forwards every
 * argument to the superclass.
 */
package app.detail.darkmode;

import android.content.Context;

import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.album.detail.BaseVideoDetailController;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.channel.list.RecommendInserter;

public class VideoDarkModeAdapter extends DarkModeDetailAdapter {
    /**
     * Each argument is handed unchanged, in order, to DarkModeDetailAdapter's constructor.
     */
    public VideoDarkModeAdapter(BaseVideoDetailController baseVideoDetailController, Context context, PullRefreshRecyclerView pullRefreshRecyclerView, RecommendInserter recommendInserter, KkDarkModeDetailParentView kkDarkModeDetailParentView, Item item) {
        super(baseVideoDetailController, context, pullRefreshRecyclerView, recommendInserter, kkDarkModeDetailParentView, item);
    }
}
