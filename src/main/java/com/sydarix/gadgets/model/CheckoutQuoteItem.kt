/*
 * Holds one priced line of a checkout quote, read by Gson from snake_case JSON keys.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class CheckoutQuoteItem(@SerializedName("product_id") val productId: Int, val name: String,
    @SerializedName("image_url") val imageUrl: String?, val quantity: Int,
    @SerializedName("unit_price") val unitPrice: Double, val subtotal: Double, val stock: Int)
