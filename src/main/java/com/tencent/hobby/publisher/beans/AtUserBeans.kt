package com.tencent.hobby.publisher.beans

import com.google.gson.annotations.SerializedName

/**
 * Asks for the users that can be mentioned, matching a search term (all of them when empty).
 */
data class GetAtUerInfoReqBody(
    @SerializedName("keyword")
    val keyword: String = "",
    @SerializedName("page")
    val page: Int = 0
)

/**
 * Asks for the users the current user follows, to list on the mention screen.
 */
data class GetUserInfoListReqBody(
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("page")
    val page: Int = 0
)

data class AtUserInfoData(
    @SerializedName("users")
    val users: List<UserInfo> = emptyList()
)

data class GetAtUserInfoRspBody(
    @SerializedName("ret")
    val ret: Int = 0,
    @SerializedName("data")
    val data: AtUserInfoData = AtUserInfoData()
)
