/*
 * Header for an album detail page that inflates view_album_detail_head into itself. It exposes
 * setters for the title, item count, co-builder avatars, invite button, guide animation and click
 * listeners. Each setter does nothing when its child view is absent from the inflated layout.
 * getViewHeight lets callers get a height before the first layout pass by measuring against the
 * screen width.
 */
package com.tencent.news.topic.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.topic.view.TLTopicUserGroupView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;

import java.util.List;

/**
 * 合辑/专辑头view
 */
public class AlbumDetailHeadView extends FrameLayout {

    public Context context;

    public TextView titleTv;
    public TextView itemCountTv;
    public TLTopicUserGroupView userGroupView;
    public TextView inviteFriendsTv;
    public LottieAnimationView inviteGuideAnimation;
    public RelativeLayout coBuilderContainer;

    public AlbumDetailHeadView(@NonNull Context context) {
        this(context, null);
    }

    public AlbumDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumDetailHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The context is stored first because setupUserGroup reads resources through it. The layout
     * attaches to this FrameLayout, so findViewById finds its children. Setup ends with the invite
     * text hidden and the guide animation gone, so callers must show each one explicitly.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_album_detail_head, this, true);

        titleTv = findViewById(R.id.album_title_tv);
        itemCountTv = findViewById(R.id.album_item_count_tv);
        userGroupView = findViewById(R.id.album_user_group);// 用户头像组
        inviteFriendsTv = findViewById(R.id.album_invite_friends_tv); // 邀请好友
        inviteGuideAnimation = findViewById(R.id.album_invite_friends_guide);// 引导动画
        coBuilderContainer = findViewById(R.id.album_co_builder_container_rlt);// 有协作者信息的容器view

        setupUserGroup();
        setupGuideAnimation();
        setInviteTvVisibility(false);
    }

    private void setupUserGroup() {
        if (null != userGroupView) {
            // Shows at most 8 heads with no mask width and a left margin taken from dimension D25.
            userGroupView.setMaxShowHead(8);
            userGroupView.setMaskWidth(0);
            userGroupView.setMarginLeft(context.getResources().getDimensionPixelOffset(R.dimen.D25));
        }
    }

    private void setupGuideAnimation() {
        if (null != inviteGuideAnimation) {
            inviteGuideAnimation.setVisibility(GONE);
            // A repeat count of 3 plays the animation 4 times in all: the first run plus three
            // repeats.
            inviteGuideAnimation.setRepeatCount(3);
        }
    }

    public void setAlbumTitle(String title) {
        // The title passes through StringUtils.formatText before it is displayed.
        String formatTitle = StringUtils.formatText(title);
        ViewUtils.setText(titleTv, (CharSequence) formatTitle);
    }

    public void setAlbumItemCount(String tips) {
        if (null != itemCountTv) itemCountTv.setText(tips);
    }

    /**
     * 设置邀请的协作者
     */
    public void setGuestList(List<GuestInfo> guestInfos) {
        // The list goes straight to updateHeads, so handling of a null or empty list is up to that
        // view.
        if (userGroupView != null) userGroupView.updateHeads(guestInfos);
    }

    public void setCoBuilderContainerVisibility(boolean isCoBuilder) {
        // Shows the co-builder container when isCoBuilder is true and removes it from layout
        // otherwise.
        if (null != coBuilderContainer)
            coBuilderContainer.setVisibility(isCoBuilder ? VISIBLE : GONE);
    }

    public void setInviteTvVisibility(boolean visible) {
        if (null != inviteFriendsTv) inviteFriendsTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setGuideAnimationVisibility(boolean visible) {
        if (null != inviteGuideAnimation)
            inviteGuideAnimation.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnInviteTvClickedListener(OnClickListener onClickListener) {
        if (null != inviteFriendsTv) inviteFriendsTv.setOnClickListener(onClickListener);
    }

    public void setOnInviteUserGroupClickedListener(OnClickListener onClickListener) {
        if (null != userGroupView) userGroupView.setOnClickListener(onClickListener);
    }

    public void playGuideAnimation() {
        // Does not change visibility, so setGuideAnimationVisibility(true) is needed for the
        // animation to be seen.
        if (null != inviteGuideAnimation) inviteGuideAnimation.playAnimation();
    }

    public int getViewHeight() {
        // The laid-out height is used when it is positive. Before the first layout getHeight() is
        // 0, so the view is measured and its measured height is returned instead.
        if (getHeight() > 0) {
            return getHeight();
        } else {
            measureLayout();
            return getMeasuredHeight();
        }
    }

    private void measureLayout() {
        // Width is exactly the screen width and height is at most the display height. The result
        // is only stored in the measured size and no layout is requested.
        int width = View.MeasureSpec.makeMeasureSpec(DeviceConfig.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(DeviceConfig.getDisplayHeight(), View.MeasureSpec.AT_MOST);
        measure(width, height);
    }

}
