/*
 * Shows the detail page for one Item. It reads the channel, scheme source, item and entry source
 * from the intent extras, hands the item to an activity-scoped ContentDetailViewModel, and hosts
 * ContentDetailFragment in the content container. DataBindingActivity.onCreate calls initIntent
 * and initViewModel before it inflates the binding, so mItem and mRefreshItemVM are set before
 * this class's onCreate body uses mBinding. A dislike-popup callback, held through a weak
 * reference, swaps the content for the empty view on delete and shows a toast on submit. Page and
 * element exposure reports are sent during creation.
 */
package com.tencent.hobby.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.comment.databinding.ActivityContentDetailBinding;
import app.dislike.DislikePopup;
import app.log.upload.UploadLog;
import app.report.ElementReporter;
import app.report.PageReporter;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.params.ParamsBuilder;
import tips.toast.TipsToast2;
import app.list.item.GuestConverter;
import report.api.click.ClickReporter;
import com.tencent.hobby.R;
import com.tencent.hobby.fragment.ContentDetailFragment;
import com.tencent.hobby.utils.ItemUtils;
import com.tencent.hobby.viewmodel.ContentDetailViewModel;
import com.tencent.news.model.pojo.DislikeOption;
import com.tencent.news.model.pojo.Item;

import java.lang.ref.WeakReference;
import java.util.List;

public class ContentDetailActivity extends DataBindingActivity<ActivityContentDetailBinding> {
    public static final String TAG = "ContentDetailActivity";
    public String mChannel;
    public String mEnterFrom;
    public Item mItem;
    public ContentDetailViewModel mRefreshItemVM;
    public String mSchemeFrom;

