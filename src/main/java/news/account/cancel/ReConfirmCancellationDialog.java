/*
 * Dialog fragment that asks the user a second time before cancelling their account. initViews
 * looks up the two buttons and the background image in rootView. bindListeners attaches click
 * handlers to those fields, so initViews has to run first. Cancel only dismisses the dialog.
 * Confirm logs the user out silently, calls jumpToHobbySquareById with the recommend id and shows
 * a success tip. Both buttons send a subType event through AccountCancelReporter and pass the
 * clicked view to ClickReporter.
 */
package news.account.cancel;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;

import app.elravel.ElraVelUtil;
import app.setup.config.BaseDialogFragment;
import app.user.session.LogoutHelper;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import com.tencent.hobby.alvelia.util.tip.TipsToast;

public class ReConfirmCancellationDialog extends BaseDialogFragment {

    public View mCancelButton;
    public View mConfirmButton;
    public AsyncImageView mBgImage;

    public static ReConfirmCancellationDialog newInstance() {
        return new ReConfirmCancellationDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_re_confirm_cancellation;
    }

    @Override
    public void initViews() {
        mCancelButton = rootView.findViewById(R.id.cancel_btn);
        mConfirmButton = rootView.findViewById(R.id.confirm_btn);
        // The cast requires the bg view in this layout to be an AsyncImageView, or initViews
        // throws ClassCastException.
        mBgImage = (AsyncImageView) rootView.findViewById(R.id.bg);
        mBgImage.setUrl("https://images.example/newsapp_ls/0/2c914416c758f78916e043bb35b2301e/0", ImageType.SMALL_IMAGE, 0);
    }

    @Override
    public void bindListeners() {
        ViewUtils.setClickListener(mCancelButton, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ReConfirmCancellationDialog.this.dismiss();
                // Only this path dismisses the dialog explicitly; the confirm path navigates away
                // instead.
                AccountCancelReporter.reportCancelAction("popWindow_cancel_click");
                ClickReporter.getInstance().reportClick(v);
            }
        });
        ViewUtils.setClickListener(mConfirmButton, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ReConfirmCancellationDialog.this.onConfirm();
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    @Override
    public String getDialogName() {
        return "ReConfirmCancellationDialog";
    }

    private void onConfirm() {
        // The success path runs first, so the confirm event is sent after logout and navigation.
        onCancelSucceeded();
        AccountCancelReporter.reportCancelAction("cancel_confirm_popwindow_click");
    }

    private void onCancelFailed() {
        showToast("注销数据请求失败");
        TipsToast.getInstance().showToast("注销失败，请检查网络重试", 0);
    }

    private void onCancelSucceeded() {
        showToast("注销数据请求成功");
        LogoutHelper.logoutCurrentSilently(true);
        // getActivity() is null if the fragment has already been detached at this point.
        ElraVelUtil.jumpToHobbySquareById(getActivity(), "hobby_recommend");
        TipsToast.getInstance().showToast("注销成功", 0);
    }

    private void showToast(String message) {
    }

    /**
     * Asks the user to confirm the cancellation: shows this dialog over the context's screen.
     */
    public boolean handleConfirm(Context context) {
        return show(context);
    }
}
