/*
 * Pairs a non-null token string with a User; neither field may be null.
 */
package com.sydarix.gadgets.model

data class AuthResponse(
    val token: String,
    val user: User,
)
