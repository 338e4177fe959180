/*
 * Confirmation dialog that passes a user id, an album id and an action type to an
 * AlbumInviteActionPresenter. It uses its own layout and adds a loading overlay to ConfirmDialog.
 * newInstance packs the three values into the arguments, and initViews reads them back, creates
 * the presenter and installs the button listener. Pressing the delete button hands the values to
 * the presenter, while the close icon or the confirm button only dismisses the dialog.
 */
package album.invite.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;

import album.detail.pager.ActionContract;
import app.album.invite.AlbumInviteActionPresenter;
import app.setup.config.SupportBaseDialogFragment;
import app.netutil.StringUtils;
import app.util.ViewUtils;

public class RemoveUserDialog extends ConfirmDialog implements ActionContract.View2 {

    public static final String USER_ID_KEY = "user_id";
    public static final String ALBUM_ID_KEY = "album_id";
    public static final String ACTION_TYPE_KEY = "action_type";
    
    public AlbumInviteActionPresenter presenter;
    public String userId;
    public String actionType;
    public String albumId;
    public FrameLayout loadingLayout;
    
    private void initListener() {
        setListener(new SupportBaseDialogFragment.Listener() {
            @Override
            public void onCancel(SupportBaseDialogFragment dialog) {
                if(null != presenter){
                    presenter.onResult(albumId, userId,actionType);
                }
            }

            @Override
            public void onConfirm(SupportBaseDialogFragment dialog) {
                hideLoading();
            }
        });
    }

    private void initPresenter() {
        presenter = new AlbumInviteActionPresenter(this);
    }
    private void initArguments(){
        Bundle arguments = getArguments();
        if (arguments == null) {
            hideLoading();
            return;
        }
        actionType = arguments.getString(ACTION_TYPE_KEY);
        albumId = arguments.getString(ALBUM_ID_KEY);
        userId = arguments.getString(USER_ID_KEY);
        // If any of the three values is null or empty, the dialog dismisses itself right after
        // setup. A missing Bundle has the same effect.
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(actionType) || StringUtils.isEmpty(albumId)){
            hideLoading();
        }
    }

    private void setupTexts() {
        setTitleText("确认移除？\n \n 移除后，他人用户收集的作品也将被移除");
        setDeleteText("确认");
        setConfirmText("我再想想");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_remove_user;
    }

    @Override
    public void initViews() {
        // super.initViews must run first because it finds the title and buttons, and the setters
        // called from setupTexts skip any view that is still null.
        super.initViews();
        loadingLayout = (FrameLayout) findView(R.id.loading_layout);
        setupTexts();
        initArguments();
        initPresenter();
        initListener();
        // This overrides the base class setting, so in this dialog the user can cancel.
        setCancelable(true);
    }

    @Override
    public void showLoading() {
        ViewUtils.setVisibility(loadingLayout, View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // hideLoading dismisses the dialog itself, allowing state loss so the call does not throw
        // after the host has saved its state. showContent is the method that hides only the
        // overlay.
        dismissAllowingStateLoss();
    }

    @Override
    public void showContent() {
        ViewUtils.setVisibility(loadingLayout, View.GONE);
    }


    public static RemoveUserDialog newInstance( String userId, String albumId, String actionType) {
        RemoveUserDialog dialog = new RemoveUserDialog();
        Bundle arguments = new Bundle();
        arguments.putString(USER_ID_KEY, userId);
        arguments.putString(ALBUM_ID_KEY, albumId);
        arguments.putString(ACTION_TYPE_KEY, actionType);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Shows the dialog in the given context; its presenter is made when its views are set up.
     */
    public boolean getPresenter(Context context) {
        return show(context);
    }
}
