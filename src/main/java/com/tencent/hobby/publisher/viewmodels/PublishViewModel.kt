/*
 * Relays publish progress from the repository to observers: each pubNewFeed call adds the
 * repository's LiveData as a mediator source and posts every emitted item's status, exposed
 * read-only through pubStatusLiveData.
 */
package com.tencent.hobby.publisher.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.tencent.hobby.publisher.beans.PublishItem
import com.tencent.hobby.publisher.http.NetStatus
import com.tencent.hobby.publisher.repository.PubRepository

class PublishViewModel(
    private val pubRepository: PubRepository
) : ViewModel() {

    private val _pubStatusLiveData = MediatorLiveData<NetStatus>()
    val pubStatusLiveData : LiveData<NetStatus> = _pubStatusLiveData

    fun pubNewFeed(publishItem: PublishItem) {

        // Only the status is forwarded, and postValue allows the repository to emit from any
        // thread.
        _pubStatusLiveData.addSource(pubRepository.publishFeed(publishItem)) {
            _pubStatusLiveData.postValue(it.status)
        }
    }
}
