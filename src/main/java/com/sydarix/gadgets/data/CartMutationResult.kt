/*
 * Carries the quantity left after a cart change and whether stock capped or blocked that change.
 */
package com.sydarix.gadgets.data

data class CartMutationResult(
    val quantity: Int,
    val reachedStockLimit: Boolean = false,
    val unavailable: Boolean = false
)
