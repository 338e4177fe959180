/*
 * Inflates a data-binding layout chosen by the subclass, lets the subclass fill its variables,
 * then keeps the binding until the view is destroyed. Creation runs initIntent and then
 * initViewModel, so arguments can be read before ViewModels are fetched. ViewModels are fetched
 * through activity-scoped or fragment-scoped providers that are created lazily and use the
 * reflective factory. mBinding is non-null only between onCreateView and onDestroyView.
 */
package com.tencent.hobby.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.hobby.factory.HobbyNewInstanceFactory;

import report.api.exposure.PageExposureReporter;

/**
    * @Description DataBindingFragment的基类
    * @Details 根据对layout的inflater构造出ViewDataBinding并绑定数据和事件，
                由Fragment管理ViewDataBinding的生命周期
 */
public abstract class DataBindingFragment<T extends ViewDataBinding> extends BaseFragment {
    /**
     * Set in onAttach by casting the context, so the host must be an AppCompatActivity or the cast
     * throws.
     */
    public AppCompatActivity mActivity;
    public T mBinding;
    public ViewModelProvider mActivityProvider;
    public ViewModelProvider mFragmentProvider;

    /**
     * Needs mActivity, so it works only after onAttach; the instances it returns are shared by
     * every fragment of that activity.
     */
    public <T extends ViewModel> T getActivityScopeViewModel(@NonNull Class<T> viewModelClass) {
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(mActivity, HobbyNewInstanceFactory.getInstance());
        }
        return mActivityProvider.get(viewModelClass);
    }

    public <T extends ViewModel> T getFragmentScopeViewModel(@NonNull Class<T> viewModelClass) {
        if (mFragmentProvider == null) {
            // Scoped to this fragment, so each fragment instance gets its own ViewModels.
            mFragmentProvider = new ViewModelProvider(this, HobbyNewInstanceFactory.getInstance());
        }
        return mFragmentProvider.get(viewModelClass);
    }

    public void initIntent() {

    }

    public abstract void initViewModel();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initViewModel();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        T dataBinding = DataBindingUtil.inflate(inflater, getDataBindingLayout(), container, false);
        // The fragment itself, not its view lifecycle, is the binding's LifecycleOwner for
        // LiveData expressions.
        dataBinding.setLifecycleOwner(this);
        // Called before mBinding is assigned, so subclasses must use the parameter here rather
        // than mBinding.
        initDataBinding(dataBinding);
        mBinding = dataBinding;
        View root = dataBinding.getRoot();
        //页面曝光
        PageExposureReporter.reportExposure(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding.unbind();
        // Dropping the reference lets the destroyed view hierarchy be collected; any use of
        // mBinding after this point and before the next onCreateView gets null.
        mBinding = null;
    }

    public abstract void initDataBinding(T dataBinding);

    public abstract int getDataBindingLayout();
}
