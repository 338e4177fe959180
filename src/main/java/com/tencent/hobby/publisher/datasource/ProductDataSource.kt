/*
 * Turns three callback-based HTTP requests into suspend functions that return parsed response
 * data. Each suspend function builds an HttpGsonDataResponse from a success handler, a parser that
 * casts the raw payload to String and decodes it with Gson, and a failure handler. It then passes
 * the response to startRequest. The coroutine resumes with the extracted data on success, null on
 * failure, or an exception if reading the body throws.
 */
package com.tencent.hobby.publisher.datasource

import com.google.gson.Gson
import com.tencent.hobby.publisher.api.GetBrandAndProductRequest
import com.tencent.hobby.publisher.beans.product.GetBrandAndProductListReqBody
import com.tencent.hobby.publisher.beans.product.GetBrandAndProductListRspBody
import com.tencent.hobby.publisher.beans.product.GetBrandAndProductListRspData
import com.tencent.hobby.publisher.beans.product.GetRecommendProductReqBody
import com.tencent.hobby.publisher.beans.product.GetRecommendProductRspBody
import com.tencent.hobby.publisher.beans.product.GetSuggestListReqBody
import com.tencent.hobby.publisher.beans.product.GetSuggestListRspBody
import com.tencent.hobby.publisher.beans.product.Product
import com.tencent.hobby.publisher.beans.product.ProductSuggest
import com.tencent.hobby.publisher.http.HttpGsonDataResponse
import app.net.request.HttpRequest
import app.net.request.HttpCallback
import app.net.request.TnRequest
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object ProductDataSource {

    val TAG = ProductDataSource::class.simpleName
    const val EMPTY_STRING = ""

    const val INVALID_VALUE = -1
    val timeFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /**
     * The payload must be a JSON String, because any other type, null included, makes the cast
     * throw. A new Gson instance is created on every call.
     */
    fun parseBrandAndProductListRsp(data: Any?): GetBrandAndProductListRspBody {
        val gson = Gson()
        return gson.fromJson(data as String, GetBrandAndProductListRspBody::class.java)
    }

    fun parseRecommendProductRsp(data: Any?): GetRecommendProductRspBody {
        val gson = Gson()
        return gson.fromJson(data as String, GetRecommendProductRspBody::class.java)
    }

    fun parseSuggestRsp(data: Any?): GetSuggestListRspBody {
        val gson = Gson()
        return gson.fromJson(data as String, GetSuggestListRspBody::class.java)
    }

    /**
     * Converts the request with the callback attached and executes it right away. The TnRequest is
     * returned but none of the three callers here keep it.
     */
    private fun startRequest(request: HttpRequest, callback: HttpCallback): TnRequest<Any> {
        val tnRequest = request.toTNRequest<Any>(callback)
        tnRequest.execute()
        return tnRequest
    }

    suspend fun getBrandAndProductList(body: GetBrandAndProductListReqBody): GetBrandAndProductListRspData? {
        // Suspends until one of the response callbacks resumes the continuation.
        return suspendCoroutine {
            val rsp = HttpGsonDataResponse<GetBrandAndProductListRspBody>({ body ->
                try {
                    // An exception thrown while reading the parsed body is rethrown in the caller
                    // through resumeWithException instead of escaping into the callback.
                    it.resume(body.data)
                } catch (e: Exception) {
                    it.resumeWithException(e)
                }
            }, { data -> parseBrandAndProductListRsp(data) }) { failData ->
                it.resume(null)
            }
            // The request starts only after both callbacks are wired into rsp, so a fast reply
            // cannot arrive before a handler exists.
            startRequest(GetBrandAndProductRequest(body), rsp)
        }
    }

    suspend fun getRecommendProduct(body: GetRecommendProductReqBody): List<Product>? {
        return suspendCoroutine {
            val rsp = HttpGsonDataResponse<GetRecommendProductRspBody>({ body ->
                try {
                    // Returns only the product list nested inside the response data.
                    it.resume(body.data.products)
                } catch (e: Exception) {
                    it.resumeWithException(e)
                }
            }, { data -> parseRecommendProductRsp(data) }) { failData ->
                it.resume(null)
            }
            startRequest(GetBrandAndProductRequest(body), rsp)
        }
    }

    suspend fun getRemoteSuggest(body: GetSuggestListReqBody): List<ProductSuggest>? {
        return suspendCoroutine {
            val rsp = HttpGsonDataResponse<GetSuggestListRspBody>({ body ->
                try {
                    // Returns only the suggestion list. Failure still yields null rather than an
                    // empty list.
                    it.resume(body.data.suggestions)
                } catch (e: Exception) {
                    it.resumeWithException(e)
                }
            }, { data -> parseSuggestRsp(data) }) { failData ->
                it.resume(null)
            }
            startRequest(GetBrandAndProductRequest(body), rsp)
        }
    }
}
