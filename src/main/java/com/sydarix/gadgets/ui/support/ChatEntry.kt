/*
 * Holds one chat message and the optional details a row may show.
 */
package com.sydarix.gadgets.ui.support

data class ChatEntry(
    val text: String,
    val fromCustomer: Boolean,
    val authorLabel: String,
    val mapUrl: String? = null,
    val timestamp: String? = null
)
