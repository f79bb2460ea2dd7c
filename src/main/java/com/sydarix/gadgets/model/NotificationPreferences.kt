package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

/**
 * Notification preferences models, serialized under the `notification_*` keys.
 */
data class NotificationPreferences(
    @SerializedName("notification_order_updates") val orderUpdates: Boolean = true,
    @SerializedName("notification_promotional") val promotional: Boolean = false,
    @SerializedName("notification_product_updates") val productUpdates: Boolean = false,
    @SerializedName("notification_newsletter") val newsletter: Boolean = false,
    @SerializedName("notification_support_messages") val supportMessages: Boolean = true,
)
