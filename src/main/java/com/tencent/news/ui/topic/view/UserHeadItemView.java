/*
 * Shows one user avatar with an optional VIP badge. The view inflates its own layout and gives the
 * avatar a rounded corner and a white border. setData then loads the avatar from the guest's head
 * URL and hands the badge to VipIconBinder.
 */
package com.tencent.news.ui.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.item.VipIconBinder;
import app.util.ThemeManager;

public class UserHeadItemView extends FrameLayout {

    public AsyncImageBroderView userIcon;
    public AsyncImageView vipIcon;
    public Context context;


    public UserHeadItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so findViewById can find them right after.
        LayoutInflater.from(context).inflate(R.layout.user_group_icon_layout, this, true);
        userIcon = (AsyncImageBroderView) findViewById(R.id.user_icon);
        userIcon.setCornerRadius(R.dimen.D32);
        userIcon.setBroder(getResources().getColor(R.color.white), 3);
        vipIcon = (AsyncImageView) findViewById(R.id.vip_icon);

    }

    public UserHeadItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserHeadItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setData(GuestInfo userInfo) {
        // It returns without change if a view was not found or no data was given, so the previous
        // avatar and badge stay on screen.
        if (userIcon == null || vipIcon == null || userInfo == null) {
            return;
        }
        String url = userInfo.getHead_url();
        // The placeholder drawable goes through ThemeManager so a night-theme version is used
        // while the image loads.
        userIcon.setUrl(url, ImageType.SMALL_IMAGE, ThemeManager.getInstance().getNightResourceId(context, R.drawable.user_center_head_icon));
        // The badge image and its placement come from the guest's vip_icon and vip_place fields.
        VipIconBinder.loadVipIconIfLeft(userInfo.vip_icon, null, vipIcon, userInfo.vip_place);
    }

}
