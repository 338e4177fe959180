/*
 * Models a Gson-parsed response whose "data" key carries the brand and product list and may be
 * null.
 */
package com.tencent.hobby.publisher.beans.product

import com.google.gson.annotations.SerializedName

data class GetBrandAndProductListRspBody(
    @SerializedName("data")
    val data: GetBrandAndProductListRspData? = null
) : GetBaseRspBody()
