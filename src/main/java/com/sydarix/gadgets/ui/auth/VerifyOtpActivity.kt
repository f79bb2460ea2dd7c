/*
 * Reads the e-mailed code and posts it with the current challenge id. On success it saves the
 * returned token and user, then opens home in a fresh task. Resend asks for a new code, stores the
 * challenge id it returns and starts a one-minute countdown on the Resend button. Both requests
 * run in lifecycleScope and share setLoading, which keeps Resend disabled while the countdown job
 * is still active.
 */
package com.sydarix.gadgets.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.ApiErrorParser
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.UserPreferences
import com.sydarix.gadgets.databinding.ActivityVerifyOtpBinding
import com.sydarix.gadgets.ui.home.HomeActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Last step of registration: the 6-digit code e-mailed for the challenge that RegisterActivity
 * started creates the account, and the returned session signs the new customer in.
 */
class VerifyOtpActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent keys that the starting screen uses to pass the challenge id and the masked
         * address.
         */
        const val EXTRA_CHALLENGE_ID = "CHALLENGE_ID"
        const val EXTRA_MASKED_EMAIL = "MASKED_EMAIL"
        private const val RESEND_WAIT_SECONDS = 60
        /**
         * Anchored at both ends, so the trimmed input must be exactly six digits. For example,
         * 123456 passes, while 12345 and 12 3456 fail.
         */
        private val OTP_PATTERN = Regex("^\\d{6}$")
    }

    private lateinit var binding: ActivityVerifyOtpBinding
    private lateinit var userPreferences: UserPreferences
    // Replaced by each successful resend, so the code is verified against the newest challenge.
    private var challengeId: String = ""
    private var resendCountdown: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyOtpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userPreferences = UserPreferences(this)
        // A missing extra leaves the id empty. Verify and resend still send it, and the server's
        // reply decides the outcome.
        challengeId = intent.getStringExtra(EXTRA_CHALLENGE_ID).orEmpty()
        val email = intent.getStringExtra(EXTRA_MASKED_EMAIL)
        // Falls back to the generic subtitle when the extra is absent or blank, so an empty
        // address is never shown.
        binding.tvOtpSubtitle.text = if (email.isNullOrBlank()) {
            getString(R.string.subtitle_verify_otp_generic)
        } else {
            getString(R.string.subtitle_verify_otp, email)
        }

        binding.btnVerifyOtp.setOnClickListener { verifyCode() }
        binding.btnResendOtp.setOnClickListener { resendCode() }
        binding.btnOtpCancel.setOnClickListener { finish() }
    }

    private fun verifyCode() {
        // Null text becomes an empty string, which fails the pattern like any other malformed
        // input.
        val value = binding.etOtp.text?.toString()?.trim().orEmpty()
        if (!OTP_PATTERN.matches(value)) {
            binding.tilOtp.error = getString(R.string.error_otp_format)
            return
        }
        binding.tilOtp.error = null

        setLoading(true)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService
                    .verifyRegistration(mapOf("challenge_id" to challengeId, "otp" to value))
                val body = response.body()
                // Both conditions are needed: a 2xx reply without a parsed body counts as an
                // error, not as a sign-in.
                if (response.isSuccessful && body != null) {
                    userPreferences.saveAuth(body.token, body.user)
                    // The token is saved to the store and also set on RetrofitClient, since saving
                    // alone does not change that property.
                    RetrofitClient.authToken = body.token
                    Toast.makeText(
                        this@VerifyOtpActivity,
                        R.string.msg_account_created,
                        Toast.LENGTH_LONG
                    ).show()
                    // The login and registration screens below are dropped with the task.
                    startActivity(Intent(this@VerifyOtpActivity, HomeActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                    finish()
                } else {
                    Toast.makeText(
                        this@VerifyOtpActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_otp_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                // Any exception thrown by the request ends here and shows the connection message
                // instead of a server message.
                Toast.makeText(
                    this@VerifyOtpActivity,
                    R.string.msg_connection_error,
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                // Runs on every path, so the buttons come back after a failure; after a success
                // the activity is already finishing.
                setLoading(false)
            }
        }
    }

    private fun resendCode() {
        setLoading(true)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService
                    .resendRegistrationOtp(mapOf("challenge_id" to challengeId))
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    challengeId = body.challengeId
                    Toast.makeText(
                        this@VerifyOtpActivity,
                        R.string.msg_otp_resent,
                        Toast.LENGTH_LONG
                    ).show()
                    // Started before finally calls setLoading(false), so that call sees an active
                    // countdown and leaves Resend disabled.
                    startResendCountdown()
                } else {
                    Toast.makeText(
                        this@VerifyOtpActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_otp_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    this@VerifyOtpActivity,
                    R.string.msg_connection_error,
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                setLoading(false)
            }
        }
    }

    /** Keeps Resend disabled, counting the seconds down on its label, until another code may go. */
    private fun startResendCountdown() {
        // Cancels any earlier countdown so that only one loop writes the label.
        resendCountdown?.cancel()
        resendCountdown = lifecycleScope.launch {
            binding.btnResendOtp.isEnabled = false
            // Counts 60, 59, down to 1, one second per step, so Resend comes back about a minute
            // after the code was resent.
            for (seconds in RESEND_WAIT_SECONDS downTo 1) {
                binding.btnResendOtp.text = getString(R.string.action_resend_wait, seconds)
                // delay suspends without blocking the main thread, and the loop stops when
                // lifecycleScope is cancelled at destroy.
                delay(1000)
            }
            binding.btnResendOtp.text = getString(R.string.action_resend_code)
            binding.btnResendOtp.isEnabled = true
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.progressOtp.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnVerifyOtp.isEnabled = !loading
        // Resend stays disabled while a request is loading or while the countdown job is active.
        // For example, a verify that fails during the countdown leaves Resend off.
        binding.btnResendOtp.isEnabled = !loading && resendCountdown?.isActive != true
    }
}
