/*
 * A frame layout that inflates the medal layout into itself, finds the count text and the tips
 * container, and hands both to a medal helper. Construction always inflates first and then calls
 * createMedalHelper, so an override sees those views already set. setData passes a GuestInfo to
 * the helper, and release hides the medals.
 */
package com.tencent.news.ui.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mine.cell.MedalCell;

public class MedalView extends FrameLayout {
    public Context context;

    public TextView countView;
    public FrameLayout tipsLayout;

    public MedalCell medalHelper;

    public MedalView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public MedalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MedalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        inflateViews(context);

        // This call runs during construction, so an override runs before any subclass field
        // initializers or constructor body. It must use only the fields set here.
        createMedalHelper();
    }

    public void createMedalHelper() {
        medalHelper = new MedalCell(context, this, tipsLayout, countView);
    }

    private void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_medal_layout, this, true);

        countView = findViewById(R.id.medal_count);
        tipsLayout = findViewById(R.id.medal_tips);
    }

    public void setData(GuestInfo guest) {
        // The null check only matters if an override of createMedalHelper leaves the helper unset;
        // in that case, setData does nothing.
        if (medalHelper != null) {
            medalHelper.updateMedal(guest);
        }
    }

    public void release() {
        if (medalHelper != null) {
            medalHelper.hideMedal();
        }
    }
}
