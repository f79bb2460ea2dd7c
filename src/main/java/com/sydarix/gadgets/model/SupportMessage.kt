/*
 * Gson model of one support chat message, mapping snake_case JSON keys onto camelCase properties.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class SupportMessage(
    val message: String,
    @SerializedName("is_from_customer") val isFromCustomer: Boolean,
    @SerializedName("created_at") val createdAt: String?,
)
