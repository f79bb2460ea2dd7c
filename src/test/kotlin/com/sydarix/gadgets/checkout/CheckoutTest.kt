/*
 * Robolectric tests cover the checkout screen, which the tests open from the cart after signing in
 * and seeding two lines. Its content depends on two canned responses: a quote that prices only
 * some cart lines, and a config that lists towns, payment methods and account details. The tests
 * check the dropdowns, local validation, the map picker round trip and the placed order's
 * multipart body. They also check that a retry sends the same Idempotency-Key, and that a 401 on
 * the quote signs the user out. Recorded requests are drained and filtered so only /api/orders
 * posts are examined.
 */
package com.sydarix.gadgets.checkout

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.sydarix.gadgets.Host
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.CartRepository
import com.sydarix.gadgets.model.Product
import com.sydarix.gadgets.ui.auth.LoginActivity
import com.sydarix.gadgets.ui.cart.CartActivity
import com.sydarix.gadgets.ui.checkout.MapPickerActivity
import com.sydarix.gadgets.ui.orders.OrderDetailActivity
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's height, so the cart lists both lines
class CheckoutTest {
    private val app = RuntimeEnvironment.getApplication()
    private val routes = mutableMapOf(
        // The quote prices the phone only: lines outside it stay in the cart after the order.
        "POST /api/checkout/quote" to Host.json(
            """{"items":[{"product_id":1,"name":"Redmi Note 13","image_url":null,"quantity":2,"unit_price":100.0,"subtotal":200.0,"stock":5}],
               "total":200.0,"payment_methods":$METHODS}"""
        ),
        "GET /api/checkout/config" to Host.json(
            """{"municipalities":{"Madridejos":["Bunakan","Tarong"],"Bantayan":["Atop-atop","Ticad"]},"payment_methods":$METHODS,
               "gcash":{"name":"Sydarix Gadgets","number":"0917 123 4567","qr_url":null},
               "bank":{"name":"BDO","account_name":"Sydarix Gadgets","account_number":"0012 3456 7890"}}"""
        ),
    )
    private val server = Host.backend(routes)

    @After
    fun tearDown() = server.shutdown()

    /** Signs in, fills the cart and opens checkout from the cart's button. */
    private fun openCheckout(): Activity {
        Host.signIn()
        runBlocking {
            val cart = CartRepository(app)
            cart.add(Product(1, "Redmi Note 13", null, 100.0, 5, 1, "Phones", null), 2)
            cart.add(Product(2, "Power Bank", null, 50.0, 5, 2, "Accessories", null), 1)
        }
        val cart = Host.start(Intent(app, CartActivity::class.java))
        Host.idleUntil { "Power Bank" in Host.visibleTexts(cart.window.decorView) }
        cart.findViewById<View>(R.id.btn_checkout).performClick()
        return Host.follow()
    }

    /**
     * The content view appearing is the sign that the screen's loading has finished.
     */
    private fun loaded(checkout: Activity) = checkout.also {
        Host.idleUntil { it.findViewById<View>(R.id.checkout_content).isShown }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).isShown

    /**
     * Reads every entry in the dropdown's adapter as text, in adapter order.
     */
    private fun Activity.options(id: Int) = findViewById<AutoCompleteTextView>(id).adapter
        .let { adapter -> (0 until adapter.count).map { adapter.getItem(it).toString() } }

    /** Chooses an entry as the dropdown's popup does: the text, then the item-click callback. */
    private fun Activity.pick(id: Int, entry: String) = findViewById<AutoCompleteTextView>(id).run {
        setText(entry, false)
        onItemClickListener.onItemClick(null, null, options(id).indexOf(entry), 0)
    }

    /**
     * A zero timeout makes takeRequest return null once the queue is empty, which ends the
     * sequence. Requests to other paths are consumed and dropped.
     */
    private fun orderRequests(): List<RecordedRequest> =
        generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.filter { it.path == "/api/orders" }.toList()

