package com.sydarix.gadgets.ui.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import com.sydarix.gadgets.BuildConfig
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.UserPreferences
import com.sydarix.gadgets.databinding.ActivityLoginBinding
import com.sydarix.gadgets.model.User
import com.sydarix.gadgets.ui.home.HomeActivity
import com.sydarix.gadgets.ui.orders.OrderDetailActivity
import com.sydarix.gadgets.ui.splash.SplashActivity.Companion.EXTRA_OPEN_ORDER_ID
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    /**
     * The placeholder markers are matched case-insensitively anywhere in the client ID, so a value
     * such as "your-client-id.apps.googleusercontent.com" disables native Google sign-in even
     * though it has the right suffix.
     */
    companion object {
        private const val TAG = "LoginActivity"
        private const val GOOGLE_CLIENT_ID_SUFFIX = ".apps.googleusercontent.com"
        private val GOOGLE_CLIENT_ID_PLACEHOLDERS = listOf(
            "not-configured",
            "your-",
            "placeholder",
            "dummy"
        )
    }

    private lateinit var binding: ActivityLoginBinding
    lateinit var userPreferences: UserPreferences
    /**
     * Stays null when the client ID resource fails validation or the builder throws, and
     * performGoogleSignIn then goes straight to the web flow.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    private var googleSignInEnabled = false

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity reaches STARTED; the callback receives the picker's result even when it
     * is cancelled.
     */
    private val googleSignInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        handleSignInResult(task)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userPreferences = UserPreferences(this)

        // Trimmed so stray whitespace in the string resource does not break the suffix check in
        // isValidGoogleClientId.
        val googleClientId = getString(R.string.google_web_client_id).trim()
        googleSignInEnabled = isValidGoogleClientId(googleClientId)

        if (googleSignInEnabled) {
            try {
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(googleClientId)
                    .build()
                googleSignInClient = GoogleSignIn.getClient(this, gso)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize GoogleSignInClient", e)
                googleSignInEnabled = false
            }
        }

        binding.btnGoogleSignin.setOnClickListener {
            performGoogleSignIn()
        }

        binding.btnLogin.setOnClickListener {
            performLogin()
        }

        binding.btnRegister.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }

        binding.btnForgotPassword.setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }

        // Handles the callback when the browser flow starts a fresh instance of this screen rather
        // than delivering to an existing one.
        handleDeepLinkIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The sign-in callback carries no order id, so the one this screen was opened with is kept.
        intent.putExtra(EXTRA_OPEN_ORDER_ID, intent.getIntExtra(EXTRA_OPEN_ORDER_ID, this.intent.getIntExtra(EXTRA_OPEN_ORDER_ID, -1)))
        // The merged intent replaces the stored one so openAuthenticatedDestination reads the
        // preserved order id.
        setIntent(intent)
        handleDeepLinkIntent(intent)
    }

    private fun handleDeepLinkIntent(intent: Intent?) {
        val action = intent?.action
        val data = intent?.data
        if (Intent.ACTION_VIEW == action && data != null) {
            val scheme = data.scheme
            val host = data.host
            val path = data.path ?: ""
            
            // Only the exact scheme, host and path prefix of the web sign-in callback are handled;
            // any other VIEW intent is ignored.
            if (scheme == "sydarix" && host == "auth" && path.startsWith("/google/callback")) {
                // The "amp;" names cover links whose separators arrived HTML-escaped as "&amp;",
                // which makes the parameter name read "amp;error". A non-blank error stops
                // processing and is shown as given.
                val error = data.getQueryParameter("error") ?: data.getQueryParameter("amp;error")
                if (!error.isNullOrBlank()) {
                    setLoading(false)
                    Toast.makeText(this, error, Toast.LENGTH_LONG).show()
                    return
                }

                val token = data.getQueryParameter("token") ?: data.getQueryParameter("amp;token")
                val userB64 = data.getQueryParameter("user_b64") ?: data.getQueryParameter("amp;user_b64")
                val userJsonRaw = data.getQueryParameter("user") ?: data.getQueryParameter("amp;user")
                // A user_b64 value takes precedence over user, and if it fails to decode the raw
                // user value is used instead. When neither is present, or the raw value is blank,
                // userJson ends as null.
                val userJson = if (!userB64.isNullOrBlank()) {
                    try {
                        val decodedBytes = Base64.decode(userB64, Base64.DEFAULT)
                        String(decodedBytes, Charsets.UTF_8)
                    } catch (e: Exception) {
                        Log.w(TAG, "Base64 decode failed, using raw userJson", e)
                        userJsonRaw
                    }
                } else {
                    if (!userJsonRaw.isNullOrBlank()) userJsonRaw else null
                }

                // The token is required; the user JSON is optional, because the stored profile
                // always comes from the server.
                if (!token.isNullOrBlank()) {
                    lifecycleScope.launch {
                        try {
                            setLoading(true)
                            var parsedUser: User? = null
                            
                            if (!userJson.isNullOrBlank()) {
                                try {
                                    // A malformed payload leaves parsedUser null, which only turns
                                    // off the username comparison below; it does not fail the
                                    // sign-in.
                                    parsedUser = Gson().fromJson(userJson, User::class.java)
                                } catch (e: Exception) {
                                    Log.w(TAG, "Failed to parse userJson, using the profile from the API", e)
                                }
                            }
                            
                            // The token is always checked with the server, and the server's profile
                            // (role included) is what is stored; the link's user must be that account.
                            val linkUser = parsedUser
                            // The link's token is assigned before the profile call, which is the
                            // call that checks it.
                            RetrofitClient.authToken = token
                            val response = RetrofitClient.apiService.getProfile()
                            // The body is kept only on a successful response and, when the link
                            // named a user, only if the usernames match. A link naming "ana" whose
                            // token returns "bob" yields null and ends in the failure toast.
                            parsedUser = response.body()?.takeIf {
                                response.isSuccessful && (linkUser == null || it.username == linkUser.username)
                            }
                            
                            if (parsedUser != null) {
                                // Any role other than exactly "customer", null included, is
                                // refused before anything is saved.
                                if (parsedUser.role != "customer") {
                                    setLoading(false)
                                    Toast.makeText(this@LoginActivity, "Admin/Staff users must login on the web dashboard.", Toast.LENGTH_LONG).show()
                                    return@launch
                                }
                                
                                // Stored before navigation so the next screen already sees the
                                // saved session.
                                userPreferences.saveAuth(token, parsedUser)
                                RetrofitClient.authToken = token
                                setLoading(false)
                                Toast.makeText(this@LoginActivity, "Welcome back, ${parsedUser.fullName ?: parsedUser.username}!", Toast.LENGTH_SHORT).show()
                                openAuthenticatedDestination()
                            } else {
                                setLoading(false)
                                Toast.makeText(this@LoginActivity, getString(R.string.msg_google_failed), Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            setLoading(false)
                            Log.e(TAG, "Deep link handling failed", e)
                            Toast.makeText(this@LoginActivity, getString(R.string.msg_google_failed), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    setLoading(false)
                    Log.e(TAG, "Deep link missing token param")
                    Toast.makeText(this, getString(R.string.msg_google_failed), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the spinner whenever the screen returns to the foreground, for example when the
        // user closes the browser tab without completing the callback.
        setLoading(false)
    }

    private fun performGoogleSignIn() {
        val client = googleSignInClient
        // Both the flag and a non-null client are required, because initialization can fail after
        // the flag was first set.
        if (googleSignInEnabled && client != null) {
            setLoading(true)
            // Sign out before launching the native sign-in flow
            client.signOut().addOnCompleteListener {
                try {
                    googleSignInLauncher.launch(client.signInIntent)
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to launch native Google sign-in. Falling back to web sign-in.", e)
                    performWebGoogleSignIn()
                }
            }
        } else {
            performWebGoogleSignIn()
        }
    }

    /**
     * Leaves loading on when the browser opens, since the outcome only arrives later through the
     * deep link or is cleared in onResume.
     */
    fun performWebGoogleSignIn() {
        setLoading(true)
        // A trailing slash on WEB_URL is dropped so the joined path has no double slash.
        val webUrl = BuildConfig.WEB_URL.trimEnd('/')
        val googleAuthUrl = "$webUrl/auth/google?platform=mobile"
        
        try {
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build()
            customTabsIntent.launchUrl(this, Uri.parse(googleAuthUrl))
        } catch (e: Exception) {
            // Fallback to standard browser Intent if Chrome Custom Tabs fail
            try {
                // Tried only when the Custom Tab cannot be launched; if a plain browser cannot be
                // started either, the user is told and loading ends.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(googleAuthUrl))
                startActivity(browserIntent)
            } catch (ex: Exception) {
                setLoading(false)
                Log.e(TAG, "Failed to launch browser for Google sign-in", ex)
                Toast.makeText(this, getString(R.string.msg_google_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException for any failed or cancelled picker result, so the
            // catch below covers every non-success outcome.
            val account = completedTask.getResult(ApiException::class.java)
            val idToken = account.idToken
            if (idToken != null) {
                exchangeGoogleToken(idToken)
            } else {
                // Without an ID token there is nothing to send to the backend, so the browser flow
                // is used instead.
                Log.w(TAG, "Google native sign-in returned null idToken. Falling back to web sign-in.")
                performWebGoogleSignIn()
            }
        } catch (e: ApiException) {
            // The user backed out of the account picker: no sign-in opens.
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                setLoading(false)
                return
            }
            // Any other status code, such as a network or configuration error, moves the user to
            // the web flow instead of showing an error.
            Log.e(TAG, "Google native sign-in failed with status code ${e.statusCode}: ${e.statusMessage}. Falling back to web sign-in.", e)
            performWebGoogleSignIn()
        }
    }

    /**
     * Requires the Google client-ID suffix, case-insensitive, and no placeholder marker.
     * "123-abc.apps.googleusercontent.com" passes, while an empty string fails the suffix check.
     */
    private fun isValidGoogleClientId(clientId: String): Boolean {
        if (!clientId.endsWith(GOOGLE_CLIENT_ID_SUFFIX, ignoreCase = true)) {
            return false
        }

        return GOOGLE_CLIENT_ID_PLACEHOLDERS.none { marker ->
            clientId.contains(marker, ignoreCase = true)
        }
    }

    /**
     * Posts the ID token to the backend and, on a customer account, saves the returned token and
     * user. On success loading is not cleared because the activity finishes; a rejection or
     * exception falls back to the web flow with loading still on.
     */
    private fun exchangeGoogleToken(idToken: String) {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.googleSignIn(mapOf("id_token" to idToken))
                if (response.isSuccessful && response.body() != null) {
                    val authData = response.body()!!
                    if (authData.user.role != "customer") {
                        setLoading(false)
                        Toast.makeText(this@LoginActivity, "Admin/Staff users must login on the web dashboard.", Toast.LENGTH_LONG).show()
                        return@launch
                    }
                    userPreferences.saveAuth(authData.token, authData.user)
                    RetrofitClient.authToken = authData.token
                    Toast.makeText(this@LoginActivity, "Welcome back, ${authData.user.fullName ?: authData.user.username}!", Toast.LENGTH_SHORT).show()
                    openAuthenticatedDestination()
                } else {
                    Log.w(TAG, "Backend rejected Google id_token. Falling back to web sign-in.")
                    performWebGoogleSignIn()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Network error exchanging Google token. Falling back to web sign-in.", e)
                performWebGoogleSignIn()
            }
        }
    }

    /**
     * The username is trimmed but the password is sent exactly as typed, so surrounding spaces
     * stay part of the password.
     */
    private fun performLogin() {
        val username = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString()

        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_login_empty), Toast.LENGTH_SHORT).show()
            return
        }

        setLoading(true)

        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.login(
                    mapOf("username" to username, "password" to password)
                )

                // A non-2xx status or empty body counts as bad credentials, while a thrown
                // exception is reported as a connection problem.
                if (response.isSuccessful && response.body() != null) {
                    val authData = response.body()!!
                    // Same customer-only rule as the Google paths; a staff account gets a valid
                    // response but is never stored.
                    if (authData.user.role != "customer") {
                        setLoading(false)
                        Toast.makeText(this@LoginActivity, "Admin/Staff users must login on the web dashboard.", Toast.LENGTH_LONG).show()
                        return@launch
                    }
                    userPreferences.saveAuth(authData.token, authData.user)
                    RetrofitClient.authToken = authData.token
                    
                    Toast.makeText(this@LoginActivity, "Welcome back, ${authData.user.fullName ?: authData.user.username}!", Toast.LENGTH_SHORT).show()
                    openAuthenticatedDestination()
                } else {
                    setLoading(false)
                    Toast.makeText(this@LoginActivity, getString(R.string.msg_login_error), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                setLoading(false)
                Toast.makeText(this@LoginActivity, getString(R.string.msg_connection_error), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The buttons become INVISIBLE rather than GONE so the layout does not shift while the
     * progress bar shows. The text fields and secondary buttons are disabled so no second request
     * starts meanwhile.
     */
    fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnLogin.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        binding.btnGoogleSignin.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        
        binding.etUsername.isEnabled = !loading
        binding.etPassword.isEnabled = !loading
        binding.btnRegister.isEnabled = !loading
        binding.btnForgotPassword.isEnabled = !loading
    }

    /**
     * Finishes this screen after starting the next, so back navigation does not return to login.
     */
    fun openAuthenticatedDestination() {
        // The order id comes from the current intent, which onNewIntent keeps up to date.
        val orderId = intent.getIntExtra(EXTRA_OPEN_ORDER_ID, -1)
        // Only positive ids open an order: 42 leads to OrderDetailActivity with ORDER_ID 42, while
        // the default -1 or a 0 leads to HomeActivity.
        val destination = if (orderId > 0) {
            Intent(this, OrderDetailActivity::class.java).apply {
                putExtra("ORDER_ID", orderId)
            }
        } else {
            Intent(this, HomeActivity::class.java)
        }

        startActivity(destination)
        finish()
    }
}
