package com.sydarix.gadgets

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.CartRepository
import com.sydarix.gadgets.data.UserPreferences
import com.sydarix.gadgets.model.User
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.time.Duration

/**
 * Does the Android host's part under Robolectric for the tests and the launcher: runs the main
 * looper (its clock included), creates the activities the app starts, and reads what a screen shows.
 */
object Host {
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()

    /** The intent of the next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Waits for the app to start one of its activities (not a system one), then creates it. */
    fun follow(timeoutMs: Long = 10_000): Activity {
        var intent: Intent? = null
        idleUntil(timeoutMs) { nextStarted()?.takeIf { it.component != null }?.also { intent = it } != null }
        return start(intent!!)
    }

    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        else -> emptyList()
    }

    /**
     * A MockWebServer on the address that the test build's BuildConfig.BASE_URL names, answering
     * each request from [routes] by "METHOD /api/path" (query left out); other routes get 404.
     * Also clears the stored session and cart, which outlive a test in Robolectric's sandbox.
     */
    fun backend(routes: MutableMap<String, MockResponse>): MockWebServer {
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            UserPreferences(app).clear()
            CartRepository(app).clear()
        }
        RetrofitClient.authToken = null
        val url = BuildConfig.BASE_URL.toHttpUrl()
        return MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    routes["${request.method} ${request.requestUrl!!.encodedPath}"] ?: MockResponse().setResponseCode(404)
            }
            start(InetAddress.getByName(url.host), url.port)
        }
    }

    fun json(body: String, code: Int = 200): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    const val CUSTOMER_JSON =
        """{"username":"customer","full_name":"Juan Dela Cruz","email":"juan@example.com","phone":"09171234567","address":"Bantayan","role":"customer"}"""

    /** Stores a signed-in customer's session as the login screen does. */
    fun signIn(token: String = "t0ken") {
        val user = com.google.gson.Gson().fromJson(CUSTOMER_JSON, User::class.java)
        runBlocking { UserPreferences(RuntimeEnvironment.getApplication()).saveAuth(token, user) }
        RetrofitClient.authToken = token
    }
}
