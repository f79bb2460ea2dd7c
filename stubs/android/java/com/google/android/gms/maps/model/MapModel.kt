// A plain stand-in for the Google Maps SDK's model classes; the SDK's map renderer needs Google
// Play services, which this host lacks. Markers keep what was drawn (position, title, icon hue) on
// their map. Only the members the app calls are here.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

/**
 * Values are stored as given, unlike the SDK's LatLng, which clamps latitude to -90..90 and wraps
 * longitude into -180..180.
 */
data class LatLng(val latitude: Double, val longitude: Double)

data class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng): Builder = apply { points.add(point) }

        fun build() = LatLngBounds(
            LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }),
        )
    }

    companion object {
        fun builder() = Builder()
    }
}

class BitmapDescriptor(val hue: Float)

object BitmapDescriptorFactory {
    const val HUE_RED = 0f
    const val HUE_AZURE = 210f

    fun defaultMarker(hue: Float) = BitmapDescriptor(hue)
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun title(title: String?): MarkerOptions = apply { this.title = title }

    fun icon(icon: BitmapDescriptor?): MarkerOptions = apply { this.icon = icon }
}

class Marker(
    private val map: GoogleMap,
    var position: LatLng,
    val title: String?,
    val icon: BitmapDescriptor?,
) {
    /** Takes the marker off its map. */
    fun remove() {
        map.markers.remove(this)
    }
}
