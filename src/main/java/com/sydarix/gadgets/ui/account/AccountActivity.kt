/*
 * Shows the signed-in user's account screen, first filling it from the locally stored user and
 * then reloading the profile from the server each time the screen resumes. A successful profile
 * response is saved back to UserPreferences and redrawn through showUser. A 401 ends the session
 * through SessionManager, and any other failure shows a warning line. Sign-out asks for
 * confirmation, then calls the logout endpoint and ends the local session whether or not that call
 * succeeds.
 */
package com.sydarix.gadgets.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.sydarix.gadgets.BuildConfig
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.SessionManager
import com.sydarix.gadgets.data.UserPreferences
import com.sydarix.gadgets.databinding.ActivityAccountBinding
import com.sydarix.gadgets.model.User
import com.sydarix.gadgets.ui.navigation.BottomNavigationController
import com.sydarix.gadgets.ui.support.SupportActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AccountActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAccountBinding
    private lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userPreferences = UserPreferences(this)
        BottomNavigationController.bind(this, binding.bottomNavigation, R.id.nav_account)

        binding.tvAppVersion.text = getString(R.string.label_app_version) + " " + BuildConfig.VERSION_NAME

        binding.btnLogout.setOnClickListener {
            confirmSignOut()
        }

        binding.btnEditProfile.setOnClickListener {
            startActivity(Intent(this, EditProfileActivity::class.java))
        }

        binding.btnChangePassword.setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }

        binding.btnNotificationPreferences.setOnClickListener {
            startActivity(Intent(this, NotificationPreferencesActivity::class.java))
        }

        binding.btnSupport.setOnClickListener {
            startActivity(Intent(this, SupportActivity::class.java))
        }

        // Only the first stored value is read, so the screen shows cached data at once; if no user
        // is stored, the fields stay empty until refreshProfile finishes.
        lifecycleScope.launch {
            userPreferences.user.first()?.let(::showUser)
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the bottom bar on the account item whenever this screen comes back to the
        // foreground.
        binding.bottomNavigation.selectedItemId = R.id.nav_account

        // The reload runs on every resume, not just once, so the profile is fetched again each
        // time the user returns from another screen.
        lifecycleScope.launch {
            refreshProfile()
        }
    }

    private suspend fun refreshProfile() {
        binding.progressProfile.visibility = View.VISIBLE
        binding.tvProfileMessage.visibility = View.GONE

        try {
            val response = RetrofitClient.apiService.getProfile()
            when {
                // The 401 check comes before the success check, so an expired session ends the
                // session with a message instead of showing the profile warning.
                response.code() == 401 -> {
                    SessionManager.end(this, getString(R.string.msg_session_expired))
                }
                // A successful response with an empty body falls through to the warning branch.
                response.isSuccessful && response.body() != null -> {
                    val user = response.body()!!
                    userPreferences.updateUser(user)
                    showUser(user)
                }
                else -> {
                    showProfileWarning()
                }
            }
        } catch (_: Exception) {
            // Any thrown exception, such as a network failure, gets the same warning; the finally
            // block hides the spinner on every path.
            showProfileWarning()
        } finally {
            binding.progressProfile.visibility = View.GONE
        }
    }

    private fun showUser(user: User) {
        // Uses fullName unless it is null or blank, otherwise username.
        val displayName = user.fullName?.takeIf { it.isNotBlank() } ?: user.username

        binding.tvProfileName.text = displayName
        binding.tvProfileUsername.text = "@${user.username}"
        binding.tvProfileEmail.text = orNotProvided(user.email)
        binding.tvProfilePhone.text = orNotProvided(user.phone)
        binding.tvProfileAddress.text = orNotProvided(user.address)

        // Splitting on single spaces can give empty parts, which are dropped; for example "ada
        // lovelace king" gives "ada", "lovelace", "king", and the first two become "AL".
        val initials = displayName
            .split(" ")
            .filter { part -> part.isNotBlank() }
            .take(2)
            .joinToString(separator = "") { part -> part.first().uppercase() }

        // If displayName has no non-blank words, initials is empty and the fixed fallback is
        // shown.
        binding.tvProfileInitials.text = initials.ifBlank { "FG" }
    }

    private fun orNotProvided(value: String?): String {
        return if (value.isNullOrBlank()) {
            getString(R.string.profile_not_provided)
        } else {
            value
        }
    }

    private fun showProfileWarning() {
        binding.tvProfileMessage.setText(R.string.msg_profile_error)
        binding.tvProfileMessage.visibility = View.VISIBLE
    }

    private fun confirmSignOut() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.dialog_sign_out_title)
            .setMessage(R.string.dialog_sign_out_message)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_sign_out) { _, _ ->
                signOut()
            }
            .show()
    }

    private fun signOut() {
        // Showing the spinner and disabling the button stops repeat taps while the logout call
        // runs; this code never re-enables the button.
        binding.progressProfile.visibility = View.VISIBLE
        binding.btnLogout.isEnabled = false

        lifecycleScope.launch {
            try {
                RetrofitClient.apiService.logout()
            } catch (_: Exception) {
                // The local session is ended even if the server call fails.
            }
            SessionManager.end(this@AccountActivity)
        }
    }
}
