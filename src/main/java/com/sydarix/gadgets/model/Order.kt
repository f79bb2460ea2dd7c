/*
 * Describes a customer order read from JSON, mapping snake_case keys such as payment_method onto
 * camelCase properties.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

/**
 * Only deliveryLocation and items have defaults, so Kotlin callers may omit them when building an
 * order.
 */
data class Order(
    val id: Int,
    val total: Double,
    val status: String,
    @SerializedName("payment_method") val paymentMethod: String?,
    @SerializedName("delivery_address") val deliveryAddress: String?,
    @SerializedName("created_at") val createdAt: String,
    val tracking: TrackingInfo,
    @SerializedName("delivery_location") val deliveryLocation: DeliveryLocation? = null,
    val items: List<OrderItem>? = null,
)
