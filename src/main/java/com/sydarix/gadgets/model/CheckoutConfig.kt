/*
 * Groups checkout settings: a string-to-string-list map, payment options from payment_methods, and
 * nullable GCash and bank configs.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class CheckoutConfig(
    val municipalities: Map<String, List<String>>,
    @SerializedName("payment_methods") val paymentMethods: List<PaymentMethodOption>,
    val gcash: GCashConfig?,
    val bank: BankConfig?,
)
