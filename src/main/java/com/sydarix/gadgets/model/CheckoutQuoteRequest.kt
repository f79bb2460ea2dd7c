package com.sydarix.gadgets.model

/**
 * Checkout & quote models.
 */
data class CheckoutQuoteRequest(val items: List<CartLineRequest>)
