/*
 * Carries a reset token read from reset_token, with an optional expiry string.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class PasswordResetTicket(
    @SerializedName("reset_token") val resetToken: String,
    @SerializedName("expires_at") val expiresAt: String? = null,
)
