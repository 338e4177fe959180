package com.tencent.hobby.publisher.beans.product

import com.google.gson.annotations.SerializedName

/**
 * Common part of the product service's answers: ret 0 means success.
 */
open class GetBaseRspBody(
    @SerializedName("ret")
    val ret: Int = 0,
    @SerializedName("msg")
    val msg: String? = null
)

/**
 * A product the user may link to a post. type is the user's relation to it (0 bought,
 * 1 collected, 2 sold, -1 none); productType is the product's own kind, used when type is -1.
 * onlineDate is "yyyy-MM-dd".
 */
data class Product(
    @SerializedName("product_id")
    val productId: String = "",
    @SerializedName("product_name")
    val productName: String = "",
    @SerializedName("type")
    val type: Int = -1,
    @SerializedName("product_type")
    val productType: Int = -1,
    @SerializedName("images")
    val images: List<String>? = null,
    @SerializedName("online_date")
    val onlineDate: String? = null
)

data class Brand(
    @SerializedName("brand_id")
    val brandId: Long = 0,
    @SerializedName("brand_name")
    val brandName: String = "",
    @SerializedName("logo")
    val logo: String? = null
)

/**
 * A search suggestion: the term to search for.
 */
data class ProductSuggest(
    @SerializedName("suggest_term")
    val suggestTerm: String? = null
)

/**
 * A row of the suggestion list. itemType -1 is the row shown for an empty search box, which
 * leads back to the recommended products.
 */
data class ProductSuggestWrapper(
    val itemType: Int = 0,
    val productSuggest: ProductSuggest? = null
)

/**
 * Asks for products and brands matching a search term, one page at a time.
 */
data class GetBrandAndProductListReqBody(
    @SerializedName("keyword")
    val keyword: String = "",
    @SerializedName("page")
    val page: Int = 0,
    @SerializedName("page_size")
    val pageSize: Int = 20
)

data class GetBrandAndProductListRspData(
    @SerializedName("brands")
    val brands: List<Brand>? = null,
    @SerializedName("products")
    val products: List<Product>? = null,
    @SerializedName("has_more")
    val hasMore: Boolean = false
)

/**
 * Asks for the products recommended to the user (bought, collected, sold), one page at a time.
 */
data class GetRecommendProductReqBody(
    @SerializedName("page")
    val page: Int = 0,
    @SerializedName("page_size")
    val pageSize: Int = 20
)

data class GetRecommendProductRspData(
    @SerializedName("products")
    val products: List<Product>? = null,
    @SerializedName("has_more")
    val hasMore: Boolean = false
)

data class GetRecommendProductRspBody(
    @SerializedName("data")
    val data: GetRecommendProductRspData = GetRecommendProductRspData()
) : GetBaseRspBody()

data class GetSuggestListReqBody(
    @SerializedName("keyword")
    val keyword: String = ""
)

data class GetSuggestListRspData(
    @SerializedName("suggestions")
    val suggestions: List<ProductSuggest>? = null
)

data class GetSuggestListRspBody(
    @SerializedName("data")
    val data: GetSuggestListRspData = GetSuggestListRspData()
) : GetBaseRspBody()
