package com.tencent.hobby.publisher.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the image editing view model for the images being edited.
 */
class ImageEditViewModelFactory(private val imagePaths: List<String>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ImageEditViewModel::class.java)) {
            return ImageEditViewModel(imagePaths) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
