/*
 * Describes a catalog product decoded from snake_case JSON keys.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

/**
 * relatedProducts nests further Product values and defaults to an empty list rather than null.
 */
data class Product(
    val id: Int,
    val name: String,
    val description: String?,
    val price: Double,
    val stock: Int,
    @SerializedName("category_id") val categoryId: Int?,
    val category: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("related_products") val relatedProducts: List<Product> = emptyList(),
)
