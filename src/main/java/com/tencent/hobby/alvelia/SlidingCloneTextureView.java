/*
 * Hides this texture view while a SlidingCloneVideoHandler takes over the video, and shows it
 * again only when that same handler resumes. stopCloneVideo records the handler, sets the view
 * GONE and returns true. resumeCloneVideo compares handlers by reference and returns without
 * change for any other handler, so a stale handler cannot make the view visible. The constructors
 * start with no handler, so a resume with a non-null handler before any stop does nothing.
 */
package com.tencent.hobby.alvelia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import app.util.ViewUtils;

public class SlidingCloneTextureView extends TextureView implements SlidingCloneVideoHandler.SlidingCloneVideo {
    public SlidingCloneVideoHandler mCurrentVideoHandler;

    public SlidingCloneTextureView(Context context) {
        super(context);
        this.mCurrentVideoHandler = null;
    }

    public SlidingCloneTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCurrentVideoHandler = null;
    }

    public SlidingCloneTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mCurrentVideoHandler = null;
    }

    @Override
    public boolean stopCloneVideo(SlidingCloneVideoHandler slidingCloneVideoHandler) {
        this.mCurrentVideoHandler = slidingCloneVideoHandler;
        ViewUtils.setVisibility(this, View.GONE);
        return true;
    }

    @Override
    public void resumeCloneVideo(SlidingCloneVideoHandler slidingCloneVideoHandler) {
        if (this.mCurrentVideoHandler != slidingCloneVideoHandler) {
            return;
        }
        ViewUtils.setVisibility(this, View.VISIBLE);
    }
}
