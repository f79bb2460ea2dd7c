// A plain stand-in for the Google Maps SDK, whose map renderer needs Google Play services, which
// this host lacks. It draws nothing: the map keeps the markers and the camera target it is given,
// so what the app drew can be read back. Only the members the app calls are here.
package com.google.android.gms.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

/** A plain fragment whose view is an empty frame; its map is ready once that view exists. */
class SupportMapFragment : Fragment() {
    private val map = GoogleMap { view }
    private val pendingCallbacks = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pendingCallbacks.forEach { it.onMapReady(map) }
        pendingCallbacks.clear()
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        if (view != null) callback.onMapReady(map) else pendingCallbacks.add(callback)
    }
}

/** [mapView] is the fragment's view, whose size a bounds update needs, as on a device. */
class GoogleMap(private val mapView: () -> View?) {
    val uiSettings = UiSettings()

    /** The markers on the map, in the order added; a removed marker leaves this list. */
    val markers = mutableListOf<Marker>()

    var cameraTarget: LatLng? = null
        private set

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(this, options.position!!, options.title, options.icon)
        markers.add(marker)
        return marker
    }

    fun moveCamera(update: CameraUpdate) {
        check(!update.needsMapSize || (mapView()?.width ?: 0) > 0) { "A bounds update needs the map view laid out first" }
        cameraTarget = update.target
    }
}

class UiSettings {
    var isZoomControlsEnabled = false
    var isCompassEnabled = false
}

/** Where the camera goes: a bounds update aims at the centre of its bounds, fitted to the map's size. */
class CameraUpdate(val target: LatLng, val needsMapSize: Boolean = false)

object CameraUpdateFactory {
    /**
     * The zoom is ignored here, whereas the Maps SDK's update also sets the camera's zoom.
     */
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng)

    /**
     * Padding is ignored and no zoom is set, whereas the Maps SDK fits the padded bounds into the
     * view, which also fixes the zoom.
     */
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(
        LatLng(
            (bounds.southwest.latitude + bounds.northeast.latitude) / 2,
            (bounds.southwest.longitude + bounds.northeast.longitude) / 2,
        ),
        needsMapSize = true,
    )
}
