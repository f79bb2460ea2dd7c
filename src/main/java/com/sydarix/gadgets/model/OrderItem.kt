/*
 * Describes one line of an order, with its name read from product_name.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class OrderItem(
    @SerializedName("product_name") val productName: String?,
    val quantity: Int,
    val price: Double,
    val subtotal: Double,
)
