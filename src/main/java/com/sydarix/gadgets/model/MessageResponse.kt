/*
 * Holds an optional message and a reauthentication flag defaulting to false.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class MessageResponse(
    val message: String? = null,
    @SerializedName("requires_reauthentication") val requiresReauthentication: Boolean = false)
