/*
 * Detail-page controller for plain videos: it keeps the base controller's lifecycle, adds no
 * layout setup of its own, and supplies a DarkModeListAdapter built on the shared recycler view,
 * detail data and current item.
 */
package app.album.detail;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.detail.darkmode.DarkModeListAdapter;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;
import g.p.e0.videopage.FeedVideoView;

/**
 * Function: 普通视频详情页
 */
public class NormalVideoDetailController extends BaseVideoDetailController {

    public NormalVideoDetailController(WelmeMexDetailDarkModeFragment builder, Bundle guest) {
        super(builder, guest);
    }


    @Override
    public void onInitLayout() {
    }

    @Override
    public void onDestroyDetail() {
        super.onDestroyDetail();
    }

    @NonNull
    @Override
    public DarkModeDetailAdapter createAdapter() {
        DarkModeListAdapter listAdapter = new DarkModeListAdapter(this, getActivity(), detailViews.recyclerView, detailData, getDarkModeParent(), currentItem);
        // The FeedVideoView handler is attached before the adapter is returned, so the list has it
        // before any caller uses it.
        listAdapter.setOperatorHandler(new FeedVideoView(context, ""));
        return listAdapter;
    }


    @Override
    public String getPageType() {
        // "4" is the type that VideoDetailJumpHelper.createDetailController maps to this class.
        return "4";
    }

    @Override
    public String getPageScene() {
        return "NormalVideo";
    }


}
