/*
 * Abstract base for dialogs built on androidx DialogFragment, following the same flow as
 * BaseDialogFragment with the support FragmentManager. onCreate sets a no-title style.
 * onCreateView inflates getLayoutId into rootView, makes the window transparent, then calls
 * initViews and bindListeners, so subclasses can use findView in both before page exposure is
 * reported. show needs a FragmentActivity and commits synchronously, returning false if the
 * transaction throws.
 */
package app.setup.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.R;

import app.log.upload.UploadLog;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.IdRes;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import report.api.exposure.PageExposureReporter;

import java.lang.ref.WeakReference;

public abstract class SupportBaseDialogFragment extends androidx.fragment.app.DialogFragment {

    public View rootView;
    public Listener listener;

    public interface Listener {
        void onConfirm(SupportBaseDialogFragment dialog);

        void onCancel(SupportBaseDialogFragment dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 即无标题样式
        setStyle(1, getStyleRes());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Runs before initViews, so a subclass can change the window background afterwards without
        // it being overwritten here.
        setTransparentWindow();
        initViews();
        bindListeners();

        View view = rootView != null ? rootView : super.onCreateView(inflater, container, savedInstanceState);
        PageExposureReporter.reportExposure(this, view);
        return view;
    }

    /**
     * The cast to T is unchecked: asking for the wrong view type throws ClassCastException at the
     * caller's assignment. It returns null before onCreateView.
     */
    public <T extends View> T findView(@IdRes int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void setOnClick(@IdRes int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * The view is cast to TextView without a check, so an id belonging to another view type throws
     * ClassCastException. A missing id is ignored.
     */
    public void setText3(@IdRes int id, String text) {
        View view = findView(id);
        if (view != null) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Public so subclasses can apply it again. Nothing happens when getDialog() or its window is
     * null.
     */
    public void setTransparentWindow() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    public SupportBaseDialogFragment setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void bindListeners();

    @StyleRes
    public int getStyleRes() {
        return R.style.Common_Dialog;
    }

    public abstract String getDialogName();

    public WeakReference<Context> contextRef;

    /**
     * Keeps only a weak reference to the context. A context that is not a FragmentActivity,
     * including a plain Activity, returns false and shows nothing.
     */
    public boolean show(Context context) {
        contextRef = new WeakReference<>(context);
        return context instanceof FragmentActivity && showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * An empty name falls back to the tag "BaseDialogFragment". commitAllowingStateLoss permits
     * showing after state is saved, and executePendingTransactions makes the add run now, so its
     * failures are caught, logged and returned as false.
     */
    private boolean showWithManager(FragmentManager fm) {
        String dialogName = getDialogName();
        String tag = TextUtils.isEmpty(dialogName) ? "BaseDialogFragment" : dialogName;
        boolean result = true;
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        } catch (Exception ex) {
            UploadLog.logWarning("BaseDialogFragment", "BaseDialogFragment show failure", ex);
            result = false;
        }
        return result;
    }

}
