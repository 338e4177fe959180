/*
 * Declares a filter with the same constructor as other FilterBase subclasses but no behavior of
 * its own: each overridden lifecycle callback has an empty body, and the public label and
 * animation fields are never assigned in this class.
 */
package app.dance.filter;

import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.filter.render.FilterContext;
import app.recognize.region.CornerLabel;

public class BlankScoreFilter extends FilterBase {

    public CornerLabel topImage;
    public CornerLabel middleImage;
    public CornerLabel bottomImage;
    public CornerLabel overlayImage;

    public ScaleAnimation pulseAnimation;
    public RotateAnimation spinAnimation;
    public AlphaAnimation fadeAnimation;
    public TranslateAnimation slideAnimation;

    /**
     * Passes the level and context straight to FilterBase; no fields are set, so every label and
     * animation field starts as null.
     */
    public BlankScoreFilter(int level, FilterContext context) {
        super(level, context);
    }

    @Override
    public void onStateChanged(int stateId) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onDrawFrame() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
