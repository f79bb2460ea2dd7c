/*
 * Runs the catalogue, product detail, bottom navigation and device registration flows under
 * Robolectric against a local backend fed by the mutable routes map. A test changes an entry
 * before the action whose request should get it. It then waits for the screen's visible texts, or
 * pulls the recorded request with request() to check its path, query, headers and body. request()
 * consumes the server's queue in order, so each call returns the oldest unread request to that
 * path, and calls must follow the order in which the app sends requests.
 */
package com.sydarix.gadgets.shop

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydarix.gadgets.Host
import com.sydarix.gadgets.R
import com.sydarix.gadgets.data.CartRepository
import com.sydarix.gadgets.ui.account.AccountActivity
import com.sydarix.gadgets.ui.cart.CartActivity
import com.sydarix.gadgets.ui.checkout.CheckoutActivity
import com.sydarix.gadgets.ui.home.HomeActivity
import com.sydarix.gadgets.ui.orders.OrdersActivity
import com.sydarix.gadgets.ui.product.ProductDetailActivity
import com.sydarix.gadgets.ui.support.SupportActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    /**
     * The phone has stock 3 and a category; the cable has zero stock, no category and an integer
     * price. Together they cover the sold-out path and missing fields.
     */
    private val phone =
        """{"id":1,"name":"Galaxy S24 Ultra","description":"Flagship phone","price":1234.5,"stock":3,"category_id":2,"category":"Phones","image_url":null}"""
    private val cable =
        """{"id":2,"name":"USB-C Cable","description":null,"price":5,"stock":0,"category_id":3,"category":null,"image_url":null}"""
    private val routes = mutableMapOf(
        "GET /api/products" to Host.json("[$phone,$cable]"),
        "GET /api/products/1" to Host.json(phone),
        "GET /api/products/2" to Host.json(cable),
        "GET /api/categories" to Host.json("""[{"id":2,"name":"Phones"},{"id":3,"name":"Cables"}]"""),
    )
    private val server = Host.backend(routes)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.shutdown()

    private fun home() = Host.start(Intent(app, HomeActivity::class.java)) as HomeActivity

    private fun texts(a: Activity) = Host.visibleTexts(a.window.decorView)

    /** The next request to [path], skipping others, while the app runs. */
    private fun request(path: String): RecordedRequest {
        var r: RecordedRequest? = null
        // Each idle step takes at most one request, waiting 10 ms. Requests to other paths are
        // dropped for good, so a later call can no longer see them.
        Host.idleUntil { server.takeRequest(10, TimeUnit.MILLISECONDS)?.takeIf { it.requestUrl!!.encodedPath == path }?.also { r = it } != null }
        return r!!
    }

    @Test
    fun catalogSearchAndCategoryFilterReloadAndClearFiltersResetsBoth() {
        val a = home()
        val grid = a.findViewById<RecyclerView>(R.id.rv_products)
        Host.idleUntil { "USB-C Cable" in texts(a) }
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(1, a.findViewById<RecyclerView>(R.id.rv_best_sellers).adapter!!.itemCount)
        assertTrue(a.findViewById<View>(R.id.best_sellers_section).isShown)
        // The first, unfiltered load sends no query string at all.
        assertNull(request("/api/products").requestUrl!!.query)

        routes["GET /api/products"] = Host.json("[]")
        // Typing in the search field starts a new load that carries search=zzz.
        a.findViewById<TextView>(R.id.et_search).text = "zzz"
        assertEquals("search=zzz", request("/api/products").requestUrl!!.query)
        Host.idleUntil { "No products match your search" in texts(a) }
        val dropdown = a.findViewById<AutoCompleteTextView>(R.id.dropdown_category)
        // The dropdown holds an all-categories entry ahead of the two categories, so it counts 3
        // once the categories have loaded.
        Host.idleUntil { dropdown.adapter.count == 3 }
        // Position 1 is the first real category, Phones with id 2. The search stays applied, so
        // both parameters are sent.
        dropdown.onItemClickListener.onItemClick(null, null, 1, 1)
        val filtered = request("/api/products").requestUrl!!
        // Loads run side by side, so the filtered answer is awaited before the next one.
        Host.idleUntil { !a.findViewById<View>(R.id.progress_bar).isShown }
        assertTrue("No products match your search" in texts(a))
        assertEquals("zzz", filtered.queryParameter("search"))
        assertEquals("2", filtered.queryParameter("category_id"))
        assertTrue("Search results" in texts(a))
        // While a search or category is set, the best-seller section is hidden and the heading
        // reads search results.
        assertFalse(a.findViewById<View>(R.id.best_sellers_section).isShown)

        routes["GET /api/products"] = Host.json("[$phone]")
        // Clearing the filters empties the search, resets the dropdown text and reloads with no
        // query.
        a.findViewById<View>(R.id.btn_clear_filters).performClick()
        Host.idleUntil { "Galaxy S24 Ultra" in texts(a) }
        assertNull(request("/api/products").requestUrl!!.query)
        assertEquals("", a.findViewById<TextView>(R.id.et_search).text.toString())
        assertEquals("All categories", dropdown.text.toString())
        assertTrue("All products" in texts(a))

        // A slow answer for an earlier search lands after the newer one and is not shown.
        routes["GET /api/products"] = Host.json("[$cable]").setHeadersDelay(1, TimeUnit.SECONDS)
        a.findViewById<TextView>(R.id.et_search).text = "cable"
        request("/api/products")
        routes["GET /api/products"] = Host.json("[]")
        a.findViewById<TextView>(R.id.et_search).text = "zzz"
        request("/api/products")
        Host.idleUntil { "No products match your search" in texts(a) }
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("USB-C Cable" in texts(a))
    }

    @Test
    fun failedLoadShowsErrorStateAndRetryReloads() {
        // A 500 answer shows the error state with a retry button. Once the route is fixed, retry
        // reloads and the state view is hidden.
        routes["GET /api/products"] = Host.json("""{"message":"down"}""", 500)
        val a = home()
        Host.idleUntil { "Could not load products" in texts(a) }
        routes["GET /api/products"] = Host.json("[$phone]")
        a.findViewById<View>(R.id.btn_retry_products).performClick()
        Host.idleUntil { "Galaxy S24 Ultra" in texts(a) }
        assertFalse(a.findViewById<View>(R.id.home_state).isShown)
    }

    @Test
    fun productDetailQuantityAddToCartWithStockCapAndBuyNow() {
        val h = home()
        Host.idleUntil { h.findViewById<RecyclerView>(R.id.rv_products).childCount == 2 }
        // Child 0 is the phone, the first product in the list answer.
        h.findViewById<RecyclerView>(R.id.rv_products).getChildAt(0).performClick()
        val a = Host.follow() as ProductDetailActivity
        Host.idleUntil { "Galaxy S24 Ultra" in texts(a) }
        // 1234.5 shows as ₱1,234.50, and the stock of 3 shows as In Stock (3).
        assertTrue(texts(a).containsAll(listOf("Phones", "₱1,234.50", "In Stock (3)", "Flagship phone")))
        val qty = a.findViewById<TextView>(R.id.tv_selected_quantity)
        val minus = a.findViewById<View>(R.id.btn_decrease_quantity)
        val plus = a.findViewById<View>(R.id.btn_increase_quantity)
        // The selection starts at 1, so minus is disabled. Three presses of plus stop at the stock
        // of 3, and then plus is disabled too.
        assertFalse(minus.isEnabled)
        repeat(3) { plus.performClick() }
        assertEquals("3", qty.text.toString())
        assertFalse(plus.isEnabled)
        minus.performClick()
        assertEquals("2", qty.text.toString())

        val cart = CartRepository(app)
        a.findViewById<View>(R.id.btn_add_to_cart).performClick()
        Host.idleUntil { runBlocking { cart.getItems() }.firstOrNull()?.quantity == 2 }
        Host.idleUntil { ShadowToast.getTextOfLatestToast() == "Added 2 × Galaxy S24 Ultra to cart" }
        // The started intents are drained so that the one Buy now starts is the next to be read.
        while (Host.nextStarted() != null) Unit
        a.findViewById<View>(R.id.btn_buy_now).performClick()
        // Buy now adds the selected 2 onto the 2 held. The total of 4 is capped at the stock of 3,
        // the limit toast shows, and checkout still opens.
        Host.idleUntil { ShadowToast.getTextOfLatestToast() == "No more stock available for this item" }
        assertEquals(3, runBlocking { cart.getItems() }.single().quantity)
        assertEquals(CheckoutActivity::class.java.name, Host.follow().componentName.className)

        // A product with zero stock opens with both cart buttons disabled.
        val soldOut = Host.start(Intent(app, ProductDetailActivity::class.java).putExtra("PRODUCT_ID", 2))
        Host.idleUntil { "Out of Stock" in texts(soldOut) }
        assertFalse(soldOut.findViewById<View>(R.id.btn_add_to_cart).isEnabled)
        assertFalse(soldOut.findViewById<View>(R.id.btn_buy_now).isEnabled)
    }

    @Test
    fun eachBottomTabOpensItsScreenWithoutStackingCopies() {
        Host.signIn()
        val tabs = mapOf(
            R.id.nav_cart to CartActivity::class.java,
            R.id.nav_orders to OrdersActivity::class.java,
            R.id.nav_support to SupportActivity::class.java,
            R.id.nav_account to AccountActivity::class.java,
        )
        val a = home()
        val nav = a.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        while (Host.nextStarted() != null) Unit
        // For each tab, the intent carries FLAG_ACTIVITY_REORDER_TO_FRONT and home keeps Shop
        // selected. The opened screen selects its own tab, and its Shop tab starts HomeActivity.
        for ((tab, screen) in tabs) {
            a.findViewById<View>(tab).performClick()
            val next = Host.nextStarted()!!
            assertEquals(screen.name, next.component!!.className)
            assertTrue(next.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
            assertEquals(R.id.nav_shop, nav.selectedItemId)
            val opened = Host.start(next)
            assertEquals(tab, opened.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
            while (Host.nextStarted() != null) Unit
            opened.findViewById<View>(R.id.nav_shop).performClick()
            assertEquals(HomeActivity::class.java.name, Host.nextStarted()!!.component!!.className)
        }
        // Pressing Shop on home itself starts nothing.
        a.findViewById<View>(R.id.nav_shop).performClick()
        assertNull(Host.nextStarted())
    }

    @Test
    fun signedInHomeRegistersTheDeviceToken() {
        // A signed-in home posts its FCM token with the session token as a Bearer header. The body
        // must be exactly one non-empty fcm_token string.
        routes["POST /api/register-device"] = Host.json("""{"message":"Device registered."}""")
        Host.signIn("t0ken")
        home()
        val r = request("/api/register-device")
        assertEquals("Bearer t0ken", r.getHeader("Authorization"))
        assertTrue(r.body.readUtf8().matches(Regex("""\{"fcm_token":"[^"]+"}""")))
    }
}
