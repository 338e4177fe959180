/*
 * Vertical header for the album invite list that inflates view_album_user_invite_head into itself
 * and sets its title and item-count texts. The context is stored before initViews because
 * inflation reads it.
 */
package com.tencent.news.topic.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.util.ViewUtils;

public class AlbumUserInviteHeadView extends LinearLayout {

    public Context context;

    public TextView titleTv;
    public TextView itemCountTv;

    public AlbumUserInviteHeadView(@NonNull Context context) {
        this(context, null);
    }

    public AlbumUserInviteHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumUserInviteHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        // Attaches the inflated layout to this LinearLayout so findViewById can find the title and
        // count views.
        LayoutInflater.from(this.context).inflate(R.layout.view_album_user_invite_head, this, true);
        titleTv = findViewById(R.id.album_title_tv);
        itemCountTv = findViewById(R.id.album_item_count_tv);
    }

    public void setAlbumTitle(String title) {
        // The title is passed through StringUtils.formatText, while the count text is set as
        // given.
        String formatTitle = StringUtils.formatText(title);
        ViewUtils.setText(titleTv, (CharSequence) formatTitle);
    }

    public void setAlbumItemCount(String tips) {
        ViewUtils.setText(itemCountTv, (CharSequence) tips);
    }

}
