/*
 * Wraps two callback-based HTTP requests as suspend functions that return a list of UserInfo. Each
 * call builds an HttpGsonDataResponse from three lambdas: one reads users from the result, one
 * parses the raw response with Gson, and one handles a network error. startRequest runs the
 * request, and each lambda resumes the waiting coroutine exactly once.
 */
package com.tencent.hobby.publisher.datasource

import android.util.Log
import com.google.gson.Gson
import com.tencent.hobby.publisher.api.GetAtUserInfoListRequest
import com.tencent.hobby.publisher.api.GetUserInfoListRequest
import com.tencent.hobby.publisher.beans.GetAtUerInfoReqBody
import com.tencent.hobby.publisher.beans.GetAtUserInfoRspBody
import com.tencent.hobby.publisher.beans.GetUserInfoListReqBody
import com.tencent.hobby.publisher.beans.UserInfo
import com.tencent.hobby.publisher.http.HttpGsonDataResponse
import app.net.request.HttpRequest as HttpDataRequest
import app.net.request.HttpCallback as HttpDataResponse
import app.net.request.TnRequest as TNRequest
import org.json.JSONException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object AtUserDataSource {
    /**
     * Expects the raw response to be a JSON String; any other type fails the cast with a
     * ClassCastException.
     */
    private fun parseAtUserInfoListRsp(data: Any?):GetAtUserInfoRspBody {
        Gson().run {
            return fromJson(
                data as String,
                GetAtUserInfoRspBody::class.java
            )
        }
    }

    /**
     * Starts the request immediately and returns it; neither suspend function below uses the
     * returned handle.
     */
    private fun startRequest(request: HttpDataRequest, callback: HttpDataResponse): TNRequest<Any> {
        return request.toTNRequest<Any>(callback).also {
            it.execute()
        }
    }

    suspend fun getAtUserInfoList(reqBody: GetAtUerInfoReqBody) =
        suspendCoroutine<List<UserInfo>> { continuation ->
            startRequest(
                GetAtUserInfoListRequest(reqBody), HttpGsonDataResponse(
                    { result ->
                        try {
                            // If reading data or users throws, the catch below passes that
                            // exception to the awaiting caller instead of leaving the coroutine
                            // suspended.
                            continuation.resume(result.data.users)
                        } catch (e: Exception) {
                            Log.e("AtUserDataSource", "getAtUserInfoList error $e")
                            continuation.resumeWithException(e)
                        }
                    },
                    { data ->
                        parseAtUserInfoListRsp(data)
                    },
                    {
                        // A network failure reaches the caller only as this generic exception,
                        // with no cause attached.
                        continuation.resumeWithException(Exception("On net err"))
                    }
                )
            )
        }
    /**
     * Parses its response with the same GetAtUserInfoRspBody parser as getAtUserInfoList.
     */
    @Deprecated("")
    @Throws(JSONException::class)
    suspend fun getUerInfoList(reqBody: GetUserInfoListReqBody) =
        suspendCoroutine<List<UserInfo>> { continuation ->
            startRequest(
                GetUserInfoListRequest(reqBody), HttpGsonDataResponse(
                    { result ->
                        if (result.data != null && result.data.users != null) {
                            // Unlike getAtUserInfoList, null data or users is checked here
                            // explicitly rather than caught.
                            continuation.resume(result.data.users)
                        }else {
                            continuation.resumeWithException(Exception("On net err"))
                        }
                    },
                    { data ->
                        parseAtUserInfoListRsp(data)
                    },
                    {
                        continuation.resumeWithException(Exception("On net err"))
                    }
                )
            )
        }
}
