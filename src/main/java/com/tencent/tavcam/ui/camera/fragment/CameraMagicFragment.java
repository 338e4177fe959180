/*
 * Hosts the magic-effect panel: a ViewPager with one MagicListFragment per category, a tab strip
 * bound to it, and a clear button. setFactory must be called before the view is created, because
 * initObserver takes both view models from mFactory and does nothing without it. onCreateView
 * first builds the views and an empty pager adapter. It then observes the category LiveData on the
 * view lifecycle and posts the category list from BeautyDataManager into it. Each non-null list
 * reaches refreshData, which rebuilds mCategoryList and fragments together so that titles and
 * pages line up, and then jumps to the hot category.
 */
package com.tencent.tavcam.ui.camera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.common.utils.DisplayUtils;
import com.tencent.tavcam.ui.common.view.tablayout.HorizontalTabLayout;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyConstants;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CategoryMetaData;
import com.tencent.tavcam.uibusiness.camera.beauty.manager.BeautyDataManager;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.MagicListViewModel;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.MagicViewModel;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

import androidx.fragment.app.FragmentPagerAdapter;

import report.api.click.ClickReporter;
import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;
import report.api.exposure.PageExposureReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>魔法特效面板：按分类分页展示特效列表。
 */
public final class CameraMagicFragment extends BaseFragment {
    public static final String TAG = "CameraMagicFragment";

    /**
     * 正常屏幕情况下（宽高比不小于 9:16），根布局的高度（dp）。
     */
    public static final int NORMAL_SCREEN_ROOT_VIEW_HEIGHT = 264;

    /**
     * Fragment 集合，控件需要的 Fragment 用来托管，具体数量要与分类数据对应。
     * @see #mCategoryList
     */
    public final List<MagicListFragment> fragments = new ArrayList<>();

    /**
     * 分类数据。
     */
    public final List<CategoryMetaData> mCategoryList = new ArrayList<>();

    /**
     * View 容器。
     */
    public View mContainerView;

    /**
     * 特效分页的 {@link ViewPager}。
     */
    public ViewPager mMagicViewPager;

    /**
     * 特效列表的 ViewModel。
     */
    public MagicListViewModel mMagicListViewModel;

    /**
     * 类似 Tab 的组件。
     */
    public HorizontalTabLayout mTabLayoutMagic;

    /**
     * 用来获取 ViewModel。
     */
    public ILifecycleFactory mFactory;

    /**
     * 拿分发下来的数据，来填充适配器。
     */
    public MagicPagerAdapter mAdapter;

    /**
     * Stores the factory used by initObserver; it has to be set before onCreateView.
     */
    public final void setFactory(ILifecycleFactory factory) {
        mFactory = factory;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views and mAdapter must exist before the observer is added, because refreshData
        // touches the adapter, the tab layout and the pager.
        initView(inflater, container);
        initObserver();
        PageExposureReporter.reportExposure(this, mContainerView);
        return mContainerView;
    }

    private void initObserver() {
        if (null == mFactory) return;
        mMagicListViewModel = mFactory.getViewModel(MagicListViewModel.class);
        final MagicViewModel viewModel = mFactory.getViewModel(MagicViewModel.class);
        // The observer is tied to this fragment's view lifecycle, and null category lists are
        // ignored.
        viewModel.getMagicCategoryLiveData().observe(getViewLifecycleOwner(), new Observer<List<CategoryMetaData>>() {
            @Override
            public void onChanged(@Nullable List<CategoryMetaData> categories) {
                if (categories != null) {
                    refreshData(categories);
                }
            }
        });
        // 设置分类数据
        viewModel.getMagicCategoryLiveData().postValue(
                BeautyDataManager.getMagicDataFactory().createCategoryMetaDataList());
    }

