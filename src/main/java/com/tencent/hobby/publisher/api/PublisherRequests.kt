package com.tencent.hobby.publisher.api

import app.net.request.PostRequest
import com.google.gson.Gson
import com.tencent.hobby.publisher.beans.GetAtUerInfoReqBody
import com.tencent.hobby.publisher.beans.GetUserInfoListReqBody
import com.tencent.hobby.publisher.beans.PublishItem
import com.tencent.hobby.publisher.beans.product.GetBrandAndProductListReqBody
import com.tencent.hobby.publisher.beans.product.GetRecommendProductReqBody
import com.tencent.hobby.publisher.beans.product.GetSuggestListReqBody
import net.braretro.NetGlobals
import org.json.JSONObject

/**
 * A request of the publisher services: POSTs its body as JSON to a path of the news server. The
 * answer is handed on as text, for the caller to parse.
 */
open class PublisherJsonRequest(path: String, body: Any) : PostRequest(NetGlobals.getHostProvider().baseUrl + path) {
    init {
        setBody(JSONObject(Gson().toJson(body)))
        responseParser = app.net.request.ResponseParser<Any> { response -> response }
    }
}

/**
 * The product picker's requests: searching products and brands, the recommended products and
 * search suggestions, each to its own path.
 */
class GetBrandAndProductRequest(body: Any) : PublisherJsonRequest(pathOf(body), body) {
    companion object {
        const val PATH_BRAND_AND_PRODUCT = "hobby/publisher/getBrandAndProductList"
        const val PATH_RECOMMEND_PRODUCT = "hobby/publisher/getRecommendProduct"
        const val PATH_SUGGEST = "hobby/publisher/getProductSuggest"

        fun pathOf(body: Any): String = when (body) {
            is GetRecommendProductReqBody -> PATH_RECOMMEND_PRODUCT
            is GetSuggestListReqBody -> PATH_SUGGEST
            is GetBrandAndProductListReqBody -> PATH_BRAND_AND_PRODUCT
            else -> PATH_BRAND_AND_PRODUCT
        }
    }
}

class GetAtUserInfoListRequest(body: GetAtUerInfoReqBody) : PublisherJsonRequest(PATH, body) {
    companion object {
        const val PATH = "hobby/publisher/getAtUserInfoList"
    }
}

class GetUserInfoListRequest(body: GetUserInfoListReqBody) : PublisherJsonRequest(PATH, body) {
    companion object {
        const val PATH = "hobby/publisher/getUserInfoList"
    }
}

class PublishFeedRequest(body: PublishItem) : PublisherJsonRequest(PATH, body) {
    companion object {
        const val PATH = "hobby/publisher/publishFeed"
    }
}
