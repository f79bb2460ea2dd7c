/*
 * Describes a selectable payment method; requiresProof maps the requires_proof flag.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class PaymentMethodOption(
    val code: String,
    val label: String,
    @SerializedName("requires_proof") val requiresProof: Boolean,
)
