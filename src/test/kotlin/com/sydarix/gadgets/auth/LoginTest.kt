/*
 * Robolectric tests drive the real login screen against a local stub server and check what each
 * sign-in path leaves behind: the toast, the stored token, the HTTP client's token and the next
 * activity launched. Each test puts canned responses into `routes`, keyed by method and path,
 * before or between clicks. Asynchronous results are awaited with Host.idleUntil polling, not by
 * direct assertion. The requests the screen sent are then read back from `server` in arrival order
 * to check bodies and headers.
 */
package com.sydarix.gadgets.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.sydarix.gadgets.BuildConfig
import com.sydarix.gadgets.Host
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.UserPreferences
import com.sydarix.gadgets.ui.auth.ForgotPasswordActivity
import com.sydarix.gadgets.ui.auth.LoginActivity
import com.sydarix.gadgets.ui.home.HomeActivity
import com.sydarix.gadgets.ui.orders.OrderDetailActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Keys read like "POST /api/login". Tests replace an entry between steps and expect the next
     * matching request to get the new response, so an entry is not fixed once the server starts.
     */
    private val routes = mutableMapOf<String, MockResponse>()
    /**
     * JUnit makes a new instance for every test method, so each test gets its own server and empty
     * routes, and tearDown shuts that server down afterwards.
     */
    private val server = Host.backend(routes)

    @After
    fun tearDown() = server.shutdown()

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Blocks on the first value of the persisted token flow; null means nothing was saved, which
     * is how the tests check that nobody was signed in.
     */
    private fun storedToken() = runBlocking { UserPreferences(app).authToken.first() }
    /**
     * The default intent carries no extras, so the screen opens with no order to forward after
     * sign-in.
     */
    private fun login(intent: Intent = Intent(app, LoginActivity::class.java)) = Host.start(intent)

    /**
     * Polls until some activity launch has been recorded and keeps that intent in `next`, because
     * the predicate itself can only return a boolean. The `!!` assumes idleUntil returns only once
     * the predicate has held.
     */
    private fun awaitStarted(): Intent {
        var next: Intent? = null
        Host.idleUntil { Host.nextStarted()?.also { next = it } != null }
        return next!!
    }

    @Test
    fun refusesEmptyFieldsWrongPasswordAndNonCustomers() {
        val login = login()
        // Asserted with no waiting, so the empty-field check runs synchronously on the click,
        // before any request is made.
        login.click(R.id.btn_login)
        assertEquals(app.getString(R.string.msg_login_empty), toast())

        // The server's own 401 message is not what the test expects to see; the app shows its
        // generic msg_login_error string instead.
        routes["POST /api/login"] = Host.json("""{"message":"Invalid username or password."}""", 401)
        login.type(R.id.et_username, "customer")
        login.type(R.id.et_password, "wrong")
        login.click(R.id.btn_login)
        Host.idleUntil { toast() == app.getString(R.string.msg_login_error) }

        // Same user JSON with only the role value switched. The server grants a token, but the app
        // must still refuse, save no token and open nothing.
        val staff = Host.CUSTOMER_JSON.replace("\"customer\"", "\"staff\"")
        routes["POST /api/login"] = Host.json("""{"token":"s7aff","user":$staff}""")
        login.click(R.id.btn_login)
        Host.idleUntil { toast() == "Admin/Staff users must login on the web dashboard." }
        assertNull(storedToken())
        assertNull(Host.nextStarted())
    }

    @Test
    fun customerSignsInAndOpensTheOrderTheSplashWasGiven() {
        // The login route is set before the screen starts, since the click below triggers the
        // request at once.
        routes["POST /api/login"] = Host.json("""{"token":"n3w","user":${Host.CUSTOMER_JSON}}""")
        // OPEN_ORDER_ID 7 is the extra the splash passes on. After sign-in it must come back out
        // as ORDER_ID on the order detail screen, not lead to the home screen.
        val login = login(Intent(app, LoginActivity::class.java).putExtra("OPEN_ORDER_ID", 7))
        // The padded username is sent as plain "customer", as the body check at the end shows, so
        // the input is trimmed before sending.
        login.type(R.id.et_username, " customer ")
        login.type(R.id.et_password, "password123")
        login.click(R.id.btn_login)

        val next = awaitStarted()
        assertEquals(OrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals(7, next.getIntExtra("ORDER_ID", -1))
        assertEquals("Welcome back, Juan Dela Cruz!", toast())
        assertEquals("n3w", storedToken())
        // The token is both persisted and set on RetrofitClient, so later calls carry it without
        // reading preferences again.
        assertEquals("n3w", RetrofitClient.authToken)
        // takeRequest returns the oldest recorded request, which here is the only one: the login
        // POST.
        assertEquals("""{"username":"customer","password":"password123"}""", server.takeRequest().body.readUtf8())
    }

    @Test
    fun webGoogleSignInReturnsThroughTheDeepLink() {
        // A controller is built here, instead of going through Host.start, so the same running
        // instance can be handed deep links through newIntent below.
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        controller.get().click(R.id.btn_google_signin)
        // A trailing slash on WEB_URL is trimmed before "/auth/google" is appended, so the path
        // never ends up with a doubled slash.
        assertEquals("${BuildConfig.WEB_URL.trimEnd('/')}/auth/google?platform=mobile", Host.nextStarted()!!.dataString)

        // As the stub's Google page redirects: the user JSON in base64, URL-encoded.
        val user = Uri.encode(Base64.encodeToString(Host.CUSTOMER_JSON.toByteArray(), Base64.NO_WRAP))
        // Both links below carry the same user payload and differ only in the token, so whether
        // anyone is signed in depends only on the server's answer to GET /api/user.
        fun link(token: String) = Intent(Intent.ACTION_VIEW, Uri.parse("sydarix://auth/google/callback?token=$token&user_b64=$user"))
        // Checks the manifest: the callback URI resolves to LoginActivity, so the browser's
        // redirect returns to this screen.
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(link("g00gle"), 0)!!.activityInfo.name)

        // The link's token is checked with the server, so one it refuses signs nobody in.
        routes["GET /api/user"] = Host.json("""{"message":"Unauthenticated."}""", 401)
        // Delivered to the already-running instance as a new intent. The 401 from /api/user must
        // end with the Google-failed toast and no stored token.
        controller.newIntent(link("pl4nted"))
        Host.idleUntil { toast() == app.getString(R.string.msg_google_failed) }
        assertNull(storedToken())
        assertNull(Host.nextStarted())

        routes["GET /api/user"] = Host.json(Host.CUSTOMER_JSON)
        controller.newIntent(link("g00gle"))
        assertEquals(HomeActivity::class.java.name, awaitStarted().component!!.className)
        assertEquals("Welcome back, Juan Dela Cruz!", toast())
        assertEquals("g00gle", storedToken())
        // The first recorded request is the refused link's check, so it is discarded. The next one
        // is the accepted link's check, which must send the link's token as a Bearer header.
        server.takeRequest()
        assertEquals("Bearer g00gle", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun forgotPasswordMovesFromEmailToCodeToNewPassword() {
        // Each response feeds the next step. challenge_id "c1" goes back with the code, and
        // reset_token "r1" goes back with the new password.
        routes["POST /api/password/forgot"] =
            Host.json("""{"challenge_id":"c1","email":"ju***@example.com","message":"We sent a 6-digit code to ju***@example.com."}""")
        routes["POST /api/password/verify"] = Host.json("""{"reset_token":"r1"}""")
        routes["POST /api/password/reset"] = Host.json("""{"message":"Your password has been reset. You can now sign in."}""")
        login().click(R.id.btn_forgot_password)
        // Host.follow returns the activity that the forgot-password click opened.
        val forgot = Host.follow()
        assertTrue(forgot is ForgotPasswordActivity)

        forgot.type(R.id.et_forgot_email, "juan@example.com")
        forgot.click(R.id.btn_send_code)
        // Each step's layout appears only after the previous request succeeds, so the test waits
        // on visibility rather than on the request.
        Host.idleUntil { forgot.findViewById<View>(R.id.step_otp).isShown }
        assertEquals("We sent a 6-digit code to ju***@example.com.", toast())
        forgot.type(R.id.et_forgot_otp, "123456")
        forgot.click(R.id.btn_verify_reset_otp)
        Host.idleUntil { forgot.findViewById<View>(R.id.step_password).isShown }
        forgot.type(R.id.et_reset_password, "newpass123")
        forgot.type(R.id.et_reset_confirm, "newpass123")
        forgot.click(R.id.btn_reset_password)
        // Finishing the activity after a successful reset returns the user to the login screen
        // beneath it.
        Host.idleUntil { forgot.isFinishing }

        assertEquals("Your password has been reset. You can now sign in.", toast())
        // The three bodies arrive in order, and each carries only its own step's fields plus the
        // id handed out by the step before it.
        assertEquals(
            listOf(
                """{"email":"juan@example.com"}""",
                """{"challenge_id":"c1","otp":"123456"}""",
                """{"reset_token":"r1","password":"newpass123","password_confirmation":"newpass123"}""",
            ),
            List(3) { server.takeRequest().body.readUtf8() }
        )
    }
}
