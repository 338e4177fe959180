package com.tencent.tavcam.ui.common.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Sets ConstraintLayout constraints on views of the camera layouts. They are set in code because the
 * app's layouts are linked without the libraries' attributes (app:layout_constraint* cannot be used in
 * the XML).
 */
public final class ConstraintUtils {
    public static final int PARENT = ConstraintLayout.LayoutParams.PARENT_ID;

    private ConstraintUtils() {
    }

    @Nullable
    private static ConstraintLayout.LayoutParams params(@Nullable View view) {
        if (view == null || !(view.getLayoutParams() instanceof ConstraintLayout.LayoutParams)) {
            return null;
        }
        return (ConstraintLayout.LayoutParams) view.getLayoutParams();
    }

    /** Bottom edge on the parent's bottom, spanning the parent's width when fillWidth. */
    public static void alignParentBottom(@Nullable View view, boolean fillWidth) {
        ConstraintLayout.LayoutParams lp = params(view);
        if (lp == null) {
            return;
        }
        lp.bottomToBottom = PARENT;
        lp.startToStart = PARENT;
        lp.endToEnd = PARENT;
        if (fillWidth) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(lp);
    }

    /** Bottom edge on the parent's bottom, at the parent's end. */
    public static void alignParentBottomEnd(@Nullable View view) {
        ConstraintLayout.LayoutParams lp = params(view);
        if (lp == null) {
            return;
        }
        lp.bottomToBottom = PARENT;
        lp.endToEnd = PARENT;
        view.setLayoutParams(lp);
    }

    /** Top edge on the parent's top, at the parent's end. */
    public static void alignParentTopEnd(@Nullable View view) {
        ConstraintLayout.LayoutParams lp = params(view);
        if (lp == null) {
            return;
        }
        lp.topToTop = PARENT;
        lp.endToEnd = PARENT;
        view.setLayoutParams(lp);
    }

    /** Centred in the parent; verticalBias 0.5 is the middle. */
    public static void centerInParent(@Nullable View view, float verticalBias) {
        ConstraintLayout.LayoutParams lp = params(view);
        if (lp == null) {
            return;
        }
        lp.topToTop = PARENT;
        lp.bottomToBottom = PARENT;
        lp.startToStart = PARENT;
        lp.endToEnd = PARENT;
        lp.verticalBias = verticalBias;
        view.setLayoutParams(lp);
    }

    /** Centred on the sibling anchor (both views in the same ConstraintLayout). */
    public static void centerOn(@Nullable View view, @IdRes int anchor) {
        ConstraintLayout.LayoutParams lp = params(view);
        if (lp == null) {
            return;
        }
        lp.topToTop = anchor;
        lp.bottomToBottom = anchor;
        lp.startToStart = anchor;
        lp.endToEnd = anchor;
        view.setLayoutParams(lp);
    }

    /** Vertically centred on the anchor, horizontally centred between the parent's start and the anchor. */
    public static void centerStartOf(@Nullable View view, @IdRes int anchor) {
        ConstraintLayout.LayoutParams lp = params(view);
        if (lp == null) {
            return;
        }
        lp.topToTop = anchor;
        lp.bottomToBottom = anchor;
        lp.startToStart = PARENT;
        lp.endToStart = anchor;
        view.setLayoutParams(lp);
    }

    /** Vertically centred on the anchor, horizontally centred between the anchor and the parent's end. */
    public static void centerEndOf(@Nullable View view, @IdRes int anchor) {
        ConstraintLayout.LayoutParams lp = params(view);
        if (lp == null) {
            return;
        }
        lp.topToTop = anchor;
        lp.bottomToBottom = anchor;
        lp.startToEnd = anchor;
        lp.endToEnd = PARENT;
        view.setLayoutParams(lp);
    }
}
