/*
 * Header for a user's guest page. It inflates guest_header, which holds a HobbyHeadView driven by
 * a UserHeadPresenter and a GuestChannelBars. setData binds the user info and shows the follow,
 * edit or common controls depending on whether the guest is the signed-in user. refreshIfReady
 * re-applies the channel bar theme only once net data has been seen and star info is non-null, so
 * setData and setStarData may arrive in either order.
 */
package com.tencent.news.ui.guest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;
import com.tencent.news.ui.my.HobbyHeadView;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.list.item.GuestUtils;
import app.mine.cell.UserHeadPresenter;
import app.report2.ItemExposeReporter;
import app.user.session.UserInfoManager;

public class GuestHeaderView extends FrameLayout {
    public Context context;
    public UserHeadPresenter headerHelper;
    public Response4GetHomeStarInfo starInfo;
    public HobbyHeadView hobbyHeadView;
    public GuestChannelBars channelBars;
    /**
     * Set only by setData with network data and never cleared.
     */
    public boolean isInfoLoaded;

    public GuestHeaderView(Context context) {
        this(context, null);
    }

    public GuestHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating must come first because the presenter is built around the hobbyHeadView found
        // there.
        inflateViews();
        initPresenter();
    }

    private void initPresenter() {
        // Uses the channel current at construction time, and the next button is hidden right away.
        headerHelper = new UserHeadPresenter(hobbyHeadView, false, ItemExposeReporter.currentChannel);
        headerHelper.setNextButtonVisible(false);
    }

    private void inflateViews() {
        LayoutInflater.from(context).inflate(R.layout.guest_header, this, true);
        this.hobbyHeadView = (HobbyHeadView) findViewById(R.id.hobby_header_view);
        this.channelBars = (GuestChannelBars) findViewById(R.id.content_type_bar);

        bindChannelBars();
    }

    public void bindChannelBars() {
        channelBars.refreshTheme(context);
    }

    private void refreshIfReady() {
        if (!isInfoLoaded) {
            return;
        }
        if (starInfo == null) {
            return;
        }

        bindChannelBars();
    }

    public void setData(GuestInfo guestInfo, boolean isMasterNetData) {
        if (guestInfo == null) {
            return;
        }

        // Only network data marks the header as loaded; cached data is still bound below but does
        // not trigger the channel refresh.
        if (isMasterNetData) {
            isInfoLoaded = true;
            refreshIfReady();
        }
        headerHelper.bindGuestInfo(guestInfo);
        // For the signed-in user, follow is hidden and edit is shown. The common layout appears
        // only for other users, and only while the main account is available.
        headerHelper.setFocusButtonVisible(!GuestUtils.isCurrentUser(guestInfo));
        headerHelper.setEditProfileVisible(GuestUtils.isCurrentUser(guestInfo));
        headerHelper.setCommonLayoutVisible(!GuestUtils.isCurrentUser(guestInfo) && UserInfoManager.getUserInfo().isMainAvailable());
    }


    public void setStarData(Response4GetHomeStarInfo responseData) {
        this.starInfo = responseData;
        refreshIfReady();
    }

    /**
     * channelBars可见但尚未测量（高度为0）时，按尺寸资源估算其高度
     */
    public int getChannelBarsHeight() {
        // GONE yields 0. INVISIBLE falls through to the last branch and returns the measured
        // height, which can still be 0.
        if (channelBars.getHeight() == 0 && channelBars.getVisibility() == View.VISIBLE) {
            return getResources().getDimensionPixelOffset(R.dimen.D40) + getResources().getDimensionPixelOffset(R.dimen.D1);
        } else if (channelBars.getVisibility() == View.GONE) {
            return 0;
        } else {
            return channelBars.getHeight();
        }
    }

    public CustomFocusBtn getFocusButton() {
        // Returns null when the header view is missing from the inflated layout.
        return hobbyHeadView != null ? hobbyHeadView.getFocusButton() : null;
    }

}
