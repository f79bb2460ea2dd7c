/*
 * Profile returned with the session and stored as JSON by UserPreferences; only username is
 * declared non-null.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class User(
    val username: String,
    @SerializedName("full_name") val fullName: String?,
    val email: String?,
    val phone: String?,
    val address: String?,
    val role: String?,
)
