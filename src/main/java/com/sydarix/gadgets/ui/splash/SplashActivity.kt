package com.sydarix.gadgets.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.UserPreferences
import com.sydarix.gadgets.databinding.ActivitySplashBinding
import com.sydarix.gadgets.ui.auth.LoginActivity
import com.sydarix.gadgets.ui.home.HomeActivity
import com.sydarix.gadgets.ui.orders.OrderDetailActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Startup router. It waits briefly, checks the stored auth token against the server, opens the
 * next screen and then finishes so Back does not return here.
 */
class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding
    private lateinit var userPreferences: UserPreferences

    companion object {
        const val EXTRA_OPEN_ORDER_ID = "OPEN_ORDER_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userPreferences = UserPreferences(this)

        lifecycleScope.launch {
            // Fixed 500 ms wait before any token check or navigation.
            delay(500) // Brief pause

            // Order to open after startup, if the intent carries one
            val orderIdToOpen = intent.getIntExtra(EXTRA_OPEN_ORDER_ID, -1)

            // Read the current auth token preference.
            val token = userPreferences.authToken.first()

            // A null or blank token counts as logged out. The client token is cleared so no stale
            // header goes out.
            if (token.isNullOrBlank()) {
                // No token: navigate immediately (do not call protected endpoints)
                RetrofitClient.authToken = null
                openDestination(isAuthenticated = false, orderIdToOpen = orderIdToOpen)
                finish()
                return@launch
            }

            // Token present: set it for API calls then verify with server
            RetrofitClient.authToken = token

            // Starts true so only an explicit 401 logs the user out. Other error codes and
            // exceptions keep the stored session.
            var isAuthenticated = true
            try {
                val response = RetrofitClient.apiService.getProfile()
                when {
                    // Only 401 clears stored preferences and the client token. 403, 503 and
                    // network failures fall through with the token kept.
                    response.code() == 401 -> {
                        // Explicit token rejection — clear stored session
                        userPreferences.clear()
                        RetrofitClient.authToken = null
                        isAuthenticated = false
                    }
                    response.isSuccessful -> {
                        // Valid session — refresh cached profile
                        response.body()?.let { userPreferences.updateUser(it) }
                    }
                    else -> {
                        // Other non-2xx (e.g. 503, 403): keep token, likely a transient issue
                        // Do not clear token to avoid accidental logouts when network is unstable
                    }
                }
            } catch (e: CancellationException) {
                // The screen was left (Back or rotation) during the check: nothing opens.
                throw e
            } catch (e: Exception) {
                // Network or other issue: do NOT clear token.
                // Keep cached profile and token so user stays logged in until an explicit 401.
            }

            openDestination(isAuthenticated, orderIdToOpen)
            finish()
        }
    }

    // Picks the next screen from the auth state and an optional order id.
    private fun openDestination(isAuthenticated: Boolean, orderIdToOpen: Int) {
        val destination = when {
            // The order id defaults to -1, so only positive ids route to an order. 0 and negatives
            // go to home.
            isAuthenticated && orderIdToOpen > 0 -> {
                Intent(this, OrderDetailActivity::class.java).apply {
                    putExtra("ORDER_ID", orderIdToOpen)
                }
            }
            // Logged-out users with an order go to login, which receives the id under the same
            // extra key.
            !isAuthenticated && orderIdToOpen > 0 -> {
                Intent(this, LoginActivity::class.java).apply {
                    putExtra(EXTRA_OPEN_ORDER_ID, orderIdToOpen)
                }
            }
            else -> Intent(
                this,
                HomeActivity::class.java
            )
        }

        startActivity(destination)
    }
}
