/*
 * Holds map fields, all nullable; the googleMapsUrl SerializedName repeats the property name, so
 * the key is unchanged.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class ChatbotMap(
    val lat: Double?,
    val lng: Double?,
    val label: String?,
    val zoom: Int?,
    @SerializedName("googleMapsUrl") val googleMapsUrl: String?,
)
