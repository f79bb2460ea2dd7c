/*
 * Loads the account's notification settings from the API, shows them on five switches, and sends
 * the switch states back when Save is pressed. onCreate wires the two buttons and starts the load.
 * Both the load and the save run in lifecycleScope and answer a 401 by handing off to
 * SessionManager.end with the session-expired message. setLoading controls the shared UI state:
 * the spinner, the content and both buttons. Save becomes usable only after a load has filled the
 * switches.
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
import com.sydarix.gadgets.databinding.ActivityNotificationPreferencesBinding
import com.sydarix.gadgets.model.NotificationPreferences
import kotlinx.coroutines.launch

class NotificationPreferencesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationPreferencesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationPreferencesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnSaveNotifications.setOnClickListener { savePreferences() }
        // Cancel closes the screen without sending anything, so switch changes made here are
        // dropped.
        binding.btnCancelNotifications.setOnClickListener { finish() }

        // The load is not tied to savedInstanceState, so it runs on every creation. Its result
        // overwrites whatever the switches show when the response arrives.
        loadPreferences()
    }

    private fun loadPreferences() {
        setLoading(true)

        lifecycleScope.launch {
            var loaded = false
            try {
                // The inner try separates a failed call from a failure while reading the response.
                // Both show the same connection toast.
                val response = try {
                    RetrofitClient.apiService.getNotificationPreferences()
                } catch (exception: Exception) {
                    Toast.makeText(
                        this@NotificationPreferencesActivity,
                        R.string.msg_connection_error,
                        Toast.LENGTH_LONG
                    ).show()
                    // Returning here leaves loaded false, so the finally block keeps Save
                    // disabled.
                    return@launch
                }

                try {
                    // A 401 is tested before isSuccessful so it ends the session instead of
                    // falling into the generic error toast below.
                    if (response.code() == 401) {
                        SessionManager.end(
                            this@NotificationPreferencesActivity,
                            getString(R.string.msg_session_expired)
                        )
                        return@launch
                    }

                    // A 2xx with an empty body also counts as a failure, so the body read on the
                    // next line is non-null.
                    if (!response.isSuccessful || response.body() == null) {
                        Toast.makeText(
                            this@NotificationPreferencesActivity,
                            ApiErrorParser.message(response, getString(R.string.msg_notifications_error)),
                            Toast.LENGTH_LONG
                        ).show()
                        return@launch
                    }

                    showPreferences(response.body()!!.notifications)
                    // The flag is set only after every switch has been filled, so an exception
                    // thrown in showPreferences still leaves Save disabled.
                    loaded = true
                } catch (exception: Exception) {
                    Toast.makeText(
                        this@NotificationPreferencesActivity,
                        R.string.msg_connection_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } finally {
                // Runs on every exit path, including the early returns for 401, error responses
                // and connection failures, so the spinner never stays up after a load. Save stays
                // off after a failed load, so default switches never overwrite the saved choices.
                setLoading(false)
                binding.btnSaveNotifications.isEnabled = loaded
            }
        }
    }

    private fun showPreferences(preferences: NotificationPreferences) {
        binding.switchOrderUpdates.isChecked = preferences.orderUpdates
        binding.switchPromotional.isChecked = preferences.promotional
        binding.switchProductUpdates.isChecked = preferences.productUpdates
        binding.switchNewsletter.isChecked = preferences.newsletter
        binding.switchSupportMessages.isChecked = preferences.supportMessages
    }

    private fun savePreferences() {
        setLoading(true)

        lifecycleScope.launch {
            try {
                // The request always carries all five flags from the current switch states, not
                // only the ones that changed. For example, with just Newsletter on, four keys are
                // sent as false and one as true.
                val response = RetrofitClient.apiService.updateNotificationPreferences(
                    mapOf(
                        "notification_order_updates" to binding.switchOrderUpdates.isChecked,
                        "notification_promotional" to binding.switchPromotional.isChecked,
                        "notification_product_updates" to binding.switchProductUpdates.isChecked,
                        "notification_newsletter" to binding.switchNewsletter.isChecked,
                        "notification_support_messages" to binding.switchSupportMessages.isChecked
                    )
                )

                if (response.code() == 401) {
                    SessionManager.end(
                        this@NotificationPreferencesActivity,
                        getString(R.string.msg_session_expired)
                    )
                    return@launch
                }

                // A message from the server body takes priority, and the local saved text is the
                // fallback. The controls are not restored because finish closes the screen.
                if (response.isSuccessful) {
                    val message = response.body()?.message
                        ?: getString(R.string.msg_notifications_saved)

                    Toast.makeText(
                        this@NotificationPreferencesActivity,
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                } else {
                    // On an error response the controls come back and the switches keep their
                    // states, so the user can press Save again.
                    setLoading(false)
                    Toast.makeText(
                        this@NotificationPreferencesActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_notifications_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (exception: Exception) {
                setLoading(false)
                Toast.makeText(
                    this@NotificationPreferencesActivity,
                    R.string.msg_connection_error,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * This always enables both buttons when loading ends. loadPreferences therefore sets Save
     * again right after calling it. INVISIBLE rather than GONE keeps the content's space in the
     * layout while the spinner shows.
     */
    private fun setLoading(loading: Boolean) {
        binding.progressNotifications.visibility = if (loading) View.VISIBLE else View.GONE
        binding.notificationsContent.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        binding.btnSaveNotifications.isEnabled = !loading
        binding.btnCancelNotifications.isEnabled = !loading
    }
}
