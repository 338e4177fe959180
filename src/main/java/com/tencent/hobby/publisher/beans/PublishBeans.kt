package com.tencent.hobby.publisher.beans

import com.google.gson.annotations.SerializedName

/**
 * A picture of a post as uploaded: its image id and url.
 */
data class ImageTagItem(
    @SerializedName("image_id")
    val imageId: String = "",
    @SerializedName("url")
    val url: String = ""
)

/**
 * The pictures of a post.
 */
data class ImageItem(
    @SerializedName("tags")
    val tags: List<ImageTagItem> = emptyList()
)

/**
 * Where a post was made; latitude and longitude as the location service gives them.
 */
data class LocationItem(
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("latitude")
    val latitude: String? = null,
    @SerializedName("longitude")
    val longitude: String? = null
)

data class TagItem(
    @SerializedName("id")
    val id: String = ""
)

/**
 * A post as sent to the feed service.
 */
data class PublishItem(
    @SerializedName("type")
    val type: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("sub_title")
    val subTitle: String,
    @SerializedName("region")
    val region: String,
    @SerializedName("pic")
    val picItem: ImageItem,
    @SerializedName("location")
    val locationItem: LocationItem,
    @SerializedName("tags")
    val tagItem: List<TagItem>
)
