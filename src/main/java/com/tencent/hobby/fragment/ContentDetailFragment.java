/*
 * Shows a content item with its comments in a list, backed by a ViewModel shared across the host
 * activity. Each emission of the ViewModel's item LiveData stops both the pull-to-refresh spinner
 * and the load-more guard, then rebinds the adapter. Pull-to-refresh asks for the item's details
 * again, and scrolling near the end asks for more comments. The comment box placeholder is picked
 * in onCreate, before onCreateView passes it to the adapter and the binding. Tapping the input
 * button opens a comment publish dialog, filled from the current item and channel.
 */
package com.tencent.hobby.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.CacheClient;
import app.guest.focus.CommentPublishDialog;
import app.comment.databinding.ContentDetailBinding;
import app.prefs.NewsReadSp;
import app.report.ElementReporter;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import com.tencent.hobby.R;
import com.tencent.hobby.adapter.ContentDetailAdapter;
import com.tencent.hobby.viewmodel.ContentDetailViewModel;
import com.tencent.hobby.widget.OnLoadMoreListener;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;



import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import app.log.upload.UploadLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 内容详情页，带评论区
 */

public class ContentDetailFragment extends DataBindingFragment<ContentDetailBinding> implements View.OnClickListener {
    public final String TAG = "ContentDetailFragment";
    /**
     * Taken from the activity scope, so this fragment shares the instance and its LiveData with
     * anything else in the same activity.
     */
    public ContentDetailViewModel mRefreshItemVM;
    /**
     * Blocks repeated load-more requests while one is pending; cleared by the next LiveData
     * emission, whatever request caused it.
     */
    public boolean isLoadingMore = false;
    /**
     * Empty until onCreate sets it, which happens before initDataBinding and startPublishView read
     * it.
     */
    public String mInputHint = "";


    @Override
    public void initIntent() {
        getArguments();
    }

    @Override
    public void initViewModel() {
        mRefreshItemVM = getActivityScopeViewModel(ContentDetailViewModel.class);
    }


