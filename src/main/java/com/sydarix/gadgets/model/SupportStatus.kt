/*
 * Gson model of the support status reply, carrying its live_chat_active flag.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class SupportStatus(
    @SerializedName("live_chat_active") val liveChatActive: Boolean,
)
