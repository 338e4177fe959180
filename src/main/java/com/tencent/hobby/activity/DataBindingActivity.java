/*
 * Generic base for activities that use data binding. onCreate runs the subclass hooks in a fixed
 * order: initIntent, initViewModel, inflating getDataBindingLayout(), setting this activity as
 * lifecycle owner, then initDataBinding. Only after that does it store the binding in mBinding,
 * which onDestroy unbinds and clears. View models come from a lazily created provider that uses
 * HobbyNewInstanceFactory.
 */
package com.tencent.hobby.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import report.api.click.ClickReporter;
import com.tencent.hobby.factory.HobbyNewInstanceFactory;

public abstract class DataBindingActivity<T extends ViewDataBinding> extends BaseActivity {
    public ViewModelProvider mActivityProvider;
    public T mBinding;

    /**
     * The method's own T shadows the class's binding type T; here it means a ViewModel class.
     */
    public <T extends ViewModel> T getActivityScopeViewModel(@NonNull Class<T> cls) {
        // The provider is created on first use and reused after that, so repeated calls share one
        // view-model store.
        if (this.mActivityProvider == null) {
            ViewModelProvider provider = new ViewModelProvider(this, HobbyNewInstanceFactory.getInstance());
            this.mActivityProvider = provider;
        }
        return this.mActivityProvider.get(cls);
    }

    public abstract int getDataBindingLayout();

    public abstract void initDataBinding(T binding);

    public abstract void initIntent();

    public abstract void initViewModel();

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        initIntent();
        initViewModel();
        // Setting this as lifecycle owner lets LiveData in binding expressions update while the
        // activity is active.
        T binding = DataBindingUtil.setContentView(this, getDataBindingLayout());
        binding.setLifecycleOwner(this);
        initDataBinding(binding);
        // mBinding is assigned only after initDataBinding, so that hook must use its parameter,
        // because mBinding is still null during the call.
        this.mBinding = binding;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, mBinding is null, so any code that can run after destruction must check it
        // first.
        this.mBinding.unbind();
        this.mBinding = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, configuration);
    }
}
