/*
 * Shows the heads of the users who liked a news item and opens ZanFansActivity when the row is
 * tapped. Each constructor stores the context and inflates the layout, so likeUsersView exists
 * before setData runs. setData then fills the heads and installs the tap handler from the same
 * NewsDetailItem.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.ui.my.focusfans.fans.ZanFansActivity;
import com.tencent.news.ui.topic.view.TLTopicUserGroupView;

import androidx.annotation.Nullable;

import report.api.click.ClickReporter;

public class AttitudeUsersView extends LinearLayout {
    /**
     * Kept so the layout can be inflated and the click handler can start the activity.
     */
    public Context context;
    public TLTopicUserGroupView likeUsersView;

    public AttitudeUsersView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AttitudeUsersView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AttitudeUsersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setData(NewsDetailItem detailBean) {
        // A null detail leaves the heads and any earlier click listener as they were.
        if (detailBean != null) {
            likeUsersView.updateHeads(detailBean.mLikeUsers);
            // The item and channel id are copied into finals, so the listener captures this call's
            // values. A later setData replaces the listener with one holding the new values.
            final Item extraItem = detailBean.mNewsExtraItem;
            final String chlid = detailBean.mNewsExtraChlid;
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZanFansActivity.class);
                    Bundle bundle = new Bundle();
                    // The item goes in as a Parcelable and the channel as a String, each under its
                    // own literal key.
                    bundle.putParcelable("com.tencent.news.detail", extraItem);
                    bundle.putString("com.tencent_news_detail_chlid", chlid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // The click is reported after the activity has been started.
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_attitude_users, this, true);
        likeUsersView = (TLTopicUserGroupView) view.findViewById(R.id.detail_attitude_users);
    }
}
