/*
 * Holds quoted items and a total; paymentMethods maps to payment_methods and defaults to empty in
 * constructor calls.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class CheckoutQuote(
    val items: List<CheckoutQuoteItem>,
    val total: Double,
    @SerializedName("payment_methods") val paymentMethods: List<PaymentMethodOption> = emptyList(),
)