    private void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        mContainerView = inflater.inflate(R.layout.tavcam_camera_magic_fragment_new, container, false);
        final Context context = mContainerView.getContext();
        mMagicViewPager = mContainerView.findViewById(R.id.mVPMagic);
        mTabLayoutMagic = mContainerView.findViewById(R.id.mTabLayoutMagic);
        View mRootView = mContainerView.findViewById(R.id.mRootView);
        ViewGroup.LayoutParams rootViewLP = mRootView.getLayoutParams();
        // Width divided by window height. A 1080 x 1920 screen gives 0.5625 and gets the fixed 264
        // dp height, while 1080 x 2340 gives about 0.46 and keeps the layout's own height.
        float screenWidHeiScale = DisplayUtils.getScreenWidth(context) * 1.0f / DisplayUtils.getWindowScreenHeight(context);
        if (screenWidHeiScale >= 0.5625f) {// 宽高比不小于 9:16 时使用固定高度
            rootViewLP.height = DensityUtils.dp2px(context, NORMAL_SCREEN_ROOT_VIEW_HEIGHT);
            mRootView.setLayoutParams(rootViewLP);
        }

        final ImageView mIVClearMagic = mContainerView.findViewById(R.id.mIvClearMagic);
        mIVClearMagic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMagic();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Uses the child fragment manager, so the page fragments belong to this fragment.
        mAdapter = new MagicPagerAdapter(getChildFragmentManager());
        mMagicViewPager.setAdapter(mAdapter);
        mTabLayoutMagic.setViewPager(mMagicViewPager);
    }

    private void clearMagic() {
        // Clearing is expressed as a null selection posted to MagicListViewModel.
        mMagicListViewModel.getSelectedMagicData().postValue(null);
    }

    private void refreshData(List<CategoryMetaData> data) {
        // Replaces the categories rather than appending. initFragment then rebuilds one page per
        // entry, keeping getPageTitle and getItem on the same indices.
        mCategoryList.clear();
        mCategoryList.addAll(data);
        initFragment(mCategoryList);
        mAdapter.notifyDataSetChanged();
        mTabLayoutMagic.notifyDataSetChanged();
        // The selection is posted so it runs after the adapter and tab notifications above. It
        // jumps without smooth scrolling, and if no hot category exists the pager stays where it
        // is.
        mTabLayoutMagic.post(new Runnable() {
            @Override
            public void run() {
                CategoryMetaData hot = getHotMetaData();
                if(hot != null){
                    mMagicViewPager.setCurrentItem(mCategoryList.indexOf(hot),false);
                }
            }
        });
    }

    @Nullable
    private CategoryMetaData getHotMetaData(){
        // Returns the first entry whose id equals the hot sub-category constant, skipping null
        // entries; returns null when none matches.
        for(CategoryMetaData item: mCategoryList){
            if(item == null) continue;
            if( TextUtils.equals(item.id, BeautyConstants.SUB_CATEGORY_ID_CAMERA_VIDEO_HOT )){
                return item;
            }
        }
        return null;
    }

    private void initFragment(List<CategoryMetaData> data) {
        Logger.d(TAG, "initFragment category size: " + data.size());
        fragments.clear();
        // Each page gets its category under the key "category". A list of 5 categories yields 5
        // new fragments, which replace any earlier ones in the list.
        for (int index = 0, size = data.size(); index < size; index++) {
            final MagicListFragment magicListFragment = new MagicListFragment();
            final Bundle args = new Bundle();
            args.putParcelable("category", data.get(index));
            magicListFragment.setArguments(args);
            fragments.add(magicListFragment);
        }
    }

    public final class MagicPagerAdapter extends FragmentPagerAdapter {
        public MagicPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        @Nullable
        public final CharSequence getPageTitle(int position) {
            // Out-of-range positions give an empty title instead of throwing.
            if (position < 0 || position >= mCategoryList.size()) return "";
            return mCategoryList.get(position).name;
        }

        @Override
        public final int getCount() {
            // The page count comes from fragments, which refreshData keeps the same length as
            // mCategoryList.
            return fragments.size();
        }

        @Nullable
        @Override
        public final Fragment getItem(int position) {
            // Returns null for positions outside the list.
            return (position >= 0 && position < fragments.size()) ? fragments.get(position) : null;
        }
    }
}
