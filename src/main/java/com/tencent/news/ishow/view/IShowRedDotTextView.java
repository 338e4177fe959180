/*
 * Red-dot text item for the channel bar. It applies a D7 margin when constructed and shows or
 * hides its dot from red-dot state callbacks. The one- and two-argument constructors both chain
 * into the three-argument one, so every instance gets the margin.
 */
package com.tencent.news.ishow.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.framework.widget.RedDotTextView;

import androidx.annotation.Nullable;

import app.article.meta.RedDotManager;
import app.guest.callback.StateCallback;
import app.core.lib.util.DeviceConfig;

public class IShowRedDotTextView extends RedDotTextView implements StateCallback {
    public IShowRedDotTextView(Context context) {
        this(context, null);
    }

    public IShowRedDotTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IShowRedDotTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyMargin();
    }

    private void applyMargin() {
        setMargin(DeviceConfig.getDimensionPixelSize2(R.dimen.D7));
    }

    @Override
    public void onStateChanged(boolean isBusinessEnabled, int persistentCount, boolean isLocalEnabled, RedDotManager.RedDotNode redDotNode) {
        if (isBusinessEnabled && persistentCount > 0) {
            setDotVisible(true);
        } else {
            setDotVisible(false);
        }
    }
}
