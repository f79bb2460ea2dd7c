/*
 * Runs a registration screen that checks the form fields and a chosen ID document, uploads them as
 * one multipart request, and on success opens VerifyOtpActivity with the challenge id and email
 * from the response. The document picker callback is the only place that sets validIdUri, and
 * submitRegistration refuses to send while it is null. The ID is copied on the IO dispatcher into
 * a temp file under cacheDir. That file is deleted in a finally block, and setLoading disables the
 * buttons until the request fails or the screen finishes.
 */
package com.sydarix.gadgets.ui.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.ApiErrorParser
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.databinding.ActivityRegisterBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class RegisterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRegisterBinding
    /**
     * Holds only a document that passed the type and size checks; a rejected pick resets it to
     * null, so an earlier valid choice is dropped.
     */
    private var validIdUri: Uri? = null

    private val validIdPicker = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri == null) return@registerForActivityResult

        // A provider may report no type; orEmpty turns that into "", which matches no entry, so
        // the extension check alone decides.
        val mimeType = contentResolver.getType(uri).orEmpty()
        val displayName = displayName(uri)
        // Either test is enough, so a file named "id.JPG" whose provider reports
        // application/octet-stream is still accepted.
        val hasSupportedType = mimeType in SUPPORTED_ID_TYPES || hasSupportedExtension(displayName)
        if (!hasSupportedType) {
            validIdUri = null
            showValidIdError(getString(R.string.error_valid_id_format))
            return@registerForActivityResult
        }

        // fileSize returns 0 when the provider reports no size, so such a document passes. A file
        // of exactly 5,242,880 bytes is accepted, and one byte more is rejected.
        if (fileSize(uri) > MAX_ID_BYTES) {
            validIdUri = null
            showValidIdError(getString(R.string.error_valid_id_size))
            return@registerForActivityResult
        }

        validIdUri = uri
        binding.tvValidIdError.visibility = View.GONE
        binding.tvValidIdName.text = displayName
        binding.tvValidIdName.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnChooseValidId.setOnClickListener {
            // The same three MIME types filter what the system picker offers; the callback checks
            // them again because providers may still return other files.
            validIdPicker.launch(SUPPORTED_ID_TYPES.toTypedArray())
        }

        binding.btnRegister.setOnClickListener { submitRegistration() }
        binding.btnBackToLogin.setOnClickListener { finish() }
    }

    private fun submitRegistration() {
        val fullName = binding.etFullName.text?.toString()?.trim().orEmpty()
        val username = binding.etUsername.text?.toString()?.trim().orEmpty()
        val email = binding.etEmail.text?.toString()?.trim().orEmpty()
        val phone = binding.etPhone.text?.toString()?.trim().orEmpty()
        val address = binding.etAddress.text?.toString()?.trim().orEmpty()
        val password = binding.etPassword.text?.toString().orEmpty()
        val confirmPassword = binding.etConfirmPassword.text?.toString().orEmpty()

        // Clears errors from the previous attempt first, so only the checks that fail now show a
        // message.
        clearFieldErrors()

        // Every check runs instead of returning at the first failure, so all bad fields are
        // flagged in one pass.
        var isValid = true
        if (!FULL_NAME_PATTERN.matches(fullName)) {
            binding.tilFullName.error = getString(R.string.error_invalid_full_name)
            isValid = false
        }
        if (!USERNAME_PATTERN.matches(username)) {
            binding.tilUsername.error = getString(R.string.error_invalid_username)
            isValid = false
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.tilEmail.error = getString(R.string.error_invalid_email)
            isValid = false
        }
        // Phone is optional: blank input skips the pattern and is sent as an empty string.
        if (phone.isNotBlank() && !PHONE_PATTERN.matches(phone)) {
            binding.tilPhone.error = getString(R.string.error_invalid_phone)
            isValid = false
        }
        if (password.length < MIN_PASSWORD_LENGTH) {
            binding.tilPassword.error = getString(R.string.error_password_length)
            isValid = false
        }
        if (password != confirmPassword) {
            binding.tilConfirmPassword.error = getString(R.string.error_password_mismatch)
            isValid = false
        }
        if (validIdUri == null) {
            showValidIdError(getString(R.string.error_valid_id_required))
            isValid = false
        }
        if (!binding.cbTerms.isChecked) {
            Toast.makeText(this, R.string.error_terms_required, Toast.LENGTH_LONG).show()
            isValid = false
        }

        // Returning here also gives a non-null idUri for the coroutine; when it is null, the check
        // above has already shown the ID error.
        val idUri = validIdUri ?: return
        if (!isValid) return

        setLoading(true)
        lifecycleScope.launch {
            // Assigned inside the IO block so the finally clause can reach the file even if the
            // request later throws.
            var temporaryIdFile: File? = null
            try {
                val plainText = "text/plain".toMediaType()
                // Copying the document happens off the main thread; the form values were read from
                // the views before launch.
                val validIdPart = withContext(Dispatchers.IO) {
                    createValidIdPart(idUri).also { temporaryIdFile = it.second }.first
                }
                val response = RetrofitClient.apiService.startRegistration(
                    username.toRequestBody(plainText),
                    fullName.toRequestBody(plainText),
                    email.toRequestBody(plainText),
                    phone.toRequestBody(plainText),
                    address.toRequestBody(plainText),
                    "1".toRequestBody(plainText),
                    password.toRequestBody(plainText),
                    confirmPassword.toRequestBody(plainText),
                    validIdPart
                )

                // A successful status with an empty body is handled like an error response.
                if (response.isSuccessful && response.body() != null) {
                    val challenge = response.body()!!
                    startActivity(Intent(this@RegisterActivity, VerifyOtpActivity::class.java)
                        .putExtra(VerifyOtpActivity.EXTRA_CHALLENGE_ID, challenge.challengeId)
                        .putExtra(VerifyOtpActivity.EXTRA_MASKED_EMAIL, challenge.email))
                    // Finishing removes this form from the back stack, so the success path never
                    // calls setLoading(false).
                    finish()
                } else {
                    setLoading(false)
                    Toast.makeText(
                        this@RegisterActivity,
                        ApiErrorParser.message(response, getString(R.string.msg_register_error)),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (exception: Exception) {
                // Covers both file-copy failures and network errors; a message-less exception
                // falls back to the connection error text.
                Log.e("RegisterActivity", "Registration request failed", exception)
                setLoading(false)
                Toast.makeText(
                    this@RegisterActivity,
                    exception.localizedMessage ?: getString(R.string.msg_connection_error),
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                // Runs on both paths, and when the screen is left mid-upload (hence NonCancellable).
                // It stays null if createValidIdPart threw, which deletes its own file then.
                withContext(NonCancellable + Dispatchers.IO) { temporaryIdFile?.delete() }
            }
        }
    }

    /** Streams the selected ID into a private temp file for multipart upload. */
    private fun createValidIdPart(uri: Uri): Pair<MultipartBody.Part, File> {
        // When the type is unknown, the part is labelled application/octet-stream.
        val mimeType = contentResolver.getType(uri) ?: "application/octet-stream"
        // The MIME type is checked first, then the name; e.g. type null and name "scan.PDF" gives
        // ".pdf", while image/jpeg falls through to ".jpg".
        val extension = when {
            mimeType.equals("image/png", ignoreCase = true) -> ".png"
            mimeType.equals("application/pdf", ignoreCase = true) -> ".pdf"
            displayName(uri).endsWith(".png", ignoreCase = true) -> ".png"
            displayName(uri).endsWith(".pdf", ignoreCase = true) -> ".pdf"
            else -> ".jpg"
        }
        // createTempFile adds a unique middle part, so repeated uploads don't collide; that
        // generated name becomes the uploaded file name.
        val temporaryFile = File.createTempFile("valid-id-", extension, cacheDir)
        // A null stream makes requireNotNull throw IllegalArgumentException, which the caller's
        // catch shows as a toast; the temp file is deleted first, as the caller never gets it.
        try {
            contentResolver.openInputStream(uri).use { input ->
                requireNotNull(input) { "Unable to read the selected file." }
                temporaryFile.outputStream().use { output -> input.copyTo(output) }
            }
        } catch (e: Exception) {
            temporaryFile.delete()
            throw e
        }

        // The body reads the file when the request is written, so the file must stay until the
        // call returns, which is why the caller deletes it afterwards.
        val requestBody = temporaryFile.asRequestBody(mimeType.toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("valid_id", temporaryFile.name, requestBody)
        return part to temporaryFile
    }

    /**
     * Reads the provider's DISPLAY_NAME from the first row. With no cursor, no such column or no
     * rows, it uses the URI's last path segment; a null column value gives "".
     */
    private fun displayName(uri: Uri): String {
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameColumn >= 0 && cursor.moveToFirst()) {
                return cursor.getString(nameColumn).orEmpty()
            }
        }
        return uri.lastPathSegment.orEmpty()
    }

    /**
     * Returns 0 when there is no cursor, no SIZE column, no row, or a null size.
     */
    private fun fileSize(uri: Uri): Long {
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val sizeColumn = cursor.getColumnIndex(OpenableColumns.SIZE)
            if (sizeColumn >= 0 && cursor.moveToFirst() && !cursor.isNull(sizeColumn)) {
                return cursor.getLong(sizeColumn)
            }
        }
        return 0
    }

    /**
     * Matching ignores case, and ".jpeg" is accepted here even though createValidIdPart never
     * produces that suffix.
     */
    private fun hasSupportedExtension(name: String): Boolean =
        SUPPORTED_ID_EXTENSIONS.any { name.endsWith(it, ignoreCase = true) }

    /**
     * Hides the chosen file name so the name and the error never show together.
     */
    private fun showValidIdError(message: String) {
        binding.tvValidIdName.visibility = View.GONE
        binding.tvValidIdError.text = message
        binding.tvValidIdError.visibility = View.VISIBLE
    }

    private fun clearFieldErrors() {
        binding.tilFullName.error = null
        binding.tilUsername.error = null
        binding.tilEmail.error = null
        binding.tilPhone.error = null
        binding.tilPassword.error = null
        binding.tilConfirmPassword.error = null
        binding.tvValidIdError.visibility = View.GONE
    }

    /**
     * Disabling all three buttons blocks a second submission, a new pick or leaving through the
     * back button while the request runs.
     */
    private fun setLoading(loading: Boolean) {
        binding.progressRegister.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnRegister.isEnabled = !loading
        binding.btnChooseValidId.isEnabled = !loading
        binding.btnBackToLogin.isEnabled = !loading
    }

    companion object {
        /**
         * Only ASCII letters and spaces, so names like "Anne-Marie" or accented letters are
         * rejected.
         */
        private val FULL_NAME_PATTERN = Regex("^[A-Za-z ]+$")
        /**
         * 4 to 20 letters, digits or underscores, e.g. "ab_1" passes and "abc" fails.
         */
        private val USERNAME_PATTERN = Regex("^[a-zA-Z0-9_]{4,20}$")
        /**
         * An optional "+", one to three leading digits, then 9 to 12 digits, each of which may
         * follow one space or hyphen. For example, "+63 912 345 6789" matches as "63" plus ten
         * digits.
         */
        private val PHONE_PATTERN = Regex("^\\+?\\d{1,3}([\\s-]?\\d){9,12}$")
        private val SUPPORTED_ID_TYPES = setOf("image/jpeg", "image/png", "application/pdf")
        private const val MIN_PASSWORD_LENGTH = 8
        /**
         * 5 MiB, i.e. 5,242,880 bytes.
         */
        private const val MAX_ID_BYTES = 5L * 1024L * 1024L
        private val SUPPORTED_ID_EXTENSIONS = listOf(".jpg", ".jpeg", ".png", ".pdf")
    }
}
