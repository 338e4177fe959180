package com.tencent.hobby.publisher.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.hobby.publisher.repository.PubRepository

/**
 * Makes the publish view model with the post repository.
 */
class PublishViewModelFactory(private val repository: PubRepository = PubRepository()) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PublishViewModel::class.java)) {
            return PublishViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
