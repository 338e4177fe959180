/*
 * A base for dialogs that are built lazily from a subclass-supplied view and data item, and that
 * report show, confirm, cancel and dismiss events to one listener. build creates the ReportDialog
 * and then calls initDialog, onCreateView, onViewCreated and initListener in that order. It
 * finishes by binding any data that was set before the build. show builds on first use and goes
 * through DialogShowUtils. On dismiss the wrapper drops its context, its listener and the dialog's
 * callbacks, and empties its delegating listeners, so the dialog stops pointing back at this
 * wrapper.
 */
package com.tencent.tavcam.ui.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.StyleRes;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;
import com.tencent.tavcam.base.common.log.Logger;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.lang.ref.WeakReference;

public abstract class DialogWrapper<T> implements View.OnClickListener, PriorityDialog {
    public static final String TAG = "DialogWrapper";
    public T mData;
    /**
     * A null context also leaves the inflater null, so onCreateView then receives null.
     */
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public Dialog mDialog;
    /**
     * Read by build and by setCancelable, so a value set before the build still reaches the
     * dialog.
     */
    public boolean mCancelable = true;
    public DialogWrapperListener<T> mListener;
    public View mContentView;
    // 弹窗是否已经构建完毕
    public boolean mHasBuild = false;
    // 记录设置数据是否由于，未构建而延后到构建再处理
    public boolean mOnBindDataDelay = false;
    // 默认无限大
    public int mPriority = Integer.MAX_VALUE;
    // 弹窗是否需要等待
    public boolean mNeedWait = false;
    /**
     * Only weak references are kept here; after initListener registers these listeners, the dialog
     * holds the strong ones, and onDismiss empties and drops both.
     */
    public WeakReference<DetachOnDismissListener> mDetachOnDismissListener;
    public WeakReference<DetachOnShowListener> mOnShowListener;

    public View mConfirmView;
    public View mCancelView;

    public DialogWrapper(Context context) {
        this.mContext = context;
        if (this.mContext != null) {
            this.mLayoutInflater = LayoutInflater.from(mContext);
        }
    }

    public abstract void initDialog();

    public abstract View onCreateView(LayoutInflater layoutInflater);

    public abstract void onViewCreated(View view);

    public abstract void onBindData(T data);

    public abstract View getConfirmView();

    public abstract View getCancelView();

    /**
     * Confirm and cancel views share one listener; passing null detaches the clicks from both.
     */
    private void setButtonClickListener(View.OnClickListener listener) {
        View confirmView = getConfirmView();
        if (confirmView != null) {
            Logger.d(TAG, "confirmView：" + confirmView + ", setOnClickListener this");
            confirmView.setOnClickListener(listener);
        }
        View cancelView = getCancelView();
        if (cancelView != null) {
            Logger.d(TAG, "cancelView：" + cancelView + ", setOnClickListener this");
            cancelView.setOnClickListener(listener);
        }
    }

