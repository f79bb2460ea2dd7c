package com.sydarix.gadgets.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.sydarix.gadgets.Host
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.UserPreferences
import com.sydarix.gadgets.ui.account.AccountActivity
import com.sydarix.gadgets.ui.account.ChangePasswordActivity
import com.sydarix.gadgets.ui.account.EditProfileActivity
import com.sydarix.gadgets.ui.account.NotificationPreferencesActivity
import com.sydarix.gadgets.ui.auth.LoginActivity
import kotlinx.coroutines.flow.first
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val refreshed =
        """{"username":"customer","full_name":"maria santos","email":"maria@example.com","phone":"","address":null,"role":"customer"}"""
    private val routes = mutableMapOf("GET /api/user" to Host.json(refreshed))
    private val server = Host.backend(routes)

    @After
    fun tearDown() = server.shutdown()

    private inline fun <reified A : Activity> open(): Activity {
        Host.signIn()
        return Host.start(Intent(app, A::class.java))
    }

    private fun Activity.texts() = Host.visibleTexts(window.decorView)
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<Button>(id).performClick()
    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /** The next request other than the screen's loading ones. */
    private fun nextCall(): RecordedRequest = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.method != "GET" }

    private fun assertJson(expected: String, request: RecordedRequest) =
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(request.body.readUtf8()))

    /** The session is cleared and login opened on a fresh task, with [toast] shown if given. */
    private fun assertSignedOut(toast: String?) {
        var started: Intent? = null
        Host.idleUntil { Host.nextStarted()?.also { started = it } != null }
        val login = started!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        val clearTask = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        assertEquals(clearTask, login.flags and clearTask)
        assertNull(RetrofitClient.authToken)
        assertNull(runBlocking { UserPreferences(app).authToken.first() })
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun accountShowsCachedProfileAtOnceThenTheRefreshedOne() {
        routes["GET /api/user"] = Host.json(refreshed).setHeadersDelay(2, TimeUnit.SECONDS)
        val account = open<AccountActivity>()
        Host.idleUntil { "Juan Dela Cruz" in account.texts() }
        assertTrue(account.texts().containsAll(listOf("JD", "@customer", "juan@example.com", "09171234567", "Bantayan")))
        Host.idleUntil { "maria santos" in account.texts() }
        assertTrue(account.texts().containsAll(listOf("MS", "@customer", "maria@example.com", "Not provided")))
        assertEquals("maria santos", runBlocking { UserPreferences(app).user.first()?.fullName })
        assertEquals("Bearer t0ken", server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun accountSignsOutOnA401() {
        routes["GET /api/user"] = Host.json("""{"message":"Unauthenticated."}""", 401)
        open<AccountActivity>()
        assertSignedOut(app.getString(R.string.msg_session_expired))
    }

    @Test
    fun signOutAsksTellsTheServerAndOpensLoginOnAClearedStack() {
        routes["POST /api/logout"] = Host.json("""{"message":"Signed out."}""")
        val account = open<AccountActivity>()
        account.click(R.id.btn_logout)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idleUntil { account.isFinishing }
        assertEquals("POST /api/logout", nextCall().let { "${it.method} ${it.path}" })
        assertSignedOut(null)
    }

    @Test
    fun editProfileShowsValuesRejectsBadFieldsAndSavesValidChanges() {
        routes["GET /api/user"] = Host.json(Host.CUSTOMER_JSON.replace("09171234567", "09998887777"))
        val edit = open<EditProfileActivity>()
        Host.idleUntil { edit.findViewById<EditText>(R.id.et_profile_phone).text.toString() == "09998887777" }
        assertEquals("customer", edit.findViewById<EditText>(R.id.et_profile_username).text.toString())
        assertEquals("Juan Dela Cruz", edit.findViewById<EditText>(R.id.et_profile_full_name).text.toString())

        edit.type(R.id.et_profile_full_name, "Juan 3")
        edit.type(R.id.et_profile_email, "juan@")
        edit.type(R.id.et_profile_phone, "12-ab")
        edit.click(R.id.btn_save_profile)
        assertEquals(app.getString(R.string.error_invalid_full_name), edit.error(R.id.til_profile_full_name))
        assertEquals(app.getString(R.string.error_invalid_email), edit.error(R.id.til_profile_email))
        assertEquals(app.getString(R.string.error_invalid_phone), edit.error(R.id.til_profile_phone))

        routes["PATCH /api/user"] = Host.json("""{"message":"Profile updated.","user":$refreshed}""")
        edit.type(R.id.et_profile_full_name, " maria santos ")
        edit.type(R.id.et_profile_email, "maria@example.com")
        edit.type(R.id.et_profile_phone, "+63 912 345 6789")
        edit.click(R.id.btn_save_profile)
        assertNull(edit.error(R.id.til_profile_full_name))
        Host.idleUntil { edit.isFinishing }
        assertJson("""{"full_name":"maria santos","email":"maria@example.com","phone":"+63 912 345 6789","address":"Bantayan"}""", nextCall())
        assertEquals("Profile updated.", ShadowToast.getTextOfLatestToast())
        assertEquals("maria@example.com", runBlocking { UserPreferences(app).user.first()?.email })
    }

    @Test
    fun changePasswordChecksTheRulesThenEndsTheSessionWithTheServerMessage() {
        val screen = open<ChangePasswordActivity>()
        screen.type(R.id.et_new_password, "abcdefg1")
        screen.type(R.id.et_confirm_new_password, "abcdefg2")
        screen.click(R.id.btn_update_password)
        assertEquals(app.getString(R.string.error_required_field), screen.error(R.id.til_current_password))
        assertEquals(app.getString(R.string.help_new_password_rules), screen.error(R.id.til_new_password))
        assertEquals(app.getString(R.string.error_password_mismatch), screen.error(R.id.til_confirm_new_password))
        assertEquals(0, server.requestCount)

        val message = "Password changed. Please sign in with your new password."
        routes["PUT /api/user/password"] = Host.json("""{"message":"$message","requires_reauthentication":true}""")
        screen.type(R.id.et_current_password, "password123")
        screen.type(R.id.et_new_password, "Abcdefg1")
        screen.type(R.id.et_confirm_new_password, "Abcdefg1")
        screen.click(R.id.btn_update_password)
        Host.idleUntil { screen.isFinishing }
        assertJson("""{"current_password":"password123","new_password":"Abcdefg1","new_password_confirmation":"Abcdefg1"}""", nextCall())
        assertSignedOut(message)
    }

    @Test
    fun notificationPreferencesLoadTheStoredSwitchesAndSaveTheToggledOnes() {
        routes["GET /api/user/notifications"] = Host.json(
            """{"notifications":{"notification_order_updates":false,"notification_promotional":true,"notification_product_updates":false,"notification_newsletter":true,"notification_support_messages":true}}"""
        )
        val screen = open<NotificationPreferencesActivity>()
        val ids = listOf(R.id.switch_order_updates, R.id.switch_promotional, R.id.switch_product_updates, R.id.switch_newsletter, R.id.switch_support_messages)
        fun states() = ids.map { screen.findViewById<CompoundButton>(it).isChecked }
        Host.idleUntil { screen.findViewById<Button>(R.id.btn_save_notifications).isEnabled }
        assertEquals(listOf(false, true, false, true, true), states())

        routes["PUT /api/user/notifications"] = Host.json("""{"message":"Notification preferences saved.","notifications":{}}""")
        screen.findViewById<CompoundButton>(R.id.switch_order_updates).performClick()
        screen.findViewById<CompoundButton>(R.id.switch_newsletter).performClick()
        screen.click(R.id.btn_save_notifications)
        Host.idleUntil { screen.isFinishing }
        assertJson(
            """{"notification_order_updates":true,"notification_promotional":true,"notification_product_updates":false,"notification_newsletter":false,"notification_support_messages":true}""",
            nextCall()
        )
        assertEquals("Notification preferences saved.", ShadowToast.getTextOfLatestToast())
    }
}
