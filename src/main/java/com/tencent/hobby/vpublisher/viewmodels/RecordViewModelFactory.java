package com.tencent.hobby.vpublisher.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.tavcam.business.engine.ILightEngineBusinessInteract;

/**
 * Builds the RecordViewModel over the page's light engine.
 */
public class RecordViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final ILightEngineBusinessInteract mEngine;

    public RecordViewModelFactory(@NonNull ILightEngineBusinessInteract engine) {
        mEngine = engine;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(RecordViewModel.class)) {
            return (T) new RecordViewModel(mEngine);
        }
        throw new IllegalArgumentException("RecordViewModelFactory cannot create " + modelClass);
    }
}
