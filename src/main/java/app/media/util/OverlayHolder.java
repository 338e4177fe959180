/*
 * Holds a container view and clears and hides it in two cases: when applyState receives
 * STATE_ERROR, or when its click listener fires. STATE_EMPTY, STATE_LOADING and unknown states
 * leave the container untouched.
 */
package app.media.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import report.api.click.ClickReporter;

public class OverlayHolder {

    public static final int STATE_EMPTY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;

    public static final int DELAY_MS = 3000;
    public ViewGroup container;
    public View contentView;
    public Context context;

    /**
     * The container must not be null, since its context is read right away.
     */
    public OverlayHolder(ViewGroup container) {
        this.container = container;
        context = container.getContext();
    }

    public void applyState(int state) {
        switch (state) {
            case STATE_EMPTY:
                break;

            case STATE_LOADING:

                break;

            case STATE_ERROR:
                container.removeAllViews();
                container.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }



    /**
     * Both helpers build FrameLayout params centered by gravity. They differ only in whether they
     * fill the parent or wrap their content.
     */
    private FrameLayout.LayoutParams matchParentParams() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    private FrameLayout.LayoutParams wrapContentParams() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * The click clears and hides the container before reporting the clicked view. If container has
     * been set to null, the clearing is skipped, but the report is still sent.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
            ClickReporter.getInstance().report(view);
        }
    };
}
