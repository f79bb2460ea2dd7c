package com.sydarix.gadgets

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start on this machine (not a test; the test command leaves it out): resolves the
 * manifest's launcher intent, starts it under Robolectric against BuildConfig.BASE_URL, lets the app
 * route, and prints each screen that shows with its visible texts. Command: see README.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        var activity = Host.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        while (true) {
            println("started ${activity.javaClass.simpleName}")
            // Routing has settled once the shown screen starts nothing more for 5 s.
            activity = try {
                Host.follow(timeoutMs = 5_000)
            } catch (_: IllegalStateException) {
                break
            }
        }
        println("showing ${activity.javaClass.simpleName}:")
        Host.visibleTexts(activity.window.decorView).forEach { println("  $it") }
    }
}