    /**
     * Matches each part's name, skips its remaining header lines up to the blank line, then lazily
     * captures the value up to the next CRLF and "--". For example, name="purok" followed by a
     * blank line and "Purok 3" yields purok → Purok 3.
     */
    private fun parts(request: RecordedRequest): Map<String, String> =
        Regex("name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", RegexOption.DOT_MATCHES_ALL)
            .findAll(request.body.readUtf8()).associate { it.groupValues[1] to it.groupValues[2] }

    @Test
    fun loadShowsQuoteAddressesAndPaymentInstructions() {
        val checkout = loaded(openCheckout())
        // Only the quoted phone line and the quote's ₱200.00 appear, not the cart's ₱250.00.
        assertEquals("2 × Redmi Note 13 — ₱200.00", checkout.text(R.id.tv_checkout_items))
        assertEquals("₱200.00", checkout.text(R.id.tv_checkout_total))
        assertEquals(listOf("Bantayan", "Madridejos"), checkout.options(R.id.dropdown_municipality))
        checkout.pick(R.id.dropdown_municipality, "Madridejos")
        assertEquals(listOf("Bunakan", "Tarong"), checkout.options(R.id.dropdown_barangay))

        // Cash on Delivery is preselected and needs neither instructions nor proof. Each proof
        // method then shows the account details from config and the proof picker.
        assertEquals("Cash on Delivery", checkout.text(R.id.dropdown_payment_method))
        assertTrue(!checkout.shown(R.id.payment_instructions) && !checkout.shown(R.id.payment_proof_group))
        checkout.pick(R.id.dropdown_payment_method, "GCash")
        assertTrue(checkout.text(R.id.tv_payment_instructions).contains("Sydarix Gadgets (0917 123 4567)"))
        assertTrue(checkout.shown(R.id.payment_proof_group))
        checkout.pick(R.id.dropdown_payment_method, "Bank Transfer")
        assertTrue(checkout.text(R.id.tv_payment_instructions).contains("BDO, account name Sydarix Gadgets, account number 0012 3456 7890"))
        assertTrue(checkout.shown(R.id.payment_proof_group))
    }

    @Test
    fun emptyOrUnprovedFieldsShowErrorsAndSendNothing() {
        val checkout = loaded(openCheckout())
        // Choosing a proof method without attaching proof adds the payment error on top of the
        // required-field errors.
        checkout.pick(R.id.dropdown_payment_method, "GCash")
        checkout.findViewById<View>(R.id.btn_place_order).performClick()
        val required = "This field is required"
        assertEquals(required, checkout.error(R.id.til_municipality))
        assertEquals(required, checkout.error(R.id.til_barangay))
        assertEquals(required, checkout.error(R.id.til_purok))
        assertEquals("Attach a proof of payment for this method", checkout.error(R.id.til_payment_method))
        assertEquals("Please tap 'Pick Location on Map' to set your delivery point.", ShadowToast.getTextOfLatestToast())
        // Nothing is posted to /api/orders while any of these errors stand.
        assertEquals(emptyList<RecordedRequest>(), orderRequests())
    }

