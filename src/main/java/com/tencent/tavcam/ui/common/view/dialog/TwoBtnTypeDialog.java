/*
 * Builds a centered, non-cancelable dialog with a title, an icon or avatar area, a description, a
 * close button and two action buttons. onViewCreated caches the child views, initDialog sizes and
 * dims the window, and initListener wires each action button to a handler. That handler records
 * which button was pressed, notifies the ActionClickListener with mData and then dismisses.
 * onDismiss reads those flags to decide whether to report a blank-area dismissal, then resets them
 * and clears the button listeners, so initListener has to run again before the dialog is reused.
 * The text setters check their view for null and do nothing until the views are bound.
 */
package com.tencent.tavcam.ui.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import app.platform.base.util.CollectionUtils;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

import report.api.click.ClickReporter;

import java.util.List;

public class TwoBtnTypeDialog extends DialogWrapper<Object> {
    public static final int AVATAR_LIST_MAX_NUM = 3;
    public static final float AVATAR_LIST_VIEW_MARGIN = -28.0f;

    public ImageView mTitleIcon;
    public TextView mTitleText;
    public TextView mDesText;
    public LinearLayout mContainerAvatar;
    public TextView mActionBtn1;
    public TextView mActionBtn2;
    public LinearLayout mContainerIcon;

    public ImageView mCloseBtn;

    /**
     * Set by the button and cancel handlers and read in onDismiss to tell a button or close-view
     * dismissal from any other; all three are reset after every dismissal.
     */
    public boolean isBtn1Click = false;
    public boolean isBtn2Click = false;
    public boolean isCancelClick = false;
    public ActionClickListener mClickListener;
    /**
     * Dialog width in dp, converted to pixels in initDialog, so it must be changed before
     * initDialog runs.
     */
    public float mDialogWidth = 260;
    /**
     * Fraction of black drawn behind the window through FLAG_DIM_BEHIND, from 0 for none to 1 for
     * opaque.
     */
    public float mDimAmount = 0.30f;

    /**
     * Every callback is an empty default, so callers override only the ones they need; data is
     * whatever mData holds when the event fires.
     */
    public static class ActionClickListener<T>{
        public void onActionBtn1Click(T data, DialogWrapper<T> dialog){}
        public void onActionBtn2Click(T data,DialogWrapper<T> dialog){}

        /**
         * Called when the dialog is dismissed without clicking a button or the close view
         */
        public void onBlankAreaClick(T data, DialogWrapper<T> dialog){}
    }


    public TwoBtnTypeDialog(Context context) {
        super(context);
    }

    @Override
    public void onBindData(Object o) {}

    @Override
    public View onCreateView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onViewCreated(View contentView) {
        // An id absent from the inflated layout leaves its field null, which the null-checking
        // setters below tolerate.
        if (contentView != null) {
            mContainerIcon = contentView.findViewById(R.id.container_icon);
            mContainerAvatar = contentView.findViewById(R.id.container_three_avatar);
            mTitleIcon = contentView.findViewById(R.id.title_icon);
            mCloseBtn = contentView.findViewById(R.id.close_btn);
            mTitleText = contentView.findViewById(R.id.title_text);
            mDesText = contentView.findViewById(R.id.desc_text);
            mActionBtn1 = contentView.findViewById(R.id.action_btn1);
            mActionBtn2 = contentView.findViewById(R.id.action_btn2);
        }
    }

