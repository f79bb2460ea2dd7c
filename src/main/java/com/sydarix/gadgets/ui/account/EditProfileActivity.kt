/*
 * Shows and edits the signed-in user's profile. On start, the form is filled from the locally
 * cached user, then the profile is fetched from the server; a successful fetch is stored and
 * shown, and a 401 ends the session. Saving validates the fields locally and marks each invalid
 * input. Valid data is sent while the buttons are disabled; on success the returned user is
 * persisted and the screen closes, otherwise the buttons are re-enabled and an error toast
 * appears.
 */
package com.sydarix.gadgets.ui.account

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.ApiErrorParser
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.SessionManager
import com.sydarix.gadgets.data.UserPreferences
import com.sydarix.gadgets.databinding.ActivityEditProfileBinding
import com.sydarix.gadgets.model.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class EditProfileActivity : AppCompatActivity() {

    companion object {
        /**
         * Accepts only ASCII letters and spaces, at least one character, so an empty name fails,
         * and so does "Ana María" because of the accented í.
         */
        private val FULL_NAME_PATTERN = Regex("^[A-Za-z ]+$")
        /**
         * An optional plus sign, one to three digits, then nine to twelve digits, each optionally
         * preceded by one space or hyphen; for example "+34 600 123 456" matches as +, 34, then
         * nine digits.
         */
        private val PHONE_PATTERN = Regex("^\\+?\\d{1,3}([\\s-]?\\d){9,12}$")
    }

    private lateinit var binding: ActivityEditProfileBinding
    private lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userPreferences = UserPreferences(this)

        binding.btnSaveProfile.setOnClickListener { saveProfile() }
        binding.btnCancelProfile.setOnClickListener { finish() }

        // first() reads only the current cached value, so the form is filled once and not
        // re-rendered on later cache changes; a null cache leaves the fields empty until the
        // refresh fills them.
        lifecycleScope.launch {
            // Carga inmediata desde caché local
            userPreferences.user.first()?.let { showUser(it) }

            // Refresh silencioso
            refreshProfile()
        }
    }

    private suspend fun refreshProfile() {
        try {
            val response = RetrofitClient.apiService.getProfile()
            // The 401 check comes before isSuccessful so an expired session ends with a message;
            // any other failing code keeps the cached data without notice.
            if (response.code() == 401) {
                SessionManager.end(this, getString(R.string.msg_session_expired))
                return
            }
            if (response.isSuccessful && response.body() != null) {
                val user = response.body()!!
                // The cache is updated before display so the next opening starts from the server
                // copy.
                userPreferences.updateUser(user)
                showUser(user)
            }
        } catch (_: Exception) {
            // Sin conexión: se queda con lo que venga del caché
        }
    }

    private fun showUser(user: User) {
        binding.etProfileUsername.setText(user.username)
        // Null optional fields are shown as empty text.
        binding.etProfileFullName.setText(user.fullName ?: "")
        binding.etProfileEmail.setText(user.email ?: "")
        binding.etProfilePhone.setText(user.phone ?: "")
        binding.etProfileAddress.setText(user.address ?: "")
    }

    private fun saveProfile() {
        // Each field is trimmed, and null text becomes an empty string.
        val fullName = binding.etProfileFullName.text?.toString()?.trim().orEmpty()
        val email = binding.etProfileEmail.text?.toString()?.trim().orEmpty()
        val phone = binding.etProfilePhone.text?.toString()?.trim().orEmpty()
        val address = binding.etProfileAddress.text?.toString()?.trim().orEmpty()

        // Limpia errores anteriores
        binding.tilProfileFullName.error = null
        binding.tilProfileEmail.error = null
        binding.tilProfilePhone.error = null

        // Validación local; el teléfono es opcional
        var isValid = true
        // Every check runs without returning early, so all invalid fields show their errors at
        // once.
        val fullNameOk = fullName.matches(FULL_NAME_PATTERN)
        if (!fullNameOk) {
            binding.tilProfileFullName.error = getString(R.string.error_invalid_full_name)
            isValid = false
        }
        // An empty email fails this matcher, so email is required.
        val emailOk = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        if (!emailOk) {
            binding.tilProfileEmail.error = getString(R.string.error_invalid_email)
            isValid = false
        }
        // A blank phone skips the pattern and is still sent, as an empty string.
        if (phone.isNotBlank() && !phone.matches(PHONE_PATTERN)) {
            binding.tilProfilePhone.error = getString(R.string.error_invalid_phone)
            isValid = false
        }
        if (!isValid) return

        // Se bloquea la interacción mientras se envía el formulario
        setLoading(true)

        lifecycleScope.launch {
            try {
                // All four fields are sent, including an empty phone or address as empty strings.
                val response = RetrofitClient.apiService.updateProfile(
                    mapOf(
                        "full_name" to fullName,
                        "email" to email,
                        "phone" to phone,
                        "address" to address
                    )
                )

                if (response.code() == 401) {
                    SessionManager.end(this@EditProfileActivity, getString(R.string.msg_session_expired))
                    return@launch
                }
                // Success needs a non-null body; the server's message is preferred over the
                // default text.
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // Persiste el usuario devuelto
                    userPreferences.updateUser(body.user)
                    Toast.makeText(
                        this@EditProfileActivity,
                        body.message ?: getString(R.string.msg_profile_saved),
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                } else {
                    // The controls are re-enabled only on these failure paths, because on success
                    // the activity finishes.
                    setLoading(false)
                    Toast.makeText(
                        this@EditProfileActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_profile_save_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                setLoading(false)
                Toast.makeText(this@EditProfileActivity, R.string.msg_connection_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    // Muestra/oculta el indicador de carga y deshabilita los botones mientras se guarda
    private fun setLoading(loading: Boolean) {
        // Disabling both buttons while loading prevents a second submit and a cancel during the
        // request.
        binding.progressEditProfile.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnSaveProfile.isEnabled = !loading
        binding.btnSaveProfile.text =
            getString(if (loading) R.string.action_saving else R.string.action_save)
        binding.btnCancelProfile.isEnabled = !loading
    }
}
