/*
 * Creates ViewModels through reflection by calling each class's no-argument constructor, behind a
 * single lazily created shared factory.
 */
package com.tencent.hobby.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * @Description: 同 ViewModelProvider.NewInstanceFactory
 */
public class HobbyNewInstanceFactory implements ViewModelProvider.Factory {
    public static HobbyNewInstanceFactory sInstance;

    @NonNull
    public static HobbyNewInstanceFactory getInstance() {
        // The instance is built on first request and reused on every later call.
        if (sInstance == null) {
            sInstance = new HobbyNewInstanceFactory();
        }
        return sInstance;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // Class.newInstance needs an accessible no-argument constructor, and both reflective
            // failures surface as the same RuntimeException naming the class.
            return modelClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
