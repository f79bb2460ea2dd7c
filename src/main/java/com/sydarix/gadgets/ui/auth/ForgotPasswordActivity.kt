/*
 * Walks a user through a password reset on one screen, showing one of three panels at a time and
 * calling the backend once per step. Each step's result feeds the next: requestCode stores
 * challengeId, verifyCode sends it with the OTP and stores resetToken, and submitNewPassword sends
 * that token. Each request runs in lifecycleScope between setLoading(true) and a finally that
 * calls setLoading(false), so the buttons come back on success, on an error response and on an
 * exception.
 */
package com.sydarix.gadgets.ui.auth

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.ApiErrorParser
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.databinding.ActivityForgotPasswordBinding
import kotlinx.coroutines.launch

/**
 * Three-step forgot-password flow:
 *
 * 1. **Request code** — enter email → the backend issues an OTP challenge.
 * 2. **Verify code** — enter the 6-digit OTP → a password-reset ticket.
 * 3. **New password** — submit the new password with the ticket; the screen
 *    then closes.
 *
 * Both the OTP challenge and the reset ticket are held in memory only for the
 * lifetime of this screen.
 */
class ForgotPasswordActivity : AppCompatActivity() {

    /**
     * Each value matches one panel in showStep; the code here only moves forward, to OTP and then
     * PASSWORD.
     */
    private enum class Step { EMAIL, OTP, PASSWORD }

    companion object {
        private const val MIN_PASSWORD_LENGTH = 8
        /**
         * Matches exactly six digits after trimming, so "123456" passes while "12345", "1234567"
         * and "12 456" fail.
         */
        private val OTP_PATTERN = Regex("^\\d{6}$")
    }

    private lateinit var binding: ActivityForgotPasswordBinding
    /**
     * Empty until requestCode succeeds; each resend that succeeds replaces it.
     */
    private var challengeId: String = ""
    /**
     * Set only when verifyCode succeeds.
     */
    private var resetToken: String = ""
    /**
     * Used only in the OTP subtitle.
     */
    private var email: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnSendCode.setOnClickListener { requestCode() }
        binding.btnVerifyResetOtp.setOnClickListener { verifyCode() }
        // Resend reads the email field again, even though its panel is hidden, and gets a fresh
        // challengeId.
        binding.btnResendResetCode.setOnClickListener { requestCode() }
        binding.btnResetPassword.setOnClickListener { submitNewPassword() }
        // The back button is not part of setLoading, so it stays usable during a request.
        binding.btnForgotBack.setOnClickListener { finish() }
    }

    /** Step 1 → 2: validate the email and ask the backend to mail an OTP challenge. */
    private fun requestCode() {
        // Null text becomes "", which fails the email pattern.
        val value = binding.etForgotEmail.text?.toString()?.trim().orEmpty()
        if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            binding.tilForgotEmail.error = getString(R.string.error_invalid_email)
            return
        }
        binding.tilForgotEmail.error = null
        // Stored before the request, so a failed request still leaves this value in place.
        email = value

        setLoading(true)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.forgotPassword(mapOf("email" to value))
                val body = response.body()
                // A successful status with no body is treated as an error.
                if (response.isSuccessful && body != null) {
                    challengeId = body.challengeId
                    Toast.makeText(
                        this@ForgotPasswordActivity,
                        body.message ?: getString(R.string.subtitle_forgot_password),
                        Toast.LENGTH_LONG
                    ).show()
                    // Moves to the next panel only after challengeId is stored.
                    showStep(Step.OTP)
                } else {
                    Toast.makeText(
                        this@ForgotPasswordActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_forgot_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    this@ForgotPasswordActivity,
                    R.string.msg_connection_error,
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                // Runs after every outcome, including the exception path.
                setLoading(false)
            }
        }
    }

    /** Step 2 → 3: trade the OTP for a password-reset ticket. */
    private fun verifyCode() {
        val value = binding.etForgotOtp.text?.toString()?.trim().orEmpty()
        // Invalid input returns before any request, so the loading state never changes.
        if (!OTP_PATTERN.matches(value)) {
            binding.tilForgotOtp.error = getString(R.string.error_otp_format)
            return
        }
        binding.tilForgotOtp.error = null

        setLoading(true)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService
                    .verifyPasswordOtp(mapOf("challenge_id" to challengeId, "otp" to value))
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The token is stored before the password panel appears, so submitNewPassword
                    // always has it from this call.
                    resetToken = body.resetToken
                    showStep(Step.PASSWORD)
                } else {
                    Toast.makeText(
                        this@ForgotPasswordActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_otp_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    this@ForgotPasswordActivity,
                    R.string.msg_connection_error,
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                setLoading(false)
            }
        }
    }

    /** Step 3 → done: set the new password with the reset ticket. */
    private fun submitNewPassword() {
        // Not trimmed: spaces count toward the length and must match the confirmation exactly.
        val password = binding.etResetPassword.text?.toString().orEmpty()
        val confirm = binding.etResetConfirm.text?.toString().orEmpty()

        // Both errors are cleared first, so a message from an earlier attempt does not stay on
        // screen.
        binding.tilResetPassword.error = null
        binding.tilResetConfirm.error = null
        // With a minimum of 8, "abc12345" passes and "abc1234" fails.
        if (password.length < MIN_PASSWORD_LENGTH) {
            binding.tilResetPassword.error = getString(R.string.error_password_length)
            return
        }
        // Checked only after the length rule passes, so at most one field shows an error.
        if (password != confirm) {
            binding.tilResetConfirm.error = getString(R.string.error_password_mismatch)
            return
        }

        setLoading(true)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.resetPassword(
                    mapOf(
                        "reset_token" to resetToken,
                        "password" to password,
                        "password_confirmation" to confirm
                    )
                )
                // Unlike the other steps, success does not need a body; a null body falls back to
                // the default message.
                if (response.isSuccessful) {
                    val msg = response.body()?.message
                        ?: getString(R.string.msg_password_reset_done)
                    Toast.makeText(this@ForgotPasswordActivity, msg, Toast.LENGTH_LONG).show()
                    // Closing the screen drops the stored challenge and reset token.
                    finish()
                } else {
                    Toast.makeText(
                        this@ForgotPasswordActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_reset_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    this@ForgotPasswordActivity,
                    R.string.msg_connection_error,
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                setLoading(false)
            }
        }
    }

    /**
     * Exactly one panel is left visible, and the subtitle is changed to match it.
     */
    private fun showStep(step: Step) {
        binding.stepEmail.visibility = if (step == Step.EMAIL) View.VISIBLE else View.GONE
        binding.stepOtp.visibility = if (step == Step.OTP) View.VISIBLE else View.GONE
        binding.stepPassword.visibility = if (step == Step.PASSWORD) View.VISIBLE else View.GONE
        binding.tvForgotSubtitle.text = when (step) {
            Step.EMAIL -> getString(R.string.subtitle_forgot_password)
            // The stored email is put into the subtitle text.
            Step.OTP -> getString(R.string.subtitle_verify_otp, email)
            Step.PASSWORD -> getString(R.string.help_password_rules)
        }
    }

    /**
     * Turns off the four request buttons so a second request cannot start while one is running.
     */
    private fun setLoading(loading: Boolean) {
        binding.progressForgot.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnSendCode.isEnabled = !loading
        binding.btnVerifyResetOtp.isEnabled = !loading
        binding.btnResendResetCode.isEnabled = !loading
        binding.btnResetPassword.isEnabled = !loading
    }
}
