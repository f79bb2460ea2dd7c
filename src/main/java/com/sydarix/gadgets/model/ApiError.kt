/*
 * Holds an optional message and optional string lists grouped by string keys; errors defaults to
 * null.
 */
package com.sydarix.gadgets.model

data class ApiError(
    val message: String?,
    val errors: Map<String, List<String>>? = null,
)
