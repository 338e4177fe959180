/*
 * Confirmation dialog for deleting or disliking works. newInstance stores the ids and the action
 * type in the argument bundle. initViews reads them back, sets the texts, creates an
 * ArticleDeleteController with this dialog as its LoadingView, and wires the buttons. The delete
 * button sends the ids and action type to the controller. The LoadingView methods let the
 * controller show or hide the loading overlay and close the dialog.
 */
package app.mine.delete;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import album.invite.dialog.ConfirmDialog;
import app.mine.delete.contract.DeleteContract;
import app.news.articleoperation.ArticleDeleteController;
import app.setup.config.SupportBaseDialogFragment;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import com.tencent.news.R;

/**
 * Describe: 作品删除弹框
 */
public class ArticleDeleteDialog extends ConfirmDialog implements DeleteContract.LoadingView {

    /**
     * These keys are shared by newInstance and parseArguments, so the two must stay in sync.
     */
    public static final String ARTICLE_IDS_KEY = "article_ids";
    public static final String ACTION_TYPE_KEY = "action_type";

    public String articleIds;

    public String actionType;

    public RelativeLayout loadingLayout;

    public ArticleDeleteController presenter;

    @Override
    public void initViews() {
        super.initViews();
        loadingLayout = (RelativeLayout) findView(R.id.loading_layout);
        // Arguments are parsed before the presenter and listener are set up, so articleIds and
        // actionType are filled in when a click sends them.
        parseArguments();
        initData();
        initPresenter();
        initListener();
        setCancelable(true);
    }

    private void initData() {
        setTitleText("确定删除作品？");
        setDeleteText("确定");
        setConfirmText("取消");
    }

    private void initListener() {
        setListener(new SupportBaseDialogFragment.Listener() {
            @Override
            public void onConfirm(SupportBaseDialogFragment dialog) {
                // The button labelled through setConfirmText closes the dialog without sending any
                // request.
                dismissDialog();
            }

            @Override
            public void onCancel(SupportBaseDialogFragment dialog) {
                // ConfirmDialog's delete button ("确定") lands here, as in the album's delete
                // dialog. It only sends the request and does not dismiss the dialog here.
                if (presenter != null) {
                    presenter.requestAction(articleIds, actionType);
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new ArticleDeleteController(this);
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        // Missing or incomplete arguments dismiss the dialog, but initViews still goes on to
        // create the presenter and listener.
        if (bundle == null) {
            dismissDialog();
            return;
        }
        actionType = bundle.getString(ACTION_TYPE_KEY);
        articleIds = bundle.getString(ARTICLE_IDS_KEY);
        // A null or empty value in either field counts as invalid.
        if (StringUtils.isEmpty(articleIds) || StringUtils.isEmpty(actionType)) {
            dismissDialog();
        }
    }

    public static ArticleDeleteDialog newInstance(String articleIds, String actionType) {
        // Use this factory: arguments set through setArguments are restored when the fragment is
        // re-created, which constructor parameters are not.
        ArticleDeleteDialog dialog = new ArticleDeleteDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARTICLE_IDS_KEY, articleIds);
        bundle.putString(ACTION_TYPE_KEY, actionType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void showLoading() {
        // Shows the overlay inside the dialog; the dialog itself stays open.
        ViewUtils.setVisibility(loadingLayout, View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        ViewUtils.setVisibility(loadingLayout, View.GONE);
    }

    @Override
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onReset() {

    }
}
