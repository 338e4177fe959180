/*
 * A non-cancelable dialog fragment that shows one red packet toast in either an unopened or an
 * opened layout. newInstance stores the toast in the fragment arguments, and initViews finds the
 * views and then binds from those arguments. updateData writes a new toast into the arguments and
 * rebinds. On the first switch to the opened state it first animates the line layout's bottom
 * margin from the collapsed to the expanded size. Button and close clicks are forwarded to a
 * ToastListener and reported, but the dialog never closes itself on click.
 */
package app.redpacket.popup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.redpacket.entity.RedPacketInfo;

import app.setup.config.SupportBaseDialogFragment;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

/**
 * 红包弹窗
 */
public class RedPacketDialog extends SupportBaseDialogFragment {

    //data
    public static final String ARG_RED_PACKET_DATA = "red_packet_data";
    /**
     * Bottom margins in dp for lineLayout: the expanded value applies in the opened state and the
     * collapsed value in the unopened state.
     */
    public static final int EXPANDED_MARGIN_DP = 250;
    public static final int COLLAPSED_MARGIN_DP = 60;

    public RedPacketInfo.RedPacketToast toastData;
    /**
     * Selects the layout used by bindToast and is passed to onDialogClosed; only updateData
     * changes it.
     */
    public boolean opened = false;
    public ToastListener listener2;

    //view
    public TextView titleTextView;
    public TextView subtitleTextView;
    public RelativeLayout moneyLayout;
    public TextView moneyTextView;
    public TextView moneyTipTextView;
    public Button openButton;
    public RelativeLayout lineLayout;
    public ImageView closeImageView;
    public Button jumpButton;
    public TextView subButtonTextView;
    public ProgressBar progressBar;
    public ValueAnimator animator;