    public void showEmpty() {
        ActivityContentDetailBinding binding = this.mBinding;
        // mBinding is null after onDestroy, and the popup callback can arrive late, so this check
        // makes a late call a no-op.
        if (binding != null) {
            ((ActivityContentDetailBinding) binding).contentContainer.setVisibility(View.GONE);
            ((ActivityContentDetailBinding) this.mBinding).emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs mBinding, so it is only called after super.onCreate has inflated the binding. Back
     * finishes the activity and then reports the click.
     */
    private void initListerner() {
        ((ActivityContentDetailBinding) this.mBinding).backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentDetailActivity.this.finish();
                ClickReporter.getInstance().onViewClicked(view);
            }
        });
        ((ActivityContentDetailBinding) this.mBinding).userView.setOnUserActionForShareWindow(new MyUserActionForShareWindow(this));
        ((ActivityContentDetailBinding) this.mBinding).slideReturnableLayout.bindActivity(this);
    }

    @Override
    public void initIntent() {
        // Requires intent extras: a missing bundle throws NullPointerException here. Any missing
        // key leaves its field null.
        Bundle extras = getIntent().getExtras();
        this.mChannel = extras.getString("com.tencent_news_detail_chlid");
        this.mSchemeFrom = extras.getString("scheme_from");
        this.mItem = (Item) extras.getParcelable("com.tencent.news.detail");
        this.mEnterFrom = extras.getString("report_enter_from");
        // A "my_msg" scheme source overrides whatever enter_from the intent carried with "4".
        if (TextUtils.equals(this.mSchemeFrom, "my_msg")) {
            this.mEnterFrom = "4";
        }
    }

    @Override
    public void initViewModel() {
        // The provider is cached, so every call for this class returns the same view model
        // instance within this activity.
        ContentDetailViewModel contentDetailViewModel = (ContentDetailViewModel) getActivityScopeViewModel(ContentDetailViewModel.class);
        this.mRefreshItemVM = contentDetailViewModel;
        // Publishes the item from the intent right away; LiveData.setValue requires the main
        // thread, which onCreate runs on.
        contentDetailViewModel.refreshLiveData.setValue(this.mItem);
        this.mRefreshItemVM.channel = this.mChannel;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initListerner();
        // commitAllowingStateLoss does not throw if state has already been saved. On recreation
        // the fragment in the container is replaced rather than added twice.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, new ContentDetailFragment()).commitAllowingStateLoss();
        ImmersiveHelper.addImmersivePadding(((ActivityContentDetailBinding) this.mBinding).contentTopContainer, this, 3);
        ((ActivityContentDetailBinding) this.mBinding).userView.setChannel(this.mChannel);
        ((ActivityContentDetailBinding) this.mBinding).userView.setFrom(this.mSchemeFrom);
        // Starts loading the full detail only after the binding and fragment are in place, using
        // the item taken from the intent.
        this.mRefreshItemVM.requestDetailData(this.mItem);
        setPageInfo();
        setElementInfo();
    }

    @Override
    public void setPageInfo() {
        // Reports the page view on the binding root, with the guest user id, the author and
        // article ids of mItem, and the entry source resolved in initIntent.
        new PageReporter.Builder().bindPage(this.mBinding.getRoot(), "pg_huo_contentbase").setParams(new ParamsBuilder().put("user_id", (Object) GuestConverter.getGuestUserId()).put("author_id", (Object) ItemUtils.getAuthorId(this.mItem)).put("article_id", (Object) ItemUtils.getItemId(this.mItem)).put("enter_from", (Object) this.mEnterFrom)).report();
    }

    public void setElementInfo() {
        new ElementReporter.ElementReporterBuilder().bindElement(((ActivityContentDetailBinding) this.mBinding).contentTopContainer, "em_huo_contentbase_top_area").addParam("huo_moduleid", (Object) "em_huo_contentbase_top_area").setReportEnabled(true).report();
    }

    @Override
    public void initDataBinding(ActivityContentDetailBinding activityContentDetailBinding) {
        // mRefreshItemVM is already set here because initViewModel runs before the binding is
        // inflated.
        activityContentDetailBinding.setVariable(5, this.mRefreshItemVM);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public int getDataBindingLayout() {
        return R.layout.activity_content_detail_layout;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, configuration);
    }

    /**
     * Holds the activity weakly, so the popup callback does not keep a closed activity reachable.
     * Each callback checks that the activity is still present and not finishing before using it.
     */
    public static class MyUserActionForShareWindow implements DislikePopup.ActionCallback {
        public WeakReference<ContentDetailActivity> mActivity;

        public MyUserActionForShareWindow(ContentDetailActivity contentDetailActivity) {
            this.mActivity = new WeakReference<>(contentDetailActivity);
        }

        @Override
        public void onDelete() {
            UploadLog.logInfoAlt(ContentDetailActivity.TAG, "onDelete");
            WeakReference<ContentDetailActivity> weakReference = this.mActivity;
            ContentDetailActivity contentDetailActivity = weakReference != null ? weakReference.get() : null;
            if (contentDetailActivity != null && !contentDetailActivity.isFinishing()) {
                contentDetailActivity.showEmpty();
            } else {
                UploadLog.logInfoAlt(ContentDetailActivity.TAG, "activity null or finished");
            }
        }

        @Override
        public void onSubmit(List<DislikeOption> list, List<DislikeOption> list2) {
            UploadLog.logInfoAlt(ContentDetailActivity.TAG, "onSubmit");
            WeakReference<ContentDetailActivity> weakReference = this.mActivity;
            Activity activity = null;
            ContentDetailActivity contentDetailActivity = weakReference != null ? weakReference.get() : null;
            if (contentDetailActivity != null && !contentDetailActivity.isFinishing()) {
                activity = contentDetailActivity;
            } else {
                UploadLog.logInfoAlt(ContentDetailActivity.TAG, "activity null or finished");
            }
            if (activity != null) {
                // A non-empty first list shows "report succeeded"; a null or empty one shows "will
                // show less similar content". The second list is not used.
                if (list != null && list.size() > 0) {
                    TipsToast2.getInstance().showToast("举报成功", 0);
                } else {
                    TipsToast2.getInstance().showToast("将减少类似内容", 0);
                }
            }
        }
    }
}
