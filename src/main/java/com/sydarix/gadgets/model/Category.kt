/*
 * Holds category fields; productsCount maps to products_count and defaults to 0 when a constructor
 * call omits it.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class Category(
    val id: Int,
    val name: String,
    val description: String?,
    @SerializedName("products_count") val productsCount: Int = 0,
)