    public static RedPacketDialog newInstance(RedPacketInfo.RedPacketToast toast) {
        RedPacketDialog dialog = new RedPacketDialog();
        Bundle bundle = new Bundle();
        // The toast travels in the arguments rather than a field, so it is restored along with the
        // fragment, and initData always reads it from there.
        bundle.putSerializable(ARG_RED_PACKET_DATA, toast);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(ToastListener listener) {
        listener2 = listener;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // A missing bundle or toast closes the dialog instead of binding empty views.
            dismiss();
            return;
        }
        toastData = (RedPacketInfo.RedPacketToast) bundle.getSerializable(ARG_RED_PACKET_DATA);
        if (toastData == null) {
            dismiss();
            return;
        }
        bindToast(opened, toastData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_packet;
    }

    @Override
    public String getDialogName() {
        return "red_packet_dialog";
    }

    @Override
    public void initViews() {
        // The back key and outside touches cannot close the dialog; closing depends on the
        // listener reacting to the close icon.
        setCancelable(false);

        titleTextView = (TextView) findView(R.id.dialog_red_packet_title_tv);
        subtitleTextView = (TextView) findView(R.id.dialog_red_packet_subtitle_tv);
        moneyLayout = (RelativeLayout) findView(R.id.dialog_red_packet_money_rtl);
        moneyTextView = (TextView) findView(R.id.dialog_red_packet_money_tv);
        moneyTipTextView = (TextView) findView(R.id.dialog_red_packet_money_tip_tv);
        openButton = (Button) findView(R.id.dialog_red_packet_open_btn);
        lineLayout = (RelativeLayout) findView(R.id.dialog_red_packet_line_rlt);
        closeImageView = (ImageView) findView(R.id.dialog_red_packet_close_iv);
        jumpButton = (Button) findView(R.id.dialog_red_packet_jump_btn);
        subButtonTextView = (TextView) findView(R.id.dialog_red_packet_subButton_tv);
        progressBar = (ProgressBar) findView(R.id.dialog_red_packet_pb_refresh);

        initData();
    }

    @Override
    public void bindListeners() {
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener2) {
                    // Only notifies the listener with the current opened state; the dialog is not
                    // dismissed here.
                    listener2.onDialogClosed(opened);
                }
                ClickReporter.getInstance().report(v);
            }
        });

        // The open and jump buttons both call onToastAction with the currently bound toast. Each
        // is throttled to one click per 500 ms to block double taps.
        ViewUtils.setThrottledClickListener(openButton, 500, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener2) {
                    listener2.onToastAction(toastData);
                }
                ClickReporter.getInstance().report(v);
            }
        });

        ViewUtils.setThrottledClickListener(jumpButton, 500, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener2) {
                    listener2.onToastAction(toastData);
                }
                ClickReporter.getInstance().report(v);
            }
        });
    }

    /**
     * reuse layout
     */
    public void bindToast(boolean opened, RedPacketInfo.RedPacketToast data) {
        // In the unopened state, title, subtitle and amount are always shown, even when empty. The
        // jump button and its subtext are INVISIBLE rather than GONE, which keeps their space so
        // the layout does not shift.
        if (!opened) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(data.getTitle());
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(data.getSubtitle());

            moneyLayout.setVisibility(View.VISIBLE);
            moneyTextView.setText(data.getNumberPre() + data.getNumber());

            subButtonTextView.setVisibility(View.INVISIBLE);
            jumpButton.setVisibility(View.INVISIBLE);
            openButton.setVisibility(View.VISIBLE);
            openButton.setText(data.getButtonText());
        } else {
            if (!TextUtils.isEmpty(data.getTitle())) {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(data.getTitle());
            } else {
                titleTextView.setVisibility(View.GONE);
            }

            // An empty subtitle is INVISIBLE rather than GONE, so it still takes up space while
            // the empty title and money block collapse.
            if (TextUtils.isEmpty(data.getSubtitle())) {
                subtitleTextView.setVisibility(View.INVISIBLE);
            } else {
                subtitleTextView.setVisibility(View.VISIBLE);
                subtitleTextView.setText(data.getSubtitle());
            }

            if (TextUtils.isEmpty(data.getNumber())) {
                moneyLayout.setVisibility(View.GONE);
            } else {
                moneyLayout.setVisibility(View.VISIBLE);
                moneyTextView.setText(data.getNumberPre() + data.getNumber());
            }


            if (!TextUtils.isEmpty(data.getButtonText())) {
                jumpButton.setVisibility(View.VISIBLE);
                jumpButton.setText(data.getButtonText());
            } else {
                jumpButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getButtonSubtext())) {
                subButtonTextView.setVisibility(View.VISIBLE);
                subButtonTextView.setText(data.getButtonSubtext());
            } else {
                subButtonTextView.setVisibility(View.GONE);
            }

            // In the opened state only the jump button can act, so the open button is removed from
            // the layout.
            openButton.setVisibility(View.GONE);
        }
        // The corner tip is applied in both states.
        if (!TextUtils.isEmpty(data.getNumberCorner())) {
            moneyTipTextView.setVisibility(View.VISIBLE);
            moneyTipTextView.setText(data.getNumberCorner());
        } else {
            moneyTipTextView.setVisibility(View.GONE);
        }

        // Snaps the margin to its final value, which also completes the layout after an expand
        // animation has run.
        setBottomMargin(opened ? EXPANDED_MARGIN_DP : COLLAPSED_MARGIN_DP);
    }

    /**
     * The new toast replaces the one in the arguments before rebinding. If opened and the line
     * margin is not yet at the expanded size, the dialog animates first and rebinds at the end;
     * otherwise it rebinds at once.
     */
    public void updateData(boolean opened, RedPacketInfo.RedPacketToast data) {
        // Stored before rebinding because initData passes this field on to bindToast.
        this.opened = opened;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The new toast must be written into the arguments because initData reads from there
            // and not from the parameter. If there are no arguments, initData dismisses the
            // dialog.
            bundle.putSerializable(ARG_RED_PACKET_DATA, data);
        }

        if (opened && isBottomMarginStale()) {
            /* 浮层扩张 */
            startExpandAnimation();
        } else {
            initData();
        }
    }

    private boolean isBottomMarginStale() {
        // Compared in pixels after dp conversion. A missing layout or unexpected params also count
        // as stale, so the animation still runs even though setBottomMargin cannot move anything.
        return lineLayout == null
                || !(lineLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)
                || ((RelativeLayout.LayoutParams) lineLayout.getLayoutParams()).bottomMargin != DeviceConfig.dpToPx(EXPANDED_MARGIN_DP);
    }

    private void startExpandAnimation() {

        if (animator == null) {
            // Built once and reused, so its listeners are attached only a single time.
            animator = ValueAnimator.ofFloat(0, 1).setDuration(300);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    // Interpolates in whole dp. For example, at v = 0.5 the margin is 60 +
                    // (int)(0.5 × 190) = 155 dp.
                    setBottomMargin(COLLAPSED_MARGIN_DP + (int) (v * (EXPANDED_MARGIN_DP - COLLAPSED_MARGIN_DP)));
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Content is hidden with INVISIBLE during the expansion; the rebind at the end
                    // then sets each view's final visibility.
                    titleTextView.setVisibility(View.INVISIBLE);
                    subtitleTextView.setVisibility(View.INVISIBLE);
                    moneyLayout.setVisibility(View.INVISIBLE);
                    subButtonTextView.setVisibility(View.INVISIBLE);
                    jumpButton.setVisibility(View.INVISIBLE);
                    openButton.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Rebinds from the arguments, so the toast passed to updateData appears only
                    // once the expansion ends.
                    initData();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        animator.start();
    }

    private void setBottomMargin(int marginDp) {
        if (lineLayout != null && lineLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineLayout.getLayoutParams();
            params.bottomMargin = DeviceConfig.dpToPx(marginDp);
            lineLayout.setLayoutParams(params);
        }
    }

    public void setProgress(int visibility) {
        ViewUtils.setVisibility(progressBar, visibility);
    }

    @Override
    public void dismiss() {
        if (animator != null && animator.isRunning()) {
            // end() jumps to the final value and fires onAnimationEnd, so a rebind happens just
            // before closing.
            animator.end();
        }
        // Allowing state loss keeps dismissal from throwing when it happens after the host's state
        // has been saved.
        super.dismissAllowingStateLoss();
    }

    /**
     * onToastAction is called by the open and jump buttons with the bound toast; onDialogClosed is
     * called by the close icon.
     */
    public interface ToastListener {
        void onToastAction(RedPacketInfo.RedPacketToast toastData);

        void onDialogClosed(boolean opened);
    }

}
