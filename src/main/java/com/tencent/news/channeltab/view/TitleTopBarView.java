/*
 * Inflates the channel tab title layout into this frame and styles its single TextView with a
 * fixed pixel size and fake-bold paint; setTitle then only changes the text.
 */
package com.tencent.news.channeltab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TitleTopBarView extends FrameLayout {
    public TextView titleView;

    public TitleTopBarView(@NonNull Context context) {
        this(context, null);
    }

    public TitleTopBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTopBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_channel_tab_title, this, true);
        titleView = findViewById(R.id.title);
        // The dimension is read as whole pixels and passed with COMPLEX_UNIT_PX, so setTextSize
        // does not scale it again as sp.
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.S17);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setScaleY(1.0f);
        titleView.setScaleY(1.0f);
        // Bold is drawn by the paint itself, so it applies to whatever typeface the layout gave
        // the view.
        titleView.getPaint().setFakeBoldText(true);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

}
