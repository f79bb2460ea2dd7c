/*
 * Sends a product id and quantity, with Gson writing the id under product_id.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class CartLineRequest(
    @SerializedName("product_id") val productId: Int,
    val quantity: Int,
)
