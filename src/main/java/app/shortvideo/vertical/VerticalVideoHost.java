/*
 * Supplies everything VerticalVideoActivity.attachHost reads: the pager, header and bottom views,
 * data provider, channel id and display flags, plus quit for a finished dismiss.
 */
package app.shortvideo.vertical;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.dislike.ShareDialog;

import com.tencent.news.kkvideo.shortvideo.VerticalViewPager;

public interface VerticalVideoHost {

    Context getContext();

    /**
     * Must not return null, or attachHost throws IllegalStateException.
     */
    VerticalViewPager getViewPager();

    View getHeaderView();

    void quit();

    VideoDataProvider2 getDataProvider();

    boolean isPageShowing();

    TextView getBottomView();

    boolean isShowComment();

    int videoFrom();

    String getChlid();

    boolean isOuterVideoPlaying();

    boolean isResumeLast();

    ShareDialog getShareDialog();

}
