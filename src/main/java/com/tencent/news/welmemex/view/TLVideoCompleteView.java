/*
 * Builds the panel shown when a video finishes playing, with a replay button, a more-videos bar
 * and two share icons. Construction inflates the layout, binds the child views and wires both
 * share icons to one share dialog, while the replay and more-video actions come from the host
 * through the two setters. setData stores the item and tag that every share call reads, then
 * decides whether the share row and its divider appear. So setData must run before any share icon
 * can be tapped.
 */
package com.tencent.news.welmemex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dislike.ShareDialog;
import app.share.WeixinShareHelper;
import app.share.dialog.WelmeMexShareDialog;
import report.api.click.ClickReporter;
import tl.video.recommend.TLVideoReplayReporter;

public class TLVideoCompleteView extends FrameLayout {

    public Context context;
    public IconFontView replayIcon;
    public IconFontView wxFriendIcon;
    public IconFontView friendCircleIcon;
    public View moreVideoBar;
    public ShareDialog shareManager;
    public View wxFriendWrapper;
    public View friendCircleWrapper;
    public View replayLine;
    public Item data;
    public String dataTag;

    public TLVideoCompleteView(@NonNull Context context) {
        this(context, null);
    }

    public TLVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TLVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Passing this with attachToRoot true adds the layout as a child of this frame, so the
        // findViewById calls below search that inflated tree.
        LayoutInflater.from(context).inflate(R.layout.view_tl_video_complete, this, true);
        replayIcon = (IconFontView) findViewById(R.id.replay_icon);
        wxFriendIcon = (IconFontView) findViewById(R.id.wxfriend_icon);
        friendCircleIcon = (IconFontView) findViewById(R.id.friend_circle_icon);
        moreVideoBar = findViewById(R.id.more_video_bar);
        // One dialog is made per view and reused for every share, and share() resets its
        // parameters before each use.
        shareManager = new WelmeMexShareDialog(context);
        wxFriendWrapper = findViewById(R.id.wxfriend_wrapper);
        friendCircleWrapper = findViewById(R.id.friend_circle_wrapper);
        replayLine = findViewById(R.id.replay_line);
        bindClickListeners();
    }


    private void bindClickListeners() {
        // share type 3: WeChat friend
        wxFriendIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share(3);
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // share type 4: friend circle
        friendCircleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share(4);
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    /**
     * Builds the dialog parameters from the item stored by setData, reading the vid through its
     * video channel, so data must be set first or this throws; the type is 3 or 4 from the
     * listeners above.
     */
    private void share(int shareType) {
        shareManager.setParams(data.getVideoChannel().getVideo().getVid(), null, data, data.getPageJumpType(), dataTag, "tl_video_play_complete", null);
        shareManager.doShare(shareType);
    }

    public void setMoreVideoClickListener(OnClickListener clickListener) {
        moreVideoBar.setOnClickListener(clickListener);
    }


    public void setReplayClickListener(OnClickListener clickListener) {
        replayIcon.setOnClickListener(clickListener);
    }

    public void setData(Item data, String tag) {
        this.data = data;
        this.dataTag = tag;
        updateVisibility();
    }

    private void updateVisibility() {
        //如果分享按钮不可见，连分割线一起影藏
        boolean visible = WeixinShareHelper.isWeixinShareAvailable();
        // GONE rather than INVISIBLE, so the hidden replay line and share wrappers take no space
        // in the layout.
        int visibility = WeixinShareHelper.isWeixinShareAvailable() ? VISIBLE : GONE;
        replayLine.setVisibility(visibility);
        wxFriendWrapper.setVisibility(visibility);
        friendCircleWrapper.setVisibility(visibility);

        if (visible) {
            // The exposure is reported on every setData call while sharing is available, so
            // setting the same item twice reports twice.
            TLVideoReplayReporter.reportShareDialogExposure(data, dataTag);
        }
    }

    public void release() {
    }
}
