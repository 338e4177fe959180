package com.tencent.hobby.vpublisher.viewmodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hands out the camera page's view models (one of each class per page). factory builds a model that needs
 * constructor arguments the first time it is asked for; null uses the default no-argument construction.
 */
public interface IViewModelFactory {
    @NonNull
    <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass, @Nullable ViewModelProvider.Factory factory);
}
