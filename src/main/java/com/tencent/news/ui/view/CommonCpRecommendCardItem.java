/*
 * A card item for a recommended media account. At construction it inflates its layout into itself
 * and keeps the avatar, name, description and vip-icon views; setItemData later fills them from a
 * GuestInfo. The click listener reads the stored guestInfo and extraInfo at click time, so a click
 * before any data opens nothing but is still reported.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;

import androidx.annotation.Nullable;

import app.list.item.MediaDataHelper;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

// 推荐媒体卡片item

public class CommonCpRecommendCardItem extends LinearLayout {

    //用户头像
    public RoundedAsyncImageView headerImage;
    //用户名
    public TextView nameView;
    //简介
    public TextView descView;
    //vip icon
    public AsyncImageView vipIcon;
    //用户信息
    public GuestInfo guestInfo;
    //额外信息
    public String extraInfo;


    public CommonCpRecommendCardItem(Context context) {
        this(context, null);
    }

    public CommonCpRecommendCardItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCpRecommendCardItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this view, so the lookups search the inflated
        // children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_common_cp_recommemd_card_item, this, true);
        headerImage = (RoundedAsyncImageView) rootView.findViewById(R.id.rai_user_header);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        vipIcon = (AsyncImageView) rootView.findViewById(R.id.aiv_vip);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guestInfo != null) {
                    // Uses the constructor's context and the stored extraInfo.
                    MediaDataHelper.openGuestPage(context, guestInfo, extraInfo, null, null);
                }
                ClickReporter.getInstance().report(v);
            }

        });
    }


    public void setItemData(GuestInfo guestInfo, String extraInfo) {
        // Null data leaves the previous guest, views and click target unchanged.
        if (guestInfo == null) return;
        this.guestInfo = guestInfo;
        this.extraInfo = extraInfo;
        // The avatar falls back to the default head drawable; the vip icon passes 0 instead of a
        // drawable.
        headerImage.setUrl(guestInfo.head_url, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon);
        nameView.setText(guestInfo.nick);
        vipIcon.setUrl(guestInfo.vip_icon, ImageType.SMALL_IMAGE, 0);
    }

    public void applyTheme() {
        // Both mode colors are white, so the name stays white in either theme.
        ThemeManager.getInstance().setTextColorForMode(nameView, R.color.white, R.color.white);
    }
}