    @Test
    fun mapPointAndPlacedOrderWithKeyReusedOnRetry() {
        val checkout = loaded(openCheckout())
        assertEquals("Pick Location on Map", checkout.text(R.id.btn_pick_map_location))
        // The launched intent is captured and started by hand, then answered with the picker's own
        // result.
        checkout.findViewById<View>(R.id.btn_pick_map_location).performClick()
        val pickIntent = Host.nextStarted()!!
        val picker = Host.start(pickIntent) as MapPickerActivity
        assertTrue("window.Android.onMapTap" in picker.assets.open("map_picker.html").bufferedReader().readText())
        // Called directly, as the page's JavaScript bridge would call it.
        picker.onMapTap(11.2, 123.75)
        assertEquals("Lat 11.200000, Lng 123.750000", picker.text(R.id.tv_selected_coords))
        picker.findViewById<View>(R.id.btn_confirm_location).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        shadowOf(checkout).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // Coordinates fill the fields with six decimals, while the sent parts below show 11.2 and
        // 123.75.
        assertEquals("11.200000", checkout.text(R.id.et_latitude))
        assertEquals("123.750000", checkout.text(R.id.et_longitude))

        checkout.pick(R.id.dropdown_municipality, "Bantayan")
        checkout.pick(R.id.dropdown_barangay, "Ticad")
        checkout.findViewById<TextView>(R.id.et_purok).text = "Purok 3"
        // The first attempt fails with 500, and the server's message must appear as the toast.
        routes["POST /api/orders"] = Host.json("""{"message":"Server busy"}""", 500)
        checkout.findViewById<View>(R.id.btn_place_order).performClick()
        Host.idleUntil { ShadowToast.getTextOfLatestToast() == "Server busy" }
        routes["POST /api/orders"] = Host.json(
            """{"id":7,"total":200.0,"status":"pending","payment_method":"Cash on Delivery","delivery_address":"Purok 3, Ticad, Bantayan",
               "created_at":"2024-05-01T10:00:00+08:00","tracking":{"lat":null,"lng":null,"note":null},"delivery_location":{"lat":11.2,"lng":123.75},
               "items":[{"product_name":"Redmi Note 13","quantity":2,"price":100.0,"subtotal":200.0}]}""", 201
        )
        // The button comes back only after the failed request, so the retry waits for it.
        Host.idleUntil { checkout.findViewById<View>(R.id.btn_place_order).isEnabled }
        checkout.findViewById<View>(R.id.btn_place_order).performClick()

        var detail: Intent? = null
        Host.idleUntil { Host.nextStarted()?.also { detail = it } != null }
        assertEquals(OrderDetailActivity::class.java.name, detail!!.component!!.className)
        assertEquals(7, detail!!.getIntExtra("ORDER_ID", -1))
        // Only the quoted phone is removed from the cart; the Power Bank line (id 2) stays.
        assertEquals(listOf(2), runBlocking { CartRepository(app).getItems() }.map { it.productId })

        // The first two order posts are the failed try and the retry. Both carry the same
        // non-blank key, so the retry reads as the same order.
        val (failed, placed) = orderRequests()
        assertEquals(failed.getHeader("Idempotency-Key"), placed.getHeader("Idempotency-Key"))
        assertTrue(placed.getHeader("Idempotency-Key")!!.isNotBlank())
        // Items are built from the quote's lines only, and payment_method sends the method's code.
        assertEquals(
            mapOf(
                "items" to """[{"product_id":1,"quantity":2}]""", "municipality" to "Bantayan", "barangay" to "Ticad",
                "purok" to "Purok 3", "latitude" to "11.2", "longitude" to "123.75", "payment_method" to "Cash on Delivery",
            ),
            parts(placed),
        )
    }

    @Test
    fun unauthorizedQuoteSignsOut() {
        // A 401 on the quote finishes checkout, opens login and clears the client's token.
        routes["POST /api/checkout/quote"] = Host.json("""{"message":"Unauthenticated."}""", 401)
        val checkout = openCheckout()
        Host.idleUntil { checkout.isFinishing }
        assertEquals(LoginActivity::class.java.name, Host.nextStarted()?.component?.className)
        assertNull(RetrofitClient.authToken)
    }

    companion object {
        /**
         * Code equals label for all three methods; only cash on delivery has requires_proof false.
         */
        const val METHODS = """[{"code":"Cash on Delivery","label":"Cash on Delivery","requires_proof":false},
            {"code":"GCash","label":"GCash","requires_proof":true},{"code":"Bank Transfer","label":"Bank Transfer","requires_proof":true}]"""
    }
}
