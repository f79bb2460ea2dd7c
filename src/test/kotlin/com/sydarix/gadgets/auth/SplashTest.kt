/*
 * A Robolectric test checks where the splash screen sends the user, given the stored session and
 * an optional order id such as a notification would carry. With a token it validates the session
 * through GET /api/user. Only a 401 clears the session; other errors keep it. A last check
 * destroys the splash while that request is still pending and confirms nothing is opened
 * afterwards. `route` condenses each launch into a short string so whole outcomes compare in one
 * assertion.
 */
package com.sydarix.gadgets.auth

import android.content.Intent
import android.os.Looper
import com.sydarix.gadgets.Host
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.UserPreferences
import com.sydarix.gadgets.ui.splash.SplashActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()
    private val routes = mutableMapOf<String, MockResponse>()
    private val server = Host.backend(routes)
    private val prefs = UserPreferences(app)

    @After
    fun tearDown() = server.shutdown()

    /** Starts the splash (with an order id, as a notification does) and returns "Screen:extras". */
    private fun route(orderId: Int? = null): String {
        Host.start(Intent(app, SplashActivity::class.java).apply {
            orderId?.let { putExtra(SplashActivity.EXTRA_OPEN_ORDER_ID, it) }
        })
        var next: Intent? = null
        Host.idleUntil { Host.nextStarted()?.also { next = it } != null }
        val extras = next!!.extras
        return next!!.component!!.shortClassName.substringAfterLast('.') +
            extras?.keySet().orEmpty().joinToString("") { ":$it=${extras!!.get(it)}" }
    }

    @Test
    fun routesByStoredTokenAndOrderId() {
        // With no stored token no request is made, and the order id is passed to login under
        // OPEN_ORDER_ID for use after sign-in.
        assertEquals("LoginActivity:OPEN_ORDER_ID=7", route(7))

        Host.signIn()
        // The changed name shows that the splash overwrites the stored profile with what /api/user
        // returns.
        routes["GET /api/user"] = Host.json(Host.CUSTOMER_JSON.replace("Juan Dela Cruz", "Juan D. Cruz"))
        assertEquals("HomeActivity", route())
        assertEquals("Bearer t0ken", server.takeRequest().getHeader("Authorization"))
        assertEquals("Juan D. Cruz", runBlocking { prefs.user.first()?.fullName })
        // Once signed in, an order id goes straight to the order detail screen under ORDER_ID.
        assertEquals("OrderDetailActivity:ORDER_ID=7", route(7))

        // Only a 401 signs out; a server error keeps the session.
        routes["GET /api/user"] = Host.json("""{"message":"Down for maintenance."}""", 503)
        assertEquals("OrderDetailActivity:ORDER_ID=7", route(7))
        routes["GET /api/user"] = Host.json("""{"message":"Unauthenticated."}""", 401)
        assertEquals("LoginActivity:OPEN_ORDER_ID=7", route(7))
        assertNull(runBlocking { prefs.authToken.first() })
        assertNull(RetrofitClient.authToken)

        // Leaving the splash while the token is checked opens nothing.
        Host.signIn()
        // Holding back the response headers for 300 ms keeps the check in flight. The request
        // count taken first lets the test wait until that request has arrived before tearing the
        // screen down.
        routes["GET /api/user"] = Host.json(Host.CUSTOMER_JSON).setHeadersDelay(300, TimeUnit.MILLISECONDS)
        val requests = server.requestCount
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        Host.idleUntil { server.requestCount > requests }
        splash.pause().stop().destroy()
        // Sleeps well past the delay and then drains the main looper, so a late callback would
        // already have run if it were going to launch anything.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(Host.nextStarted())
    }
}