    /**
     * Collapses the icon row and gives the title 16dp side margins and a 30dp top margin; the cast
     * requires the title's parent to be a RelativeLayout.
     */
    public void hideContainerIcon(){
        if(mContainerIcon!=null){
            mContainerIcon.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = mTitleText.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
        int margin = DensityUtils.dp2px(App.getContext(),16);
        int topMargin = DensityUtils.dp2px(App.getContext(),30);
        layoutParams1.setMargins(margin,topMargin,margin,0);
    }

    public void hideCloseView() {
        if (mCloseBtn != null) {
            mCloseBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initDialog() {
        if (mDialog != null) {
            // Android only honors requestWindowFeature before the dialog content is added.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (mDialog.getWindow() != null) {
                Window window = mDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Zeroing the decor view padding lets the content span the full computed width.
                window.getDecorView().setPadding(0, 0, 0, 0);
                final WindowManager.LayoutParams ajustParams = window.getAttributes();
                ajustParams.gravity = Gravity.CENTER;
                ajustParams.width = DensityUtils.dp2px(window.getContext(), mDialogWidth);
                ajustParams.dimAmount =  mDimAmount;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(ajustParams);
            }
            // With cancelable false, back presses and outside touches no longer cancel the dialog,
            // so onBlankAreaClick fires only for a dismissal that came from neither button nor the
            // close view.
            mCancelable = false;
            mDialog.setCancelable(mCancelable);
        }
    }

    @Override
    public void initListener() {
        // Runs after super.initListener(), so any click listener the base class put on these
        // buttons is replaced here.
        super.initListener();
        if (mActionBtn1 != null) {
            mActionBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionBtn1Click(v);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        if (mActionBtn2 != null) {
            mActionBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionBtn2Click(v);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    public void setActionClickListener(ActionClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * The flag is set only when a listener exists, but the dialog is dismissed either way.
     */
    public void onActionBtn1Click(View v) {
        if (mClickListener != null) {
            isBtn1Click = true;
            mClickListener.onActionBtn1Click(mData,this);
        }
        dismiss();
    }

    public void onActionBtn2Click(View v) {
        if (mClickListener != null) {
            isBtn2Click = true;
            mClickListener.onActionBtn2Click(mData,this);
        }
        dismiss();
    }

    @Override
    public View getCancelView() {
        // Hands DialogWrapper the close button as its cancel view, or null before the content view
        // exists.
        return mContentView != null ? mContentView.findViewById(R.id.close_btn) : null;
    }

    @Override
    public View getConfirmView() {
        return mContentView != null ? mContentView.findViewById(R.id.action_btn2) : null;
    }

    @Override
    public void onCancel(View view) {
        super.onCancel(view);
        // Marks the close view as the cause so onDismiss skips onBlankAreaClick.
        isCancelClick = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a dismissal with none of the three flags set counts as a blank-area click.
        if(isBtn1Click || isBtn2Click || isCancelClick){
            //nothing
        }else{
            //点击空白区域
            if (mClickListener != null) {
                mClickListener.onBlankAreaClick(mData,this);
            }
        }
        isBtn1Click = false;
        isBtn2Click = false;
        isCancelClick = false;

        // Detaching the listeners stops clicks after dismissal; initListener must wire them again
        // before the next showing.
        if (mActionBtn1 != null) {
            mActionBtn1.setOnClickListener(null);
        }
        if (mActionBtn2 != null) {
            mActionBtn2.setOnClickListener(null);
        }
    }

    public void setTitle(CharSequence title){
        if(mTitleText != null) {
            mTitleText.setText(title);
        }
    }

    public void setAction1Name(CharSequence name) {
        if (mActionBtn1 != null) {
            mActionBtn1.setText(name);
        }
    }

    public void setAction2Name(CharSequence name) {
        if (mActionBtn2 != null) {
            mActionBtn2.setText(name);
        }
    }

    public void setAction1Name(int resId) {
        if (mActionBtn1 != null) {
            mActionBtn1.setText(resId);
        }
    }

    public void setAction2Name(int resId) {
        if (mActionBtn2 != null) {
            mActionBtn2.setText(resId);
        }
    }


    public void setTitle(int resID) {
        if(mTitleText != null) {
            mTitleText.setText(resID);
        }
    }

    public void setAvatar(String string) {

    }

    /**
     * Only hides the title icon, and only when the avatar container exists and the list holds at
     * least one entry.
     */
    public void setThreeAvatar(List<String> threeAvatar) {

        if (mContainerAvatar != null) {
            if (!CollectionUtils.isEmpty(threeAvatar)) {
                mTitleIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setDescriptionVisible(boolean isVisible) {
        if (mDesText != null) {
            mDesText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike the CharSequence overload, this leaves the view's visibility unchanged.
     */
    public void setDescription(int resID) {
        if (mDesText != null) {
            String des = mDesText.getContext().getString(resID);
            mDesText.setText(des);
        }
    }

    /**
     * A null or empty description hides the view instead of showing a blank line.
     */
    public void setDescription(CharSequence des) {
        if (mDesText != null) {
            if(!TextUtils.isEmpty(des)) {
                mDesText.setVisibility(View.VISIBLE);
                mDesText.setText(des);
            }
            else {
                mDesText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set the maximum number of lines of the title
     *
     */
    public void setTitleMaxLines(int maxLines) {
        if(mTitleText != null) {
            mTitleText.setMaxLines(maxLines);
        }
    }


}
