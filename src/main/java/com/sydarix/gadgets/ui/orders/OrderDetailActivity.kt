/*
 * Shows one order's details and tracks its delivery on a map, fetching the order again every 15
 * seconds while the screen is resumed. onCreate reads the order id, requests the map
 * asynchronously and starts one initial load, and onResume schedules pollRunnable, which keeps
 * fetching until shouldPoll turns false. Both fetch paths feed bindOrderDetails, which stores
 * latestOrder, decides from the status whether polling continues, fills the text views and calls
 * updateMapTracking. The map and the first response can arrive in either order, so onMapReady
 * replays latestOrder and updateMapTracking stops early while googleMap is null.
 */
package com.sydarix.gadgets.ui.orders

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.SessionManager
import com.sydarix.gadgets.databinding.ActivityOrderDetailBinding
import com.sydarix.gadgets.model.Order
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.launch

class OrderDetailActivity : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var binding: ActivityOrderDetailBinding
    /**
     * Holds -1 when the ORDER_ID extra is missing, and onCreate closes the screen in that case
     * before any request is made.
     */
    private var orderId: Int = -1

    private var googleMap: GoogleMap? = null
    /**
     * Both markers are kept between updates so a poll moves an existing marker instead of adding a
     * second one, and each is set back to null when its coordinates disappear.
     */
    private var driverMarker: Marker? = null
    private var destinationMarker: Marker? = null
    /**
     * Becomes true once the camera has been placed on at least one position, after which later
     * polls leave the camera where it is.
     */
    private var hasPositionedMap: Boolean = false

    private val handler = Handler(Looper.getMainLooper())
    private val pollIntervalMs = 15000L
    /**
     * Cleared by bindOrderDetails for a finished status and by a 401 during a poll, and read by
     * pollRunnable and onResume before scheduling more work.
     */
    private var shouldPoll = true
    private var latestOrder: Order? = null

    /**
     * The fetch is launched asynchronously, so the next tick is posted right away and requests
     * stay about 15 seconds apart whether or not the previous one has answered.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            if (!shouldPoll) return
            pollTrackingData()
            handler.postDelayed(this, pollIntervalMs)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        orderId = intent.getIntExtra("ORDER_ID", -1)
        if (orderId == -1) {
            Toast.makeText(this, "Invalid Order ID", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        binding.btnDetailBack.setOnClickListener { finish() }

        // Tracker map initialization
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // Only this initial load fills the item list; polls refresh the status, map and notes.
        loadOrderDetail(initialLoad = true)
    }

    override fun onResume() {
        super.onResume()
        // The first poll comes one interval after resuming, not at once, because onCreate's load
        // supplies the first data; onPause removes the pending callback so polling stops while the
        // screen is hidden.
        if (shouldPoll) {
            handler.postDelayed(pollRunnable, pollIntervalMs)
        }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(pollRunnable)
    }

    /**
     * The map may become ready before or after the first response, so any order already received
     * is drawn now.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        googleMap?.uiSettings?.isZoomControlsEnabled = true
        googleMap?.uiSettings?.isCompassEnabled = true
        latestOrder?.let { updateMapTracking(it) }
    }

    private fun loadOrderDetail(initialLoad: Boolean) {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getOrderDetail(orderId)
                // A 401 ends the session and skips binding; with initialLoad false, any other
                // failed response or exception is ignored and the screen stays open.
                if (response.code() == 401) {
                    SessionManager.end(
                        this@OrderDetailActivity,
                        getString(R.string.msg_session_expired),
                    )
                    return@launch
                }
                if (response.isSuccessful && response.body() != null) {
                    bindOrderDetails(response.body()!!, loadItems = initialLoad)
                } else if (initialLoad) {
                    Toast.makeText(this@OrderDetailActivity, "Failed to load order detail.", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } catch (e: Exception) {
                if (initialLoad) {
                    Toast.makeText(this@OrderDetailActivity, R.string.msg_connection_error, Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }
    }

    private fun pollTrackingData() {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getOrderDetail(orderId)
                if (response.code() == 401) {
                    // Clearing the flag first makes a runnable that is still pending return
                    // without fetching again.
                    shouldPoll = false
                    SessionManager.end(
                        this@OrderDetailActivity,
                        getString(R.string.msg_session_expired),
                    )
                    return@launch
                }
                if (response.isSuccessful && response.body() != null) {
                    val order = response.body()!!
                    bindOrderDetails(order, loadItems = false)
                }
            } catch (e: Exception) {
                // Background silent tracking fetch
            }
        }
    }

    private fun bindOrderDetails(order: Order, loadItems: Boolean) {
        latestOrder = order
        // The status is compared in lowercase, so "Delivered" becomes "delivered", matches the
        // set, sets shouldPoll to false and removes the pending runnable; any other status keeps
        // polling.
        shouldPoll = order.status.lowercase() !in setOf("delivered", "cancelled")
        if (!shouldPoll) {
            handler.removeCallbacks(pollRunnable)
        }

        binding.tvDetailOrderId.text = "Order #${order.id}"
        // Keeps the text before the first "T", which trims the time from a date-time string; a
        // value without "T" is shown whole.
        binding.tvDetailDate.text = "Date: ${order.createdAt.substringBefore("T")}"
        binding.tvDetailTotal.text = getString(R.string.label_price, order.total)
        binding.tvDetailAddress.text = order.deliveryAddress ?: "N/A"

        // Update Status with color highlight
        binding.tvDetailStatus.text = order.status.uppercase()
        // A status not listed here leaves the text color as it was.
        when (order.status.lowercase()) {
            "confirmed", "ready" -> binding.tvDetailStatus.setTextColor(getColor(R.color.primary))
            "pending" -> binding.tvDetailStatus.setTextColor(getColor(R.color.warning))
            "delivered", "shipped" -> binding.tvDetailStatus.setTextColor(getColor(R.color.success))
            "cancelled" -> binding.tvDetailStatus.setTextColor(getColor(R.color.error))
        }

        // Items are drawn only on the initial load; the container is emptied first so a second
        // bind cannot duplicate rows, and null items leave it untouched.
        if (loadItems) {
            order.items?.let { items ->
                binding.llItemsContainer.removeAllViews()
                for (item in items) {
                    val itemView = LayoutInflater.from(this).inflate(R.layout.item_product, binding.llItemsContainer, false)
                    itemView.findViewById<TextView>(R.id.tv_product_name).text = item.productName ?: "Gadget Item"
                    itemView.findViewById<TextView>(R.id.tv_category).text = "ORDERED ITEM"
                    itemView.findViewById<TextView>(R.id.tv_price).text = getString(R.string.label_price, item.subtotal)
                    itemView.findViewById<TextView>(R.id.tv_stock).text = getString(R.string.label_quantity, item.quantity)
                    binding.llItemsContainer.addView(itemView)
                }
            }
        }

        updateMapTracking(order)
    }

    private fun updateMapTracking(order: Order) {
        // Driver Tracking Coordinates
        val driverLat = order.tracking.lat
        val driverLng = order.tracking.lng

        val destinationLat = order.deliveryLocation?.lat
        val destinationLng = order.deliveryLocation?.lng
        val note = order.tracking.note
        // A location counts only when both coordinates are present, so a single null coordinate is
        // treated as no location at all.
        val hasDriverLocation = driverLat != null && driverLng != null
        val hasDestinationLocation = destinationLat != null && destinationLng != null

        binding.tvDriverNote.text = note ?: "No current tracking notes from delivery driver."
        binding.tvLiveIndicator.visibility = if (hasDriverLocation) View.VISIBLE else View.GONE
        // The text, indicator and card update even before the map is ready, so the screen reflects
        // the order while the map is still loading.
        binding.cardMapTracker.visibility =
            if (hasDriverLocation || hasDestinationLocation) View.VISIBLE else View.GONE

        // Without a map nothing more can be drawn, and onMapReady calls this again with
        // latestOrder once it arrives.
        val map = googleMap ?: return
        val driverPosition = if (hasDriverLocation) LatLng(driverLat!!, driverLng!!) else null
        val destinationPosition =
            if (hasDestinationLocation) LatLng(destinationLat!!, destinationLng!!) else null

        // The first position creates the marker, later polls only move it, and a missing position
        // removes it.
        if (driverPosition != null) {
            val currentDriverMarker = driverMarker
            if (currentDriverMarker == null) {
                driverMarker = map.addMarker(
                    MarkerOptions()
                        .position(driverPosition)
                        .title("Delivery Rider")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)),
                )
            } else {
                currentDriverMarker.position = driverPosition
            }
        } else {
            driverMarker?.remove()
            driverMarker = null
        }

        if (destinationPosition != null) {
            val currentDestinationMarker = destinationMarker
            if (currentDestinationMarker == null) {
                destinationMarker = map.addMarker(
                    MarkerOptions()
                        .position(destinationPosition)
                        .title("Delivery Destination")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)),
                )
            } else {
                currentDestinationMarker.position = destinationPosition
            }
        } else {
            destinationMarker?.remove()
            destinationMarker = null
        }

        // The camera is placed only once; with both points it fits them together, otherwise it
        // centres on the single point at zoom 15.
        if (!hasPositionedMap) {
            when {
                driverPosition != null && destinationPosition != null -> {
                    val bounds = LatLngBounds.builder()
                        .include(driverPosition)
                        .include(destinationPosition)
                        .build()
                    // 96 px of padding keeps both markers clear of the map edges. Fitting bounds
                    // needs the map's size, so it waits until the just-shown card is laid out.
                    binding.cardMapTracker.doOnLayout {
                        // The padding is given in pixels and must fit inside the map, which is why
                        // the move waits for a size.
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 96))
                    }
                }
                driverPosition != null -> {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(driverPosition, 15f))
                }
                destinationPosition != null -> {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(destinationPosition, 15f))
                }
            }
            // Stays false when neither point exists, so a later poll that brings coordinates can
            // still place the camera; with both points the flag is set now although the move
            // happens after layout.
            hasPositionedMap = driverPosition != null || destinationPosition != null
        }
    }
}
