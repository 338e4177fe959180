package com.tencent.tavcam.uibusiness.camera.interfaces;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

/**
 * What the camera's view models are observed with and made from: the screen's lifecycle owner
 * and its view models.
 */
public interface ILifecycleFactory {

    LifecycleOwner getOwner();

    <T extends ViewModel> T getViewModel(Class<T> clazz);
}
