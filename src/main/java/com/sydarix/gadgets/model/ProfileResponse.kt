/*
 * Wraps a User with an optional message, which defaults to null.
 */
package com.sydarix.gadgets.model

data class ProfileResponse(
    val message: String? = null,
    val user: User
)
