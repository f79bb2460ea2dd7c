/*
 * Turns a failed Retrofit response's JSON error body into one message: the first text of the first
 * entry in errors, else a non-blank top-level message, else the caller's fallback.
 */
package com.sydarix.gadgets.api

import com.sydarix.gadgets.model.ApiError
import com.google.gson.Gson
import retrofit2.Response

object ApiErrorParser {
    private val gson = Gson()

    fun message(response: Response<*>, fallback: String): String {
        val raw = response.errorBody()?.string().orEmpty()
        if (raw.isBlank()) return fallback

        return try {
            val error = gson.fromJson(raw, ApiError::class.java)
            error.errors
                ?.values
                ?.firstOrNull()
                ?.firstOrNull()
                ?: error.message?.takeIf { it.isNotBlank() }
                ?: fallback
        } catch (_: Exception) {
            // JSON that is malformed or does not fit ApiError also yields the fallback.
            fallback
        }
    }
}
