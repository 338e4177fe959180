/*
 * Shows an empty-data hint: a LinearLayout that, whichever constructor is used, builds one
 * TextView with the tavcam_empty_tips string and adds it as its only child.
 */
package com.tencent.tavcam.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.picker.R;

/**
 * 空数据提示 view
 */

public class EmptyPromptView extends LinearLayout {
    public EmptyPromptView(Context context) {
        // Each constructor chains to the three-argument one, so init runs exactly once however the
        // view is inflated or created.
        this(context, null);
    }

    public EmptyPromptView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyPromptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        TextView tipsTextView = new TextView(getContext());
        tipsTextView.setText(R.string.tavcam_empty_tips);
        addView(tipsTextView);
    }

    /**
     * Has no body here, so calling it changes nothing.
     */
    public void releaseAnimation() {

    }
}
