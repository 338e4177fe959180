/*
 * Keeps a FrameLayout's share dialog: each constructor stores its context and, when that context
 * is a BaseActivity, takes the activity's share dialog for later use through getShareDialog. In
 * any other context the dialog stays null, so callers must handle a missing dialog.
 */
package com.tencent.news.welmemex.videotab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.news.ui.BaseActivity;

import app.dislike.ShareDialog;

public class SlideRemoveView extends FrameLayout {

    public ShareDialog shareDialog;
    public Context viewContext;

    public SlideRemoveView(Context context) {
        super(context);
        initShareDialog(context);
    }

    public SlideRemoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShareDialog(context);
    }

    public SlideRemoveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShareDialog(context);
    }


    private void initShareDialog(Context context) {
        this.viewContext = context;
        if (context instanceof BaseActivity) {
            this.shareDialog = ((BaseActivity) context).getShareDialog();
        }
    }

    public ShareDialog getShareDialog() {
        return shareDialog;
    }
}
