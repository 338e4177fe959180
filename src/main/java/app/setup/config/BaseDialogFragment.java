/*
 * Abstract base for dialogs shown through the platform android.app FragmentManager. onCreate
 * applies a no-title style with getStyleRes. onCreateView inflates getLayoutId into rootView,
 * makes the window background transparent and then calls initViews and bindListeners in that
 * order, so subclasses can use findView in both before reporting exposure of the returned view.
 * show adds the fragment under the tag from getDialogName and runs the transaction at once,
 * returning false if that throws.
 */
package app.setup.config;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.R;

import app.log.upload.UploadLog;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.IdRes;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialogFragment;
import report.exposure.ViewExposureReporter;

import java.lang.ref.WeakReference;

public abstract class BaseDialogFragment extends ReportDialogFragment {

    public View rootView;
    public Listener listener;

    public interface Listener {
        void onConfirm(BaseDialogFragment dialog);

        void onCancel(BaseDialogFragment dialog);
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
        // getDialog() or its window can be null here, and the guard skips the transparent
        // background in that case.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        initViews();
        bindListeners();

        View view = rootView != null ? rootView : super.onCreateView(inflater, container, savedInstanceState);
        ViewExposureReporter.reportExposure(this, view);
        return view;
    }

    /**
     * The cast to T is unchecked: asking for the wrong view type throws ClassCastException at the
     * caller's assignment. It returns null before onCreateView has run.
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
    public void setText2(@IdRes int id, String text) {
        View view = findView(id);
        if (view != null) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Returns this so the listener can be chained onto newInstance and show.
     */
    public BaseDialogFragment setListener(Listener listener) {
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
     * Keeps only a weak reference so the fragment does not hold the context alive. A context that
     * is not an Activity returns false and shows nothing.
     */
    public boolean show(Context context) {
        contextRef = new WeakReference<>(context);
        return context instanceof Activity && showWithManager(((Activity) context).getFragmentManager());
    }

    /**
     * An empty dialog name falls back to a fixed tag. commitAllowingStateLoss allows showing after
     * state is saved. executePendingTransactions runs the add synchronously, so failures surface
     * inside this try, are logged, and make the method return false.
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
