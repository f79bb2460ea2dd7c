/*
 * Holds nullable answer text and an optional ChatbotMap that defaults to null.
 */
package com.sydarix.gadgets.model

data class ChatbotReply(
    val answer: String?,
    val map: ChatbotMap? = null,
)
