/*
 * Runs the checkout screen. On open it sends the cart lines for a quote and fetches the checkout
 * config in parallel, then fills the item summary, the total, the municipality and barangay
 * dropdowns and the payment choices. Placing an order checks the address, map pin and payment
 * proof against that loaded config, then posts a multipart request. The request's idempotency key
 * is held in currentOrderAttempt and survives recreation through the saved instance state. A
 * chosen proof image is copied to a temporary cache file for the upload and deleted afterwards,
 * and a 401 from either load or submit ends the session.
 */
package com.sydarix.gadgets.ui.checkout

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.load
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.ApiErrorParser
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.CartRepository
import com.sydarix.gadgets.data.SessionManager
import com.sydarix.gadgets.databinding.ActivityCheckoutBinding
import com.sydarix.gadgets.model.CartLineRequest
import com.sydarix.gadgets.model.CheckoutConfig
import com.sydarix.gadgets.model.CheckoutQuote
import com.sydarix.gadgets.model.CheckoutQuoteRequest
import com.sydarix.gadgets.model.PaymentMethodOption
import com.sydarix.gadgets.ui.orders.OrderDetailActivity
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import java.io.File
import java.util.Locale
import java.util.UUID

class CheckoutActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCheckoutBinding
    private lateinit var cartRepository: CartRepository

    /**
     * Both stay null until loadCheckout succeeds. submitOrder returns early without a quote, and
     * validation rejects every address while the config is null.
     */
    private var checkoutQuote: CheckoutQuote? = null
    private var checkoutConfig: CheckoutConfig? = null
    /**
     * Set by bindCheckout from the quote, or from the config when the quote has none; the payment
     * dropdown's click handler maps a tapped label back into this list.
     */
    private var paymentMethods: List<PaymentMethodOption> = emptyList()
    private var selectedPaymentMethod: PaymentMethodOption? = null
    /**
     * Content URI of the chosen proof image, or null. It feeds both the upload and the request
     * fingerprint, so picking a different image starts a new order attempt with a new key.
     */
    private var paymentProofUri: Uri? = null
    /**
     * Key and fingerprint of the last submit. It is restored in onCreate and written in
     * onSaveInstanceState, so a recreated screen resends the same key for an unchanged form.
     */
    private var currentOrderAttempt: OrderAttempt? = null

    /**
     * A picked image whose reported MIME type is outside SUPPORTED_PROOF_TYPES is rejected, and
     * this also clears any earlier choice. When the type is null the image is accepted, and
     * createProofPart later uploads it as image/jpeg. A cancelled pick (null uri) clears the proof
     * and hides the preview.
     */
    private val photoPicker = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        val mimeType = uri?.let(contentResolver::getType)
        if (mimeType != null && mimeType !in SUPPORTED_PROOF_TYPES) {
            paymentProofUri = null
            binding.paymentProofPreview.visibility = View.GONE
            Toast.makeText(this, R.string.msg_payment_proof_format, Toast.LENGTH_LONG).show()
            return@registerForActivityResult
        }
        paymentProofUri = uri
        if (uri == null) {
            binding.paymentProofPreview.visibility = View.GONE
            return@registerForActivityResult
        }
        binding.ivPaymentProof.load(uri)
        binding.paymentProofPreview.visibility = View.VISIBLE
        binding.tilPaymentMethod.error = null
    }

    /**
     * Only RESULT_OK with both coordinates non-zero updates the pin. A missing extra reads as 0.0,
     * so a result lacking either value, or with a coordinate of exactly zero, is ignored.
     */
    private val mapPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val lat = data?.getDoubleExtra(MapPickerActivity.EXTRA_LATITUDE, 0.0) ?: 0.0
            val lng = data?.getDoubleExtra(MapPickerActivity.EXTRA_LONGITUDE, 0.0) ?: 0.0
            if (lat != 0.0 && lng != 0.0) {
                setDeliveryCoordinates(lat, lng)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cartRepository = CartRepository(this)

        // The attempt is restored only when both key and fingerprint were saved; otherwise the
        // next submit generates a fresh key.
        val savedKey = savedInstanceState?.getString(STATE_IDEMPOTENCY_KEY)
        val savedFingerprint = savedInstanceState?.getString(STATE_ATTEMPT_FINGERPRINT)
        if (!savedKey.isNullOrBlank() && !savedFingerprint.isNullOrBlank()) {
            currentOrderAttempt = OrderAttempt(savedKey, savedFingerprint)
        }

        binding.btnCheckoutBack.setOnClickListener { finish() }
        binding.btnRetryCheckout.setOnClickListener { loadCheckout() }
        binding.btnPickMapLocation.setOnClickListener { openMapPicker() }
        binding.cardLocationPreview.setOnClickListener { openMapPicker() }
        binding.btnChoosePaymentProof.setOnClickListener {
            photoPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        // Clearing the URI makes validation demand a new proof for methods that require one, and
        // it changes the fingerprint of the next submit.
        binding.btnRemovePaymentProof.setOnClickListener {
            paymentProofUri = null
            binding.ivPaymentProof.setImageDrawable(null)
            binding.paymentProofPreview.visibility = View.GONE
        }
        binding.btnPlaceOrder.setOnClickListener { submitOrder() }

        // Place Order does nothing until this load has stored a quote.
        loadCheckout()
    }

    /**
     * Opens the picker at the coordinates already in the fields, falling back to fixed defaults
     * when either field is empty or is not a number.
     */
    private fun openMapPicker() {
        val currentLat = binding.etLatitude.text?.toString()?.toDoubleOrNull() ?: 11.1667
        val currentLng = binding.etLongitude.text?.toString()?.toDoubleOrNull() ?: 123.7333
        val intent = Intent(this, MapPickerActivity::class.java).apply {
            putExtra(MapPickerActivity.EXTRA_LATITUDE, currentLat)
            putExtra(MapPickerActivity.EXTRA_LONGITUDE, currentLng)
        }
        mapPickerLauncher.launch(intent)
    }

    private fun setDeliveryCoordinates(lat: Double, lng: Double) {
        binding.etLatitude.setText(String.format(Locale.US, "%.6f", lat))
        binding.etLongitude.setText(String.format(Locale.US, "%.6f", lng))
        binding.tvLocationCoordsDisplay.text = String.format(Locale.US, "📍 Pin: Lat %.6f, Lng %.6f", lat, lng)
        binding.tilLatitude.error = null
        binding.tilLongitude.error = null
    }

    /**
     * Nothing is saved before the first submit, so onCreate then finds no key and leaves
     * currentOrderAttempt null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        currentOrderAttempt?.let {
            outState.putString(STATE_IDEMPOTENCY_KEY, it.idempotencyKey)
            outState.putString(STATE_ATTEMPT_FINGERPRINT, it.fingerprint)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Shows the spinner, reads the local cart, requests a quote and loads the config. An empty
     * cart closes the screen. Only the quote response is checked for 401, so a config 401 shows
     * the config error instead. Any thrown exception, from the repository or the network, switches
     * to the error state with its retry button.
     */
    private fun loadCheckout() {
        setInitialLoading(true)
        lifecycleScope.launch {
            try {
                val items = cartRepository.getItems()
                if (items.isEmpty()) {
                    Toast.makeText(this@CheckoutActivity, R.string.msg_cart_empty, Toast.LENGTH_SHORT).show()
                    finish()
                    return@launch
                }

                val quoteRequest = CheckoutQuoteRequest(
                    items = items.map { item ->
                        CartLineRequest(productId = item.productId, quantity = item.quantity)
                    }
                )

                // coroutineScope gives fetchCheckout a child scope: both requests finish before
                // this returns, and if one throws the other is cancelled and the exception reaches
                // the catch below.
                val (quoteResponse, configResponse) = coroutineScope {
                    fetchCheckout(quoteRequest)
                }

                if (quoteResponse.code() == 401) {
                    SessionManager.end(this@CheckoutActivity, getString(R.string.msg_session_expired))
                    return@launch
                }
                if (!quoteResponse.isSuccessful || quoteResponse.body() == null) {
                    showLoadError(ApiErrorParser.message(quoteResponse, getString(R.string.msg_checkout_quote_error)))
                    return@launch
                }
                if (!configResponse.isSuccessful || configResponse.body() == null) {
                    showLoadError(ApiErrorParser.message(configResponse, getString(R.string.msg_checkout_config_error)))
                    return@launch
                }

                // Both values are stored only after both responses passed their checks, and the
                // quoted items are applied to the local cart before binding.
                checkoutQuote = quoteResponse.body()
                checkoutConfig = configResponse.body()
                cartRepository.applyQuote(checkoutQuote!!.items)
                bindCheckout(checkoutQuote!!, checkoutConfig!!)
                setInitialLoading(false)
            } catch (_: Exception) {
                showLoadError(getString(R.string.msg_connection_error))
            }
        }
    }

    /**
     * Fills the summary and dropdowns. Both address fields are cleared, and the barangay list
     * stays empty until a municipality is tapped, because barangays come from
     * config.municipalities keyed by municipality name.
     */
    private fun bindCheckout(quote: CheckoutQuote, config: CheckoutConfig) {
        binding.tvCheckoutItems.text = quote.items.joinToString("\n") { item ->
            getString(R.string.label_checkout_item, item.quantity, item.name, item.subtotal)
        }
        binding.tvCheckoutTotal.text = getString(R.string.label_price, quote.total)
        binding.tvPlaceOrderTotal.text = getString(R.string.label_price, quote.total)

        // A typed filter narrows the adapter, so the click listener reads the tapped name from it.
        val municipalities = config.municipalities.keys.sorted()
        binding.dropdownMunicipality.setAdapter(dropdownAdapter(municipalities))
        binding.dropdownMunicipality.setText("", false)
        binding.dropdownBarangay.setText("", false)
        binding.dropdownBarangay.setAdapter(dropdownAdapter(emptyList()))
        binding.dropdownMunicipality.setOnItemClickListener { _, _, position, _ ->
            val municipality = binding.dropdownMunicipality.adapter.getItem(position) as String
            val barangays = config.municipalities[municipality].orEmpty()
            // Clearing the barangay on each municipality change stops a barangay from the previous
            // municipality carrying over; submitOrder also rejects such a pairing.
            binding.dropdownBarangay.setText("", false)
            binding.dropdownBarangay.setAdapter(dropdownAdapter(barangays))
            binding.tilMunicipality.error = null
        }
        binding.dropdownBarangay.setOnItemClickListener { _, _, _, _ ->
            binding.tilBarangay.error = null
        }

        // Methods from the quote take precedence, and the config list is used only when the quote
        // has none. The tapped label, read from the (possibly filtered) adapter, picks from this list.
        paymentMethods = quote.paymentMethods.ifEmpty { config.paymentMethods }
        binding.dropdownPaymentMethod.setAdapter(dropdownAdapter(paymentMethods.map { it.label }))
        binding.dropdownPaymentMethod.setOnItemClickListener { _, _, position, _ ->
            selectedPaymentMethod = paymentMethods.first { it.label == binding.dropdownPaymentMethod.adapter.getItem(position) }
            binding.tilPaymentMethod.error = null
            updatePaymentInstructions()
        }
        // The first method is preselected so a default exists without a tap. An empty list leaves
        // selectedPaymentMethod as it was.
        paymentMethods.firstOrNull()?.let { method ->
            selectedPaymentMethod = method
            binding.dropdownPaymentMethod.setText(method.label, false)
            updatePaymentInstructions()
        }
    }

    private fun dropdownAdapter(items: List<String>): ArrayAdapter<String> =
        ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, items)

    /**
     * Hides both instruction views first, then shows them only for the codes "GCash" and "Bank
     * Transfer". Any other code, or no method, shows only the proof group, which follows
     * requiresProof. Missing config fields print as empty strings in the formatted text.
     */
    private fun updatePaymentInstructions() {
        val method = selectedPaymentMethod
        val config = checkoutConfig
        binding.paymentInstructions.visibility = View.GONE
        binding.ivPaymentQr.visibility = View.GONE
        binding.paymentProofGroup.visibility = if (method?.requiresProof == true) View.VISIBLE else View.GONE

        when (method?.code) {
            "GCash" -> {
                val gcash = config?.gcash
                binding.tvPaymentInstructions.text = getString(
                    R.string.label_gcash_instructions,
                    gcash?.name.orEmpty(),
                    gcash?.number.orEmpty()
                )
                binding.paymentInstructions.visibility = View.VISIBLE
                // The QR view is shown only for a non-blank URL, and a failed load leaves the
                // placeholder drawable in place.
                if (!gcash?.qrUrl.isNullOrBlank()) {
                    binding.ivPaymentQr.load(gcash?.qrUrl) {
                        placeholder(R.drawable.ic_placeholder)
                        error(R.drawable.ic_placeholder)
                    }
                    binding.ivPaymentQr.visibility = View.VISIBLE
                }
            }
            "Bank Transfer" -> {
                val bank = config?.bank
                binding.tvPaymentInstructions.text = getString(
                    R.string.label_bank_instructions,
                    bank?.name.orEmpty(),
                    bank?.accountName.orEmpty(),
                    bank?.accountNumber.orEmpty()
                )
                binding.paymentInstructions.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every check runs before returning, so all field errors appear at once instead of stopping at
     * the first. Municipality and barangay must exactly match the loaded config after trimming.
     * For example, barangay text typed by hand that is not in the chosen municipality's list
     * fails.
     */
    private fun submitOrder() {
        val quote = checkoutQuote ?: return
        val municipality = binding.dropdownMunicipality.text.toString().trim()
        val barangay = binding.dropdownBarangay.text.toString().trim()
        val purok = binding.etPurok.text?.toString()?.trim().orEmpty()
        val latitudeText = binding.etLatitude.text?.toString()?.trim().orEmpty()
        val longitudeText = binding.etLongitude.text?.toString()?.trim().orEmpty()
        val latitude = latitudeText.toDoubleOrNull()
        val longitude = longitudeText.toDoubleOrNull()
        val method = selectedPaymentMethod

        clearFieldErrors()
        var isValid = true
        if (checkoutConfig?.municipalities?.containsKey(municipality) != true) {
            binding.tilMunicipality.error = getString(R.string.error_required_field)
            isValid = false
        }
        if (checkoutConfig?.municipalities?.get(municipality)?.contains(barangay) != true) {
            binding.tilBarangay.error = getString(R.string.error_required_field)
            isValid = false
        }
        if (purok.isBlank()) {
            binding.tilPurok.error = getString(R.string.error_required_field)
            isValid = false
        }

        // Coordinates must parse and lie within -90..90 and -180..180. The pin gets a Toast
        // instead of an inline error, since the map picker fills these fields.
        if (latitude == null || latitude !in -90.0..90.0 || longitude == null || longitude !in -180.0..180.0) {
            Toast.makeText(this, "Please tap 'Pick Location on Map' to set your delivery point.", Toast.LENGTH_LONG).show()
            isValid = false
        }
        if (method == null) {
            binding.tilPaymentMethod.error = getString(R.string.error_required_field)
            isValid = false
        } else if (method.requiresProof && paymentProofUri == null) {
            binding.tilPaymentMethod.error = getString(R.string.error_payment_proof_required)
            isValid = false
        }
        // Repeating the null checks lets the compiler smart-cast these values to non-null for the
        // call below.
        if (!isValid || latitude == null || longitude == null || method == null) return

        // Disabling the button before launching stops a second tap from starting a parallel
        // submit.
        setSubmitting(true)
        lifecycleScope.launch {
            submitOrder(quote, municipality, barangay, purok, latitude, longitude, method)
        }
    }

    /**
     * Builds the multipart order request, reusing the idempotency key while nothing in the request
     * has changed, and handles the 401, success and error responses. The finally block deletes any
     * temporary proof copy and resets the button whatever the outcome.
     */
    private suspend fun submitOrder(
        quote: CheckoutQuote,
        municipality: String,
        barangay: String,
        purok: String,
        lat: Double?,
        lng: Double?,
        payment: PaymentMethodOption
    ) {
        var temporaryPaymentProof: File? = null
        try {
            val lines = quote.items.map { CartLineRequest(it.productId, it.quantity) }
            val json = Gson().toJson(lines)

            // Joins the items JSON, the address, the stringified coordinates, the payment code and
            // the proof URI with "|". For example, editing only the purok gives a different string
            // and so a new UUID key, while resubmitting the identical form reuses the saved key.
            val requestFingerprint = listOf(
                json,
                municipality,
                barangay,
                purok,
                lat.toString(),
                lng.toString(),
                payment.code,
                paymentProofUri?.toString().orEmpty()
            ).joinToString("|")
            // Reuse the idempotency key while the request content is unchanged, so retries don't create duplicate orders
            val attempt = currentOrderAttempt
                ?.takeIf { it.fingerprint == requestFingerprint }
                ?: OrderAttempt(
                    idempotencyKey = UUID.randomUUID().toString(),
                    fingerprint = requestFingerprint
                ).also { currentOrderAttempt = it }

            val jsonBody = json.toRequestBody("application/json".toMediaType())
            val textType = "text/plain".toMediaType()

            // The proof is attached only for methods that require it. The copy runs on
            // Dispatchers.IO and hands the temporary file out through the callback, so finally can
            // delete it even if the request later fails.
            val paymentProofPart = if (payment.requiresProof) {
                paymentProofUri?.let { uri ->
                    withContext(Dispatchers.IO) {
                        proofPart(uri) { temporaryPaymentProof = it }
                    }
                }
            } else {
                null
            }

            // Coordinates are sent with toString, the same text used in the fingerprint; for
            // example, 10.5 is sent as "10.5".
            val response = RetrofitClient.apiService.placeOrder(
                idempotencyKey = attempt.idempotencyKey,
                items = jsonBody,
                municipality = municipality.toRequestBody(textType),
                barangay = barangay.toRequestBody(textType),
                purok = purok.toRequestBody(textType),
                latitude = lat.toString().toRequestBody(textType),
                longitude = lng.toString().toRequestBody(textType),
                paymentMethod = payment.code.toRequestBody(textType),
                paymentProof = paymentProofPart
            )

            // A 401 ends the session and leaves the cart and the stored attempt untouched.
            if (response.code() == 401) {
                SessionManager.end(
                    this@CheckoutActivity,
                    getString(R.string.msg_session_expired)
                )
            } else if (response.isSuccessful && response.body() != null) {
                val createdOrder = response.body()!!
                // Only the product IDs sent in this order are removed from the local cart; any
                // other entries stay.
                val orderedProductIds = lines.map { it.productId }.toSet()

                cartRepository.removeItems(orderedProductIds)

                Toast.makeText(
                    this@CheckoutActivity,
                    getString(R.string.msg_order_placed, createdOrder.id),
                    Toast.LENGTH_LONG
                ).show()

                // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing OrderDetailActivity
                // in the task are closed; this screen then finishes either way.
                startActivity(
                    Intent(this@CheckoutActivity, OrderDetailActivity::class.java)
                        .putExtra("ORDER_ID", createdOrder.id)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                finish()
            } else {
                // currentOrderAttempt is kept after an error, so an unchanged retry resends the
                // same key.
                val fallback = getString(R.string.msg_order_submit_error)
                Toast.makeText(
                    this@CheckoutActivity,
                    ApiErrorParser.message(response, fallback),
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            // Any exception, including an unreadable proof image, shows the generic connection
            // message, and the attempt is kept for a retry.
            Toast.makeText(
                this@CheckoutActivity,
                R.string.msg_connection_error,
                Toast.LENGTH_LONG
            ).show()
        } finally {
            // NonCancellable: the copy is deleted even when the screen is left mid-upload.
            withContext(NonCancellable + Dispatchers.IO) {
                deleteTemporaryProof(temporaryPaymentProof)
            }
            setSubmitting(false)
        }
    }

    /**
     * Reports the file through the callback before returning the part, so the caller already holds
     * the path if anything after this throws.
     */
    private suspend fun proofPart(
        uri: Uri,
        onTemporaryProof: (File) -> Unit
    ): MultipartBody.Part {
        val proof = createProofPart(uri)
        // Remember the temporary file so it can be deleted later.
        onTemporaryProof(proof.second)
        return proof.first
    }

    /**
     * Copies the picked image into a uniquely named temp file in cacheDir and uploads it under the
     * form field "payment_proof". The extension is .png only for image/png and .jpg otherwise, and
     * an unknown type is treated as image/jpeg for both the extension and the media type.
     */
    private fun createProofPart(uri: Uri): Pair<MultipartBody.Part, File> {
        val mimeType = contentResolver.getType(uri) ?: "image/jpeg"
        val extension = if (mimeType.equals("image/png", ignoreCase = true)) ".png" else ".jpg"
        val file = File.createTempFile("payment-proof-", extension, cacheDir)
        // openInputStream returning null fails the submit, which then shows the connection error.
        // The file is deleted first, since the caller only learns of it from the returned pair.
        try {
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            } ?: throw IllegalArgumentException("Unable to read selected image.")
        } catch (e: Exception) {
            file.delete()
            throw e
        }
        val body = file.asRequestBody(mimeType.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData("payment_proof", file.name, body) to file
    }

    /**
     * Clears only the TextInputLayout errors; the pin Toast leaves nothing to clear.
     */
    private fun clearFieldErrors() {
        binding.tilMunicipality.error = null
        binding.tilBarangay.error = null
        binding.tilPurok.error = null
        binding.tilLatitude.error = null
        binding.tilLongitude.error = null
        binding.tilPaymentMethod.error = null
    }

    /**
     * Hides the content and the bottom bar, so Place Order cannot be tapped without a loaded
     * quote; the retry button sits in the error state.
     */
    private fun showLoadError(message: String) {
        binding.progressCheckout.visibility = View.GONE
        binding.checkoutContent.visibility = View.GONE
        binding.checkoutBottomBar.visibility = View.GONE
        binding.checkoutErrorState.visibility = View.VISIBLE
        binding.tvCheckoutError.text = message
    }

    /**
     * While loading, content is INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private fun setInitialLoading(loading: Boolean) {
        binding.progressCheckout.visibility = if (loading) View.VISIBLE else View.GONE
        binding.checkoutContent.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        binding.checkoutBottomBar.visibility = if (loading) View.GONE else View.VISIBLE
        binding.checkoutErrorState.visibility = View.GONE
    }

    /**
     * Called with true before launch and with false in finally, so every submit path re-enables
     * the button.
     */
    private fun setSubmitting(submitting: Boolean) {
        binding.progressSubmitOrder.visibility = if (submitting) View.VISIBLE else View.GONE
        binding.btnPlaceOrder.isEnabled = !submitting
        binding.btnPlaceOrder.text = getString(
            if (submitting) R.string.action_placing_order else R.string.action_place_order
        )
    }

    /**
     * Pairs a UUID key with the fingerprint of the request it was created for.
     */
    private data class OrderAttempt(
        val idempotencyKey: String,
        val fingerprint: String
    )

    companion object {
        /**
         * Bundle keys used to restore currentOrderAttempt across recreation.
         */
        private const val STATE_IDEMPOTENCY_KEY = "checkout_idempotency_key"
        private const val STATE_ATTEMPT_FINGERPRINT = "checkout_attempt_fingerprint"
        /**
         * The only proof types the picker accepts; createProofPart gives .png to the second and
         * .jpg otherwise.
         */
        private val SUPPORTED_PROOF_TYPES = setOf("image/jpeg", "image/png")
    }
}

// Requests the quote and the checkout config in parallel.
private suspend fun CoroutineScope.fetchCheckout(
    request: CheckoutQuoteRequest
): Pair<Response<CheckoutQuote>, Response<CheckoutConfig>> {
    // Both calls start before either is awaited, so they run concurrently, and the pair is always
    // returned as quote then config.
    val quoteCall = async { RetrofitClient.apiService.quoteCheckout(request) }
    val configCall = async { RetrofitClient.apiService.getCheckoutConfig() }
    return Pair(quoteCall.await(), configCall.await())
}

// Returns null when no temporary proof file was created.
private suspend fun deleteTemporaryProof(temporaryProof: File?) =
    temporaryProof?.delete()