    private void initListener() {
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
        // re-added when onCreateView runs again.
        mRefreshItemVM.refreshLiveData.observe(getViewLifecycleOwner(), new Observer<Item>() {
            @Override
            public void onChanged(Item item) {
                UploadLog.log(TAG, "item =" + item);
                mBinding.swipeRefreshLayout.setRefreshing(false);
                isLoadingMore = false;
                RecyclerView.Adapter adapter = mBinding.recyclerView.getAdapter();
                // The adapter comes from the binding variable set in initDataBinding; any other
                // adapter type is left untouched.
                if (adapter != null && (adapter instanceof ContentDetailAdapter)) {
                    ContentDetailAdapter detailAdapter = (ContentDetailAdapter) adapter;
                    detailAdapter.setData(item);
                    detailAdapter.setRefreshItemVM(mRefreshItemVM);
                    detailAdapter.notifyDataSetChanged();
                }
            }
        });
        mBinding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from the item currently held, which is null if nothing has been emitted
                // yet.
                Item item = mRefreshItemVM.refreshLiveData.getValue();
                mRefreshItemVM.requestDetailData(item);
            }
        });
        mBinding.recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoading(int visibleItemCount, int totalItemCount) {
                Item item = mRefreshItemVM.refreshLiveData.getValue();
                // Loads more only when there is a current item, it reports more pages and no load
                // is already pending.
                if (item != null && item.hasNext && !isLoadingMore) {
                    isLoadingMore = true;
                    Toast.makeText(getContext(), "开始加载更多", Toast.LENGTH_SHORT).show();
                    mRefreshItemVM.requestCommentList(item);
                }
            }
        });
    }

    private void setElementInfo() {
        LinearLayout publisherLayout = mBinding.bottomWriteComment.layout;
        new ElementReporter.ElementReporterBuilder()
                .setElement(publisherLayout, "em_huo_contentbase_comment_float")
                .putParam("huo_moduleid", (Object) "em_huo_contentbase_comment_float")
                .setEnableExposure(true)
                .report();
    }

    @Override
    public void initDataBinding(ContentDetailBinding dataBinding) {
        // Binding variables are addressed by their generated numeric ids; the adapter is built
        // here with the hint, so mInputHint must already be set.
        dataBinding.setVariable(4, mRefreshItemVM);
        dataBinding.setVariable(2, new ContentDetailAdapter(getActivity(), dataBinding.recyclerView, mRefreshItemVM.channel, mInputHint));
        dataBinding.setVariable(9, this);
        dataBinding.setVariable(6, getUserHeadImgUrl());
        dataBinding.setVariable(3, mActivity);
        dataBinding.setVariable(7, mInputHint);
    }

    @Override
    public int getDataBindingLayout() {
        return R.layout.fragment_content_detail_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already run initIntent and initViewModel.
        mInputHint = getInputHint();
    }

    private String getInputHint() {
        // The placeholder feature is off unless the cached remote config flag is true; it defaults
        // to false.
        if (CacheClient.getBoolean("comment_inputbox_placeholder", false, "YOUR_CONFIG_APP_ID", "288")) {
            try {
                Map maps = (Map) CacheClient.fetchStringMap("comment_inputbox_placeholder", "", "YOUR_CONFIG_APP_ID", "288").getData();
                String hints = (String) maps.get("cmtInputPlaceHder");
                // Splits the config text on full-width semicolons and picks one part at random,
                // e.g. "a；b；c" gives 3 parts, Math.random()*3 is in [0,3) and the cast yields 0, 1
                // or 2; a missing map or string throws and falls through to "".
                return hints.split("；")[(int) (Math.random() * hints.split("；").length)];
            } catch (Exception e) {
                UploadLog.logWarning(TAG, "bindHintText error:" + e.getMessage());
            }
        }
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent inflates the layout and assigns mBinding, so listeners can be attached only
        // after this call.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        initListener();
        setElementInfo();
        //页面曝光
        PageExposureReporter.reportExposure(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the current item as read on every resume; the value can be null before the first
        // load.
        NewsReadSp.markItemRead(mRefreshItemVM.refreshLiveData.getValue());
    }

    @Override
    public void onClick(View v) {
        // Only the input button opens the composer, but every click is reported.
        if (v.getId() == R.id.btn_input) {
            startPublishView(null, null);
        }
        ClickReporter.getInstance().reportClick(v);
    }

    private void startPublishView(@javax.annotation.Nullable String entryId, @javax.annotation.Nullable Bundle extras) {
        Intent intent = new Intent();
        // Item, channel and hint are added only when the ViewModel exists; the report params below
        // are always added.
        if (mRefreshItemVM != null && mRefreshItemVM.refreshLiveData != null) {
            intent.putExtra("com.tencent.news.write", (Parcelable) mRefreshItemVM.refreshLiveData.getValue());
            intent.putExtra("com.tencent.news.write.channel", mRefreshItemVM.channel);
            intent.putExtra("com.tencent.write.only.text", true);
            intent.putExtra("comment_input_hint", mInputHint);
        }
        Map<String, String> params = new HashMap<>();
        params.put("report_from_page_id", "pg_huo_comment_textbox");
        params.put("report_from_element_id", "em_huo_contentbase_comment_float");
        intent.putExtra("report_params", (Serializable) params);
        if (extras != null) {
            // Extras are merged after the defaults, so a key passed in replaces the one set above.
            intent.putExtras(extras);
        }
        if (!TextUtils.isEmpty(entryId)) {
            intent.putExtra("key_quick_publish_from", entryId);
        }
        // The Intent only gathers a Bundle; the dialog receives its extras, not the Intent.
        CommentPublishDialog.showDialog(mActivity, intent.getExtras());

    }

    private String getUserHeadImgUrl() {
        // A head image URL is used only when the main user info is available and guest info
        // exists; otherwise the binding gets an empty string.
        if (UserInfoManager.getUserInfo() != null && UserInfoManager.getUserInfo().isMainAvailable() && UserInfoManager.getGuestInfo() != null) {
            String url = UserInfoManager.getGuestInfo().getHeadimg();
            if (!StringUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }


}
