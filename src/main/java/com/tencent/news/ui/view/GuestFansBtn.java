/*
 * A variant of the guest focus button that gives the back-focus state its own label instead of
 * reusing the normal one. The one-argument setFocusStatus supplies four fan-related strings. The
 * five-argument form picks a style and a label for the status, then applyFocusState sets the style
 * again from status alone.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GuestFansBtn extends GuestFocusBtn {
    public GuestFansBtn(@NonNull Context context) {
        super(context);
    }

    public GuestFansBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuestFansBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the string resources from the stored context in the order focused, back-focus, normal,
     * inter-focused, which matches the parameters of the five-argument overload. For example,
     * status 2 shows the back_focus text with the gray style.
     */
    @Override
    public void setFocusStatus(int status) {
        setFocusStatus(status, context.getResources().getString(R.string.fans_focused)
        , context.getResources().getString(R.string.back_focus)
        , context.getResources().getString(R.string.fans_normal)
        , context.getResources().getString(R.string.fans_inter_focused));
    }

    public void setFocusStatus(@FocusStatus int status, String StrFocused, String StrBackFocus, String StrNormal, String StrInterFocused) {
        this.status = status;
        switch (this.status) {
            case STATUS_NORMAL:
                applyGrayStyle();
                focusText.setText(StrNormal);
                break;
            case STATUS_FOCUSED:
                applyFocusedStyle();
                focusText.setText(StrFocused);
                break;
            case STATUS_BACK_FOCUS:
                applyGrayStyle();
                focusText.setText(StrBackFocus);
                break;
            // A status that matches no case leaves the label unchanged, and applyFocusState then
            // sets no style either.
            case STATUS_INTER_FOCUSED:
                applyInterFocusedStyle();
                focusText.setText(StrInterFocused);
        }
        // applyFocusState uses the same status-to-style mapping as the switch above, so the final
        // look depends only on status.
        applyFocusState();
    }

    /**
     * Normal and back-focus share the gray style. Focused and inter-focused each get their own
     * style method.
     */
    @Override
    public void applyFocusState() {
        switch (status) {
            case STATUS_NORMAL:
            case STATUS_BACK_FOCUS:
                applyGrayStyle();
                break;
            case STATUS_FOCUSED:
                applyFocusedStyle();
                break;
            case STATUS_INTER_FOCUSED:
                applyInterFocusedStyle();
                break;
        }
    }
}
