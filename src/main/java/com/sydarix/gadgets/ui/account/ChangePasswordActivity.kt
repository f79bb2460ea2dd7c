/*
 * Lets a signed-in user change their password: the three form fields are checked locally, then
 * sent to the API in a coroutine tied to the activity's lifecycle. A successful change or a 401
 * response ends the session through SessionManager with a message. Any other failure restores the
 * form and shows a toast. setLoading brackets the request.
 */
package com.sydarix.gadgets.ui.account

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.ApiErrorParser
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.SessionManager
import com.sydarix.gadgets.databinding.ActivityChangePasswordBinding
import kotlinx.coroutines.launch

class ChangePasswordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChangePasswordBinding

    companion object {
        /**
         * Requires at least one lowercase letter, one uppercase letter, one digit and 8 or more
         * characters: "abcdefG1" passes, while "abcdefgh1" fails because it has no uppercase
         * letter.
         */
        private val STRONG_PASSWORD_PATTERN = Regex("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{8,}$")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnUpdatePassword.setOnClickListener { updatePassword() }
        binding.btnCancelPassword.setOnClickListener { finish() }
    }

    private fun updatePassword() {
        val currentPassword = binding.etCurrentPassword.text?.toString().orEmpty()
        val newPassword = binding.etNewPassword.text?.toString().orEmpty()
        val confirmation = binding.etConfirmNewPassword.text?.toString().orEmpty()

        // Errors from a previous attempt are cleared first, so fields the user has since fixed
        // lose their old messages.
        binding.tilCurrentPassword.error = null
        binding.tilNewPassword.error = null
        binding.tilConfirmNewPassword.error = null

        // Every check runs without returning early, so all invalid fields show their errors at
        // once.
        var valid = true
        if (currentPassword.isBlank()) {
            binding.tilCurrentPassword.error = getString(R.string.error_required_field)
            valid = false
        }
        if (!newPassword.matches(STRONG_PASSWORD_PATTERN)) {
            binding.tilNewPassword.error = getString(R.string.help_new_password_rules)
            valid = false
        }
        if (newPassword != confirmation) {
            binding.tilConfirmNewPassword.error = getString(R.string.error_password_mismatch)
            valid = false
        }
        if (!valid) return

        // Both buttons are disabled before the request starts, which blocks a second submit or a
        // cancel while it is in flight.
        setLoading(true)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.updatePassword(
                    mapOf(
                        "current_password" to currentPassword,
                        "new_password" to newPassword,
                        "new_password_confirmation" to confirmation
                    )
                )
                // Checked before the success branch, so an expired session ends the session
                // instead of falling into the error toast.
                if (response.code() == 401) {
                    SessionManager.end(this@ChangePasswordActivity, getString(R.string.msg_session_expired))
                    return@launch
                }
                if (response.isSuccessful) {
                    // A message from the server is preferred, and the local string is used when
                    // the body or its message is null.
                    val message = response.body()?.message ?: getString(R.string.msg_password_changed)
                    SessionManager.end(this@ChangePasswordActivity, message)
                } else {
                    setLoading(false)
                    Toast.makeText(
                        this@ChangePasswordActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_password_change_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (_: Exception) {
                // Any exception, such as a network failure, lands here and re-enables the form.
                setLoading(false)
                Toast.makeText(
                    this@ChangePasswordActivity,
                    R.string.msg_connection_error,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.progressChangePassword.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnUpdatePassword.isEnabled = !loading
        binding.btnCancelPassword.isEnabled = !loading
    }
}
