/*
 * Describes one cart line; Gson maps product_id and image_url, and only imageUrl may be null.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class CartItem(
    @SerializedName("product_id") val productId: Int,
    val name: String,
    val price: Double,
    @SerializedName("image_url") val imageUrl: String?,
    val quantity: Int,
    val stock: Int,
)
