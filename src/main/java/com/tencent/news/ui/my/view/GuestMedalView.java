/*
 * A MedalView whose only change is to build a UserMedalAlbumAdapter as its medal helper instead of
 * a MedalCell. The override runs inside the parent constructor after inflation, so tipsLayout and
 * countView are already found when they are passed.
 */
package com.tencent.news.ui.my.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mine.cell.UserMedalAlbumAdapter;

public class GuestMedalView extends MedalView {

    public GuestMedalView(@NonNull Context context) {
        super(context);
    }

    public GuestMedalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuestMedalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void createMedalHelper() {
        medalHelper = new UserMedalAlbumAdapter(context, this, tipsLayout, countView);
    }
}
