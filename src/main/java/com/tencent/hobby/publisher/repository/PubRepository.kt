package com.tencent.hobby.publisher.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.request.HttpCallback
import app.net.request.HttpRequest
import com.tencent.hobby.publisher.api.PublishFeedRequest
import com.tencent.hobby.publisher.beans.PublishItem
import com.tencent.hobby.publisher.http.NetStatus
import com.tencent.renews.network.base.command.HttpCode

/**
 * The state of a post being sent: loading, then success or failure (with the server's message).
 */
data class PubResult(val status: NetStatus, val message: String? = null)

/**
 * Sends posts to the feed service.
 */
class PubRepository {

    fun publishFeed(publishItem: PublishItem): LiveData<PubResult> {
        val result = MutableLiveData<PubResult>()
        result.postValue(PubResult(NetStatus.LOADING))
        PublishFeedRequest(publishItem).toTNRequest<Any>(object : HttpCallback {
            override fun onHttpRecvOK(request: HttpRequest?, data: Any?) {
                result.postValue(PubResult(NetStatus.SUCCESS, data?.toString()))
            }

            override fun onHttpRecvError(request: HttpRequest?, code: HttpCode?, msg: String?) {
                result.postValue(PubResult(NetStatus.ERROR, msg))
            }

            override fun onHttpRecvCancelled(request: HttpRequest?) {
                result.postValue(PubResult(NetStatus.ERROR, "cancelled"))
            }
        }).execute()
        return result
    }
}
