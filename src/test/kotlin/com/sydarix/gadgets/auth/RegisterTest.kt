/*
 * Robolectric tests cover account registration, reaching the form through the login screen's
 * button as a user would. One test submits invalid values and checks that every field error is
 * shown at once and nothing is sent. The other test fills the form, picks an ID image through a
 * simulated document picker, and follows the upload to the OTP screen. It then exercises a
 * rejected code, a resend and the final sign-in. Multipart and JSON request bodies are read back
 * from `server` in arrival order and compared field by field.
 */
package com.sydarix.gadgets.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.sydarix.gadgets.Host
import com.sydarix.gadgets.R
import com.sydarix.gadgets.data.UserPreferences
import com.sydarix.gadgets.ui.auth.LoginActivity
import com.sydarix.gadgets.ui.auth.RegisterActivity
import com.sydarix.gadgets.ui.auth.VerifyOtpActivity
import com.sydarix.gadgets.ui.home.HomeActivity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val routes = mutableMapOf<String, MockResponse>()
    private val server = Host.backend(routes)

    @After
    fun tearDown() = server.shutdown()

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Reads a TextView's current text as a plain String, so it compares directly with resource
     * strings.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Goes through LoginActivity's register button, so the launch from login is tested too, and
     * asserts the opened screen really is RegisterActivity.
     */
    private fun openRegister(): Activity {
        Host.start(Intent(app, LoginActivity::class.java)).click(R.id.btn_register)
        return Host.follow().also { assertTrue(it is RegisterActivity) }
    }

    /** Chooses [name] in the document picker that "Choose valid ID" opens. */
    private fun Activity.pickId(name: String, bytes: ByteArray = byteArrayOf(1, 2, 3)) {
        val file = File(app.filesDir, name).apply { writeBytes(bytes) }
        click(R.id.btn_choose_valid_id)
        val request = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun validatesEveryFieldAtOnce() {
        val register = openRegister()
        // A .txt name is rejected as soon as it is picked, with the format error, before any
        // submit.
        register.pickId("id.txt")
        assertEquals(app.getString(R.string.error_valid_id_format), register.text(R.id.tv_valid_id_error))

        // Each value is chosen to break its field's rule: a digit in the name, a two-letter
        // username, an email with no domain, five digits of phone, a short password, and a
        // confirmation that doesn't match.
        register.type(R.id.et_full_name, "Juan 2")
        register.type(R.id.et_username, "ju")
        register.type(R.id.et_email, "juan@")
        register.type(R.id.et_phone, "12345")
        register.type(R.id.et_password, "short")
        register.type(R.id.et_confirm_password, "shorter")
        register.click(R.id.btn_register)

        // The layouts are listed in the same order as the expected messages below, so the two
        // lists pair up by index.
        val fields = listOf(R.id.til_full_name, R.id.til_username, R.id.til_email, R.id.til_phone,
            R.id.til_password, R.id.til_confirm_password)
        assertEquals(
            listOf(R.string.error_invalid_full_name, R.string.error_invalid_username, R.string.error_invalid_email,
                R.string.error_invalid_phone, R.string.error_password_length, R.string.error_password_mismatch)
                .map { app.getString(it) },
            fields.map { register.findViewById<TextInputLayout>(it).error?.toString() }
        )
        // The rejected .txt pick was not kept, so on submit the ID message becomes "required"
        // instead of the format error.
        assertEquals(app.getString(R.string.error_valid_id_required), register.text(R.id.tv_valid_id_error))
        // Terms left unchecked are reported in a toast rather than on a field.
        assertEquals(app.getString(R.string.error_terms_required), toast())
        // A request count of zero proves that failed validation stops the upload entirely, not
        // just the later steps.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun uploadsTheIdWithTheFormAndTheEmailedCodeSignsIn() {
        // Start and resend share this body, except that resend hands out "c2", so later request
        // bodies show which challenge id each verify used.
        val challenge = """{"challenge_id":"c1","email":"ju***@example.com","message":"We sent a 6-digit code."}"""
        routes["POST /api/register/start"] = Host.json(challenge)
        routes["POST /api/register/resend"] = Host.json(challenge.replace("c1", "c2"))
        // Verify starts out rejecting with 422 and a field error; the app must show the message as
        // a toast.
        routes["POST /api/register/verify"] =
            Host.json("""{"message":"The code is incorrect.","errors":{"otp":["The code is incorrect."]}}""", 422)

        val register = openRegister()
        register.type(R.id.et_full_name, "Juan Dela Cruz")
        register.type(R.id.et_username, "juan_dc")
        register.type(R.id.et_email, "juan@example.com")
        // The spaces, dashes and plus sign are sent unchanged, as the "phone" part below shows.
        register.type(R.id.et_phone, "+63 912-345-6789")
        register.type(R.id.et_password, "password123")
        register.type(R.id.et_confirm_password, "password123")
        register.pickId("id.png", "PNGDATA".toByteArray())
        assertEquals("id.png", register.text(R.id.tv_valid_id_name))
        register.click(R.id.cb_terms)
        // One click uploads the form, opens the OTP screen and finishes this screen, so the back
        // button doesn't return to the filled form.
        register.click(R.id.btn_register)

        val otp = Host.follow()
        assertTrue(otp is VerifyOtpActivity)
        assertTrue(register.isFinishing)
        // The masked email in the subtitle comes from the server's response, not from what was
        // typed.
        assertEquals(app.getString(R.string.subtitle_verify_otp, "ju***@example.com"), otp.text(R.id.tv_otp_subtitle))
        val upload = server.takeRequest()
        assertTrue(upload.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        // Splits the body with OkHttp's MultipartReader, using the boundary from Content-Type.
        // Keys are the raw text after "name=", so they keep their quotes, and the file's key also
        // holds its "; filename=" part.
        val parts = MultipartReader(upload.body, upload.getHeader("Content-Type")!!.substringAfter("boundary=")).use {
            generateSequence { it.nextPart() }
                .associate { part -> part.headers["Content-Disposition"]!!.substringAfter("name=") to part.body.readUtf8() }
        }
        val file = parts.keys.single { it.startsWith("\"valid_id\"") }
        // The file is sent as "valid-id-" plus digits, whatever the picked name ("id.png"), and
        // keeps its .png extension.
        assertTrue(file, Regex("\"valid_id\"; filename=\"valid-id-\\d+\\.png\"").matches(file))
        // Address goes as an empty string, terms as "1", and the file part's content is exactly
        // the picked bytes.
        assertEquals(
            mapOf("username" to "juan_dc", "full_name" to "Juan Dela Cruz", "email" to "juan@example.com",
                "phone" to "+63 912-345-6789", "address" to "", "terms" to "1", "password" to "password123",
                "password_confirmation" to "password123").mapKeys { "\"${it.key}\"" } + (file to "PNGDATA"),
            parts
        )

        // Five digits fail locally with the format error. No request is sent, which is why the
        // verify bodies below begin with "000000".
        otp.type(R.id.et_otp, "12345")
        otp.click(R.id.btn_verify_otp)
        assertEquals(app.getString(R.string.error_otp_format), otp.findViewById<TextInputLayout>(R.id.til_otp).error?.toString())
        otp.type(R.id.et_otp, "000000")
        otp.click(R.id.btn_verify_otp)
        Host.idleUntil { toast() == "The code is incorrect." }

        otp.click(R.id.btn_resend_otp)
        Host.idleUntil { toast() == app.getString(R.string.msg_otp_resent) }
        // After a resend the button stays disabled and shows a 60-second wait.
        assertFalse(otp.findViewById<View>(R.id.btn_resend_otp).isEnabled)
        assertEquals(app.getString(R.string.action_resend_wait, 60), otp.text(R.id.btn_resend_otp))

        // The verify route now answers with a token and user (201), so the next verify signs in.
        routes["POST /api/register/verify"] = Host.json("""{"token":"n3w","user":${Host.CUSTOMER_JSON}}""", 201)
        otp.type(R.id.et_otp, "123456")
        otp.click(R.id.btn_verify_otp)
        var next: Intent? = null
        Host.idleUntil { Host.nextStarted()?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        assertEquals(app.getString(R.string.msg_account_created), toast())
        assertEquals("n3w", runBlocking { UserPreferences(app).authToken.first() })
        // The upload was already taken above, so these are the next three requests. The resend
        // still named "c1", and the verify after it used the "c2" the resend returned.
        assertEquals(
            listOf("""{"challenge_id":"c1","otp":"000000"}""", """{"challenge_id":"c1"}""", """{"challenge_id":"c2","otp":"123456"}"""),
            List(3) { server.takeRequest().body.readUtf8() }
        )
    }
}
