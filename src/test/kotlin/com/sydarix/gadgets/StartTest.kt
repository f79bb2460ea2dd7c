package com.sydarix.gadgets

import com.sydarix.gadgets.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val routes = mutableMapOf(
        "GET /api/products" to Host.json("""[{"id":1,"name":"Redmi Note 13","description":"Phone","price":10999.0,"stock":12,"category_id":1,"category":"Phones","image_url":null}]"""),
        "GET /api/categories" to Host.json("""[{"id":1,"name":"Phones"}]"""),
    )
    private val server = Host.backend(routes)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun launcherIntentRoutesWithoutSessionToTheShopTab() {
        val app = RuntimeEnvironment.getApplication()
        Host.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val home = Host.follow()
        assertTrue(home is HomeActivity)
        Host.idleUntil { "Redmi Note 13" in Host.visibleTexts(home.window.decorView) }
    }
}
