/*
 * Holds a one-time-code challenge keyed by challengeId; email, expiry and message default to null.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class OtpChallenge(
    @SerializedName("challenge_id") val challengeId: String,
    val email: String? = null,
    @SerializedName("expires_at") val expiresAt: String? = null,
    val message: String? = null,
)
