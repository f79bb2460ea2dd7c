package com.sydarix.gadgets

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockWebServer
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

    /** A MockWebServer on the address that the test build's BuildConfig.BASE_URL names. */
    fun backend(): MockWebServer = MockWebServer().apply {
        val url = BuildConfig.BASE_URL.toHttpUrl()
        start(InetAddress.getByName(url.host), url.port)
    }
}
