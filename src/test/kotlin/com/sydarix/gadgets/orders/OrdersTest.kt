/*
 * Drives the order list and order detail screens under Robolectric against a local backend that
 * answers from the mutable routes map, so a test can replace an answer before the request that
 * should get it. Every order's JSON comes from one template that varies by id, status, rider
 * position and note. The tests wait on the main looper with Host.idleUntil and then check the
 * visible texts, text colours, and the markers and camera target of the map.
 */
package com.sydarix.gadgets.orders

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.sydarix.gadgets.Host
import com.sydarix.gadgets.R
import com.sydarix.gadgets.ui.auth.LoginActivity
import com.sydarix.gadgets.ui.orders.OrderDetailActivity
import com.sydarix.gadgets.ui.orders.OrdersActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    /**
     * The list answer puts order 2 before order 1, so the first row is order 2.
     */
    private val routes = mutableMapOf(
        "GET /api/orders" to Host.json("[${order(2, "shipped")},${order(1, "pending")}]"),
    )
    private val server = Host.backend(routes)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.shutdown()

    /**
     * A null rider latitude or note is written as JSON null. The day in created_at is the order
     * id, and the rider's longitude is always 123.72.
     */
    private fun order(id: Int, status: String, riderLat: Double? = null, note: String? = null) =
        """{"id":$id,"total":21998.0,"status":"$status","payment_method":"cod",
        "delivery_address":"Purok 1, Atop-Atop, Bantayan","created_at":"2024-05-0${id}T10:00:00",
        "tracking":{"lat":$riderLat,"lng":123.72,"note":${note?.let { "\"$it\"" }}},
        "delivery_location":{"lat":11.2,"lng":123.75},
        "items":[{"product_name":"Redmi Note 13","quantity":2,"price":10999.0,"subtotal":21998.0}]}"""

    private fun openOrders(): OrdersActivity {
        Host.signIn()
        return Host.start(Intent(app, OrdersActivity::class.java)) as OrdersActivity
    }

    private fun texts(activity: AppCompatActivity) = Host.visibleTexts(activity.window.decorView)

    /**
     * getMapAsync answers at once when the fragment's view exists, so the map is set before it is
     * returned. Called earlier, the non-null assertion would throw.
     */
    private fun mapIn(detail: AppCompatActivity): GoogleMap {
        var map: GoogleMap? = null
        (detail.supportFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment).getMapAsync { map = it }
        return map!!
    }

    @Test
    fun listShowsOrdersAndATapOpensTheBoundDetail() {
        val orders = openOrders()
        Host.idleUntil { "Order #2" in texts(orders) }
        // The row's five texts in order are: the number, the capitalised status, the date part of
        // created_at, the upper-cased payment method and the grouped total with two decimals, so
        // 21998.0 shows as ₱21,998.00.
        assertEquals(listOf("Order #2", "Shipped", "2024-05-02", "COD", "₱21,998.00"), texts(orders).dropWhile { it != "Order #2" }.take(5))
        assertTrue("Pending" in texts(orders))

        // The detail route is added before the tap, since the opened screen loads the order by its
        // id.
        routes["GET /api/orders/2"] = Host.json(order(2, "shipped"))
        orders.findViewById<RecyclerView>(R.id.rv_orders).getChildAt(0).performClick()
        val detail = Host.follow() as OrderDetailActivity
        Host.idleUntil { "Order #2" in texts(detail) }
        val shown = texts(detail)
        listOf("Date: 2024-05-02", "₱21,998.00", "Purok 1, Atop-Atop, Bantayan", "SHIPPED", "Redmi Note 13", "Qty: 2")
            .forEach { assertTrue(it, it in shown) }
        assertEquals(app.getColor(R.color.success), detail.findViewById<TextView>(R.id.tv_detail_status).currentTextColor)
    }

    @Test
    fun emptyAccountShowsTheEmptyStateAndAFailedLoadRetries() {
        routes["GET /api/orders"] = Host.json("[]")
        val orders = openOrders()
        Host.idleUntil { app.getString(R.string.msg_orders_empty) in texts(orders) }
        // An empty account is not an error, so no retry button is shown.
        assertTrue(app.getString(R.string.action_retry) !in texts(orders))

        routes["GET /api/orders"] = Host.json("""{"message":"down"}""", 500)
        val failed = Host.start(Intent(app, OrdersActivity::class.java)) as OrdersActivity
        Host.idleUntil { app.getString(R.string.msg_orders_error) in texts(failed) }
        routes["GET /api/orders"] = Host.json("[${order(1, "pending")}]")
        failed.findViewById<TextView>(R.id.btn_retry_orders).performClick()
        Host.idleUntil { "Order #1" in texts(failed) }
        assertTrue(app.getString(R.string.msg_orders_error) !in texts(failed))
    }

    @Test
    fun trackingDrawsMarkersMovesTheRiderByPollAndStopsWhenDelivered() {
        Host.signIn()
        routes["GET /api/orders/2"] = Host.json(order(2, "pending"))
        val detail = Host.start(Intent(app, OrderDetailActivity::class.java).putExtra("ORDER_ID", 2)) as OrderDetailActivity
        Host.idleUntil { "PENDING" in texts(detail) }
        // With a null rider latitude there is no tracking label and only the delivery marker.
        assertTrue(app.getString(R.string.label_tracking_location) !in texts(detail))
        val map = mapIn(detail)
        assertEquals(listOf(LatLng(11.2, 123.75)), map.markers.map { it.position })
        val status = detail.findViewById<TextView>(R.id.tv_detail_status)

        routes["GET /api/orders/2"] = Host.json(order(2, "shipped", 11.17, "Rider is on the way"))
        // Moving the looper clock on 15 seconds lets the detail screen poll again and pick up the
        // new route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        Host.idleUntil { "Rider is on the way" in texts(detail) }
        assertEquals("SHIPPED", status.text.toString())
        assertEquals(app.getColor(R.color.success), status.currentTextColor)
        assertTrue(app.getString(R.string.label_tracking_location) in texts(detail))
        assertEquals(listOf(LatLng(11.2, 123.75), LatLng(11.17, 123.72)), map.markers.map { it.position })

        routes["GET /api/orders/2"] = Host.json(order(2, "delivered", 11.19, "Delivered"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        Host.idleUntil { "Delivered" in texts(detail) }
        assertEquals("DELIVERED", status.text.toString())
        // Delivery moves the existing rider marker instead of adding one, so there are still two
        // markers.
        assertEquals(LatLng(11.19, 123.72), map.markers.last().position)
        assertEquals(2, map.markers.size)
        val requests = server.requestCount
        // Polling must stop after delivery. Thirty more seconds of looper time, a short real sleep
        // for any request already in flight and a final idle must leave the request count
        // unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(requests, server.requestCount)

        // An order that opens with both positions frames them once the just-shown map is laid out.
        routes["GET /api/orders/3"] = Host.json(order(3, "shipped", 11.17))
        val framed = Host.start(Intent(app, OrderDetailActivity::class.java).putExtra("ORDER_ID", 3)) as OrderDetailActivity
        // The test waits for the camera because a bounds update works only once the map view has a
        // width. The target is the midpoint of the two positions: (11.2 + 11.17) / 2 = 11.185 and
        // (123.75 + 123.72) / 2 = 123.735.
        Host.idleUntil { mapIn(framed).cameraTarget != null }
        val target = mapIn(framed).cameraTarget!!
        assertEquals(11.185, target.latitude, 1e-9)
        assertEquals(123.735, target.longitude, 1e-9)
    }

    @Test
    fun expiredSessionSignsOut() {
        routes["GET /api/orders"] = Host.json("""{"message":"Unauthenticated."}""", 401)
        val orders = openOrders()
        // A 401 on the list ends the session: the screen finishes and the next screen started is
        // LoginActivity.
        Host.idleUntil { orders.isFinishing }
        assertEquals(LoginActivity::class.java.name, Host.nextStarted()!!.component!!.className)
    }
}