    /**
     * Requires mDialog to exist, so this runs only from build, after the content view is set. Each
     * callback is wrapped in a detachable delegate so that onDismiss can cut the dialog's link to
     * this wrapper.
     */
    public void initListener() {
        mDetachOnDismissListener = new WeakReference<>(new DetachOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogWrapper.this.onDismiss(dialog);
            }
        }));
        mDialog.setOnDismissListener(mDetachOnDismissListener.get());
        mOnShowListener = new WeakReference<>(new DetachOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogWrapper.this.onShow(dialog);
            }
        }));
        mDialog.setOnShowListener(mOnShowListener.get());

        // Routes both button clicks into onClick below.
        setButtonClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Logger.d(TAG, "onClick view:" + view);
        // Views are matched by identity against the subclass getters; any other view is only
        // reported to the event collector.
        if (view == getConfirmView()) {
            onConfirm(view);
        } else if (view == getCancelView()) {
            onCancel(view);
        }
        EventCollector.getInstance().onViewClicked(view);
    }

    public void onConfirm(View view) {
        Logger.i(TAG, "[onConfirm], view:" + view);
        if (mListener != null) {
            Logger.i(TAG, "[onConfirm]");
            // The listener runs before dismiss. With no listener set, a confirm or cancel click
            // leaves the dialog open.
            mListener.onConfirm(mData, this);
            dismiss();
        }
    }

    public void onCancel(View view) {
        if (mListener != null) {
            Logger.i(TAG, "[onCancel]");
            mListener.onCancel(mData, this);
            dismiss();
        }
    }

    /**
     * After this runs the wrapper reports nothing more, because its listener, context, dialog
     * callbacks and button clicks are all cleared.
     */
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDismiss(mData, this);
        }
        Logger.i(TAG, "[onDismiss]");
        mContext = null;
        mListener = null;
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.setOnShowListener(null);
        }

        // dismiss 解耦
        if (mDetachOnDismissListener != null) {
            if (mDetachOnDismissListener.get() != null) {
                mDetachOnDismissListener.get().clear();
            }
            mDetachOnDismissListener.clear();
            mDetachOnDismissListener = null;
        }
        // show 解耦
        if (mOnShowListener != null) {
            if (mOnShowListener.get() != null) {
                mOnShowListener.get().clear();
            }
            mOnShowListener.clear();
            mOnShowListener = null;
        }
        setButtonClickListener(null);
    }

    public void onShow(DialogInterface dialog) {
        if (mListener != null) {
            Logger.i(TAG, "[onShow]");
            mListener.onShow(mData, this);
        }
    }

    /**
     * Before build, mHasBuild is false, so the data is stored and binding is deferred; build then
     * binds it once. After build, non-null data is bound at once and null data is only stored.
     */
    public void setData(T data) {
        this.mData = data;
        if (data != null && mHasBuild) {
            onBindData(data);
        }
        mOnBindDataDelay = !mHasBuild;
    }

    @Override
    public void setNeedWait(boolean needWait) {
        mNeedWait = needWait;
    }

    @Override
    public boolean isNeedWait() {
        return mNeedWait;
    }

    @Override
    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public void setDialogListener(DialogWrapperListener<T> listener) {
        this.mListener = listener;
        Logger.i(TAG, "setDialogListener:" + listener);
        // A null listener also detaches the dialog callbacks and dereferences mDialog, so it must
        // come after build.
        if (listener == null) {
            mDialog.setOnDismissListener(null);
            mDialog.setOnShowListener(null);
            setButtonClickListener(null);
        }
    }

    public T getData() {
        return this.mData;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    public Dialog getDialog() {
        return this.mDialog;
    }

    @StyleRes
    public int getStyle() {
        return 0;
    }

    public Dialog build() {
        // A style of 0 uses the default dialog theme; any other value is passed on as a theme
        // resource.
        if (getStyle() == 0) {
            mDialog = new ReportDialog(mContext);
        } else {
            mDialog = new ReportDialog(mContext, getStyle());
        }

        mDialog.setCancelable(mCancelable);
        initDialog();
        mContentView = onCreateView(mLayoutInflater);
        // Without a content view, build stops before setting listeners or binding data, and
        // mHasBuild stays false.
        if (mContentView == null) {
            return null;
        }
        mDialog.setContentView(mContentView);
        onViewCreated(mContentView);
        initListener();
        // 如果已经设置了，未构建而延迟到构建时处理
        if (mData != null && mOnBindDataDelay) {
            onBindData(mData);
        }
        mOnBindDataDelay = false;
        mHasBuild = true;
        return mDialog;
    }

    @Override
    public boolean show() {
        if (mDialog == null) {
            build();
        }
        return DialogShowUtils.show(mDialog);
    }

    @Override
    public boolean dismiss() {
        return DialogShowUtils.dismiss(mDialog);
    }

    public interface DialogWrapperListener<T> {
        void onShow(T data, DialogWrapper wrapper);

        void onConfirm(T data, DialogWrapper wrapper);

        void onCancel(T data, DialogWrapper wrapper);

        void onDismiss(T data, DialogWrapper wrapper);
    }

    /**
     * No-op implementations, so callers override only the events they need.
     */
    public static class DialogListenerAdapter<T> implements DialogWrapperListener<T> {

        @Override
        public void onShow(T data, DialogWrapper wrapper) {

        }

        @Override
        public void onConfirm(T data, DialogWrapper wrapper) {

        }

        @Override
        public void onCancel(T data, DialogWrapper wrapper) {

        }

        @Override
        public void onDismiss(T data, DialogWrapper wrapper) {

        }
    }

    public static class DetachOnShowListener extends OnDetachDialogItemListener<DialogInterface.OnShowListener>
            implements DialogInterface.OnShowListener {
        public DetachOnShowListener(DialogInterface.OnShowListener delegate) {
            super(delegate);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // Once the delegate is cleared, later show events are ignored.
            if (mDelegate != null) {
                mDelegate.onShow(dialog);
            }
        }
    }

    public static class DetachOnDismissListener extends OnDetachDialogItemListener<DialogInterface.OnDismissListener>
            implements DialogInterface.OnDismissListener {
        public DetachOnDismissListener(DialogInterface.OnDismissListener delegate) {
            super(delegate);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Once the delegate is cleared, later dismiss events are ignored.
            if (mDelegate != null) {
                mDelegate.onDismiss(dialog);
            }
        }

    }

    /**
     * 向系统注册的回调对象，在弹窗销毁之后需要置空解引用
     */
    public static class OnDetachDialogItemListener<T> {
        public T mDelegate = null;

        public OnDetachDialogItemListener(T delegate) {
            this.mDelegate = delegate;
        }

        public static <T> OnDetachDialogItemListener<T> wrapper(T delegate) {
            OnDetachDialogItemListener<T> wrapper = new OnDetachDialogItemListener<>(delegate);
            return wrapper;
        }

        public T get() {
            return mDelegate;
        }

        public void clear() {
            mDelegate = null;
        }
    }
}
