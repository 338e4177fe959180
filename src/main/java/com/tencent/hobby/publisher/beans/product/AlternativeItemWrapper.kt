/*
 * Turns a product, a brand or an already-selected product into one selectable list item with id,
 * name, images, brand flag, action type and online date. Each secondary constructor first runs the
 * primary one, then copies fields from its source only when that source is non-null, so a null
 * source keeps the defaults. Equality and hashing use only itemId.
 */
package com.tencent.hobby.publisher.beans.product

import com.tencent.hobby.publisher.datasource.ProductDataSource
import com.tencent.news.model.pojo.PublishSelectedProduct
import java.util.Date

/**
 * The generated copy() passes on only selected and viewType, so the body fields fall back to their
 * defaults; clone() keeps them.
 */
data class AlternativeItemWrapper(var selected: Boolean = false, val viewType: Int) : Cloneable {
    var itemId: String = ""
    var itemName: String = ""
    var iconImg: List<String>? = emptyList()
    var isBrand: Boolean = false
    var actionType: Int = -1
    var onlineDate: Date = Date()

    // Label for the user's relation to the item: 0 bought, 1 collected, 2 sold.
    fun getType(): String {
        return when (actionType) {
            0 -> "买过"
            1 -> "收藏过"
            2 -> "卖过"
            else -> ""
        }
    }

    constructor(
        product: Product? = null,
        selected: Boolean = false,
        viewType: Int,
    ) : this(selected, viewType) {
        product?.apply {
            itemId = productId
            itemName = productName
            actionType = type
            // A type of -1 means no action type was given, so productType is used instead.
            if (actionType == -1) {
                actionType = productType
            }
            iconImg = images
            // A blank date, or a null parse result, gives the time of construction.
            this@AlternativeItemWrapper.onlineDate =
                if (product.onlineDate.isNullOrBlank()) Date() else ProductDataSource.timeFormat.parse(
                    product.onlineDate,
                ) ?: Date()
            isBrand = false
        }
    }

    constructor(
        brand: Brand? = null,
        selected: Boolean = false,
        viewType: Int,
    ) : this(selected, viewType) {
        brand?.apply {
            itemId = brandId.toString()
            itemName = brandName
            // With no logo, iconImg stays the empty list.
            if (brand.logo != null) iconImg = listOf(brand.logo)
            isBrand = true
        }
    }

    constructor(
        product: PublishSelectedProduct? = null,
        selected: Boolean = false,
        viewType: Int,
    ) : this(selected, viewType) {
        product?.apply {
            itemId = this.productId
            itemName = productName
            iconImg = listOf(product.image)
            isBrand = viewType == 5
            this@AlternativeItemWrapper.onlineDate = product.onlineDate
        }
    }

    public override fun clone(): AlternativeItemWrapper {
        // The clone is shallow: the copy shares the same iconImg list and onlineDate object.
        return super.clone() as AlternativeItemWrapper
    }

    // Wrappers are considered equal when they refer to the same item.
    override fun equals(other: Any?): Boolean {
        if (other !is AlternativeItemWrapper) return false
        return other.itemId == itemId
    }

    override fun hashCode(): Int {
        return itemId.hashCode()
    }
}
