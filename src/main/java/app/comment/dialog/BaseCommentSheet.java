/*
 * Provides a bottom-sheet dialog fragment base whose sheet is pinned to the bottom at 80% of the
 * display height, and whose host activity is darkened by a drawable on its root view's overlay
 * rather than by the window dim. onCreateDialog installs a show listener that adds the dim and
 * resizes the sheet, and a dismiss listener that clears the overlay; onDestroy clears it as well.
 * Subclasses supply a layout through getLayoutId, which onCreateView inflates once against the
 * attached context and then reuses. They build their widgets in initView, which onViewCreated
 * calls.
 */
package app.comment.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;

import report.api.exposure.PageExposureReporter;

public abstract class BaseCommentSheet extends BottomSheetDialogFragment {
    /**
     * Kept so isShowing, dimBackground and clearOverlay can reach the window; both overlay methods
     * do nothing while it is null.
     */
    public Dialog dialog;
    public Context hostContext;
    public View contentView;
    /**
     * Fraction of the DeviceConfig display height given to the sheet; on a 2000-pixel display the
     * sheet is 1600 pixels tall.
     */
    public static final double HEIGHT_RATIO = 0.8;
    /**
     * Used only by dismissOrHide(true); while it is null, a hide request does nothing.
     */
    public BottomSheetBehavior behavior;

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }


    public abstract int getLayoutId();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView inflates with this context, and the overlay methods act only when it is an
        // Activity.
        hostContext = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Applied at show time so the overlay rectangle takes the root view's current
                // size; 0.4 becomes alpha 102.
                dimBackground(0.4f);
                // design_bottom_sheet is the container the Material bottom sheet dialog places
                // content in; its parent is a CoordinatorLayout, which is why the cast below
                // holds.
                View bottomSheet = BaseCommentSheet.this.dialog.getWindow().findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.height = (int) (DeviceConfig.getDisplayHeight() * HEIGHT_RATIO);
                // Detaching BottomSheetBehavior stops the sheet being dragged or collapsed by it,
                // so it keeps the fixed height set above.
                layoutParams.setBehavior(null);
                bottomSheet.setLayoutParams(layoutParams);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Without this the black rectangle would stay on the host after the sheet closes.
                clearOverlay();
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only on the first call, and later calls return the same view; this is why
        // onDestroy detaches it from its old parent.
        if (contentView == null) {
            contentView = View.inflate(hostContext, getLayoutId(), null);
        }
        // Registered for exposure reporting each time the view is handed out.
        PageExposureReporter.register(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A view that still has a parent cannot be added to another one, so the retained
        // contentView is detached here to allow reuse.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) contentView.getParent();
            parentView.removeView(contentView);
        }
        clearOverlay();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public abstract void initView();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Subclass hook; by this point contentView is set, so initView can look up children in it.
        initView();
    }

    /**
     * true asks the behavior to move to STATE_HIDDEN and leaves the fragment in place; false
     * dismisses the fragment, which fires the dismiss listener and clears the overlay.
     */
    public void dismissOrHide(boolean isHide) {
        if (isHide) {
            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void clearOverlay() {
        if(dialog != null) {
            // clear() removes every drawable on the root view's overlay, not only the one that
            // dimBackground added.
            if (hostContext != null & hostContext instanceof Activity) {
                ViewGroup contentView = (ViewGroup) ((Activity) hostContext).getWindow().getDecorView().getRootView();
                contentView.getOverlay().clear();
            }
        }
    }

    // Dims the host activity with a black overlay instead of the dialog's own dim.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void dimBackground(float dimBackgroundAlpha) {
        if(dialog != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The dialog window's own dim is set to zero, so only the overlay darkens the host.
            params.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(params);

            if (hostContext != null & hostContext instanceof Activity) {
                ViewGroup contentView = (ViewGroup) ((Activity) hostContext).getWindow().getDecorView().getRootView();
                Drawable rectangle = new ColorDrawable(0xFF000000);
                rectangle.setBounds(0, 0, contentView.getWidth(), contentView.getHeight());
                // Maps 0..1 onto 0..255, so 0.4 gives 102.
                int alpha = (int) (dimBackgroundAlpha * 255);
                rectangle.setAlpha(alpha);
                // Each call adds another rectangle, and these stack until clearOverlay runs.
                contentView.getOverlay().add(rectangle);
            }
        }
    }
}
