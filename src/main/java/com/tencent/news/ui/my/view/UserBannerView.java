/*
 * A banner of user-center entries whose pages come from a UserCenterPagerAdapter; when the page
 * changes, it asks userCenterView to open the entry at that position. Only the constructor that
 * takes a UserCenterView sets that field.
 */
package com.tencent.news.ui.my.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.banner.BaseBannerView;
import com.tencent.news.ui.my.UserCenterView;
import com.tencent.news.ui.my.model.UserCenterEntry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import guest.page.adapter.UserCenterPagerAdapter;
import app.util.CollectionUtils2;
import widget.banner.BannerPagerAdapter;

import java.util.Collection;

public class UserBannerView extends BaseBannerView<UserCenterEntry> {

    public UserCenterView userCenterView;

    public UserBannerView(@NonNull Context context, UserCenterView userCenterView) {
        super(context);
        this.userCenterView = userCenterView;
    }

    public UserBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public UserBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageChanged(int position) {
        // Skips the change when the list is empty or the position is past dataSize, e.g. dataSize
        // 3 with position 3 returns.
        if (CollectionUtils2.isEmpty((Collection) dataList) || dataSize <= position) {
            return;
        }
        userCenterView.openH5Entry(dataList.get(position));
    }

    @Override
    @NonNull
    public BannerPagerAdapter createAdapter() {
        return new UserCenterPagerAdapter(getContext(), viewPager);
    }
}
