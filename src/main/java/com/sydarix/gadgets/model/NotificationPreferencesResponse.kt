/*
 * Pairs an optional message with the returned notification preference settings.
 */
package com.sydarix.gadgets.model

data class NotificationPreferencesResponse(val message: String? = null,
    val notifications: NotificationPreferences)
