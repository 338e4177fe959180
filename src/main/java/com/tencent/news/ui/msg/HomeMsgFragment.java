package com.tencent.news.ui.msg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.msg.fans.FansActivity;
import com.tencent.news.ui.msg.interact.InteractionActivity;
import com.tencent.news.ui.msg.serve.ServiceWebViewActivity;
import com.tencent.news.ui.msg.sysinfo.SysInfoActivity;

import app.news.channel.page.ChannelTabFragment;
import app.tabbar.factory.TabBarFactory;
import report.api.click.ClickReporter;

/**
 * 消息tab：互动、粉丝、官方消息、服务通知四组消息，各显示最新一条、时间和未读数，点击进入对应页面。
 */
public class HomeMsgFragment extends ChannelTabFragment implements IContractHomeMsg.IViewMsg {

    public static final String TAB_ID = "hobby_message";

    public HomeMsgPresenterImpl mPresenter;
    public HomeMsgViewModel mViewModel = new HomeMsgViewModel();
    public HomeMsgEntity mEntity;

    public View mLoadingView;
    public View mErrorView;
    public View mContentView;
    public View mInteractionRow;
    public View mFansRow;
    public View mSystemRow;
    public View mServiceRow;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_home_msg;
    }

    @Override
    public void getIntentData(Intent intent) {
    }

    @Override
    public void initView() {
        super.initView();
        mLoadingView = mRoot.findViewById(R.id.home_msg_loading);
        mErrorView = mRoot.findViewById(R.id.home_msg_error);
        mContentView = mRoot.findViewById(R.id.home_msg_content);
        mInteractionRow = initRow(R.id.home_msg_interaction, R.string.msg_interaction, InteractionActivity.class);
        mFansRow = initRow(R.id.home_msg_fans, R.string.msg_follower, FansActivity.class);
        mSystemRow = initRow(R.id.home_msg_system, R.string.msg_official_info, SysInfoActivity.class);
        mServiceRow = initRow(R.id.home_msg_service, R.string.msg_serve, ServiceWebViewActivity.class);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getMsg(false);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        mPresenter = new HomeMsgPresenterImpl(this);
    }

    private View initRow(int rowId, int titleRes, final Class<?> screen) {
        View row = mRoot.findViewById(rowId);
        ((TextView) row.findViewById(R.id.home_msg_item_title)).setText(titleRes);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(screen);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        return row;
    }

    private void openScreen(Class<?> screen) {
        Intent intent = new Intent(mContext, screen);
        if (mActivityListener != null) {
            mActivityListener.startActivity(intent);
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The first show loads with the loading state; later shows refresh the counts quietly,
        // e.g. after coming back from a message screen.
        if (mPresenter != null) {
            mPresenter.getMsg(mEntity != null);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public String getTabId() {
        return TAB_ID;
    }

    @Override
    public String getOperationTabId() {
        return TAB_ID;
    }

    @Override
    public void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void updateUI(HomeMsgEntity resEntity) {
        mEntity = resEntity;
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        HomeMsgEntity.Interaction interaction = resEntity.getInteraction();
        if (interaction != null) {
            bindRow(mInteractionRow, actionText(interaction.getNickName(), interaction.getType()),
                    interaction.getActionTime(), interaction.getCount());
        } else {
            bindRow(mInteractionRow, null, null, 0);
        }
        HomeMsgEntity.Fans fans = resEntity.getFans();
        if (fans != null) {
            bindRow(mFansRow, actionText(fans.getNickName(), HomeMsgConst.INTERACTION_TYPE_FOLLOW),
                    fans.getActionTime(), fans.getCount());
        } else {
            bindRow(mFansRow, null, null, 0);
        }
        HomeMsgEntity.System system = resEntity.getSystem();
        if (system != null) {
            bindRow(mSystemRow, system.getMessage(), system.getActionTime(), system.getCount());
        } else {
            bindRow(mSystemRow, null, null, 0);
        }
        HomeMsgEntity.Service service = resEntity.getService();
        if (service != null) {
            bindRow(mServiceRow, service.getMessage(), service.getActionTime(), service.getCount());
        } else {
            bindRow(mServiceRow, null, null, 0);
        }
        // The bottom tab's mark follows the summary: on while any group has unread messages.
        TabBarFactory.updateTabTip(TAB_ID, mViewModel.hasUnreadMsg(resEntity));
    }

    /**
     * "name action", e.g. "小明 赞了你"; empty when nobody acted yet.
     */
    private String actionText(String nickName, int type) {
        if (TextUtils.isEmpty(nickName)) {
            return null;
        }
        return mViewModel.formatActionName(nickName) + " " + mViewModel.formatAction(type);
    }

    private void bindRow(View row, String desc, String actionTime, int count) {
        ((TextView) row.findViewById(R.id.home_msg_item_desc)).setText(desc);
        ((TextView) row.findViewById(R.id.home_msg_item_time))
                .setText(TextUtils.isEmpty(actionTime) ? null : mViewModel.formatActionTime(actionTime));
        TextView countView = (TextView) row.findViewById(R.id.home_msg_item_count);
        if (count > 0) {
            countView.setText(String.valueOf(count));
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }
}
