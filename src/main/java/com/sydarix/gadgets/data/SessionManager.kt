/*
 * Signs the user out by clearing saved user preferences and the API token, optionally showing a
 * message, then opening login.
 */
package com.sydarix.gadgets.data

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.ui.auth.LoginActivity

object SessionManager {
    suspend fun end(activity: Activity, message: String? = null) {
        UserPreferences(activity).clear()
        RetrofitClient.authToken = null
        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
        activity.startActivity(Intent(activity, LoginActivity::class.java).apply {
            // Used together, these flags discard the existing back stack before login starts.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        })
        activity.finish()
    }
}
