/*
 * DarkModeDetailAdapter subclass that adds no behaviour of its own. Each constructor argument goes
 * unchanged to the superclass.
 */
package app.detail.darkmode;

import android.content.Context;

import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.album.detail.BaseVideoDetailController;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.channel.list.RecommendInserter;

public class DarkModeListAdapter extends DarkModeDetailAdapter {
    /**
     * Arguments are passed through in the same order the superclass constructor takes them.
     */
    public DarkModeListAdapter(BaseVideoDetailController baseVideoDetailController, Context context, PullRefreshRecyclerView pullRefreshRecyclerView, RecommendInserter recommendInserter, KkDarkModeDetailParentView kkDarkModeDetailParentView, Item item) {
        super(baseVideoDetailController, context, pullRefreshRecyclerView, recommendInserter, kkDarkModeDetailParentView, item);
    }
}
