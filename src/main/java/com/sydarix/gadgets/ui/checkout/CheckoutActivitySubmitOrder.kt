package com.sydarix.gadgets.ui.checkout

import android.content.Intent
import android.widget.Toast
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.ApiErrorParser
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.SessionManager
import com.sydarix.gadgets.model.CartLineRequest
import com.sydarix.gadgets.model.CheckoutQuote
import com.sydarix.gadgets.model.PaymentMethodOption
import com.sydarix.gadgets.ui.orders.OrderDetailActivity
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun CheckoutActivity.submitOrder(
    quote: CheckoutQuote,
    municipality: String,
    barangay: String,
    purok: String,
    lat: Double?,
    lng: Double?,
    payment: PaymentMethodOption
) {
    // Declared outside the try so the finally block can still delete a temporary proof file when
    // the upload or request throws.
    var temporaryPaymentProof: Any? = null
    try {
        val lines = quote.items.map { CartLineRequest(it.productId, it.quantity) }
        val json = Gson().toJson(lines)

        // Covers every submitted field and the proof URI, so changing any of them, even only the
        // proof, starts a new attempt with a fresh key.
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
            ?: CheckoutActivity.OrderAttempt(
                idempotencyKey = UUID.randomUUID().toString(),
                fingerprint = requestFingerprint
            ).also { currentOrderAttempt = it }

        val jsonBody = json.toRequestBody("application/json".toMediaType())
        val textType = "text/plain".toMediaType()

        val paymentProofPart = if (payment.requiresProof) {
            // If a proof is required but no URI is set, the part is null and the order goes out
            // without a proof.
            paymentProofUri?.let { uri ->
                withContext(Dispatchers.IO) {
                    createProofPart(uri) { temporaryPaymentProof = it }
                }
            }
        } else {
            null
        }

        // A null lat or lng is sent as the text "null".
        val response = RetrofitClient.apiService.placeOrder(
            idempotencyKey = attempt.idempotencyKey,
            cartItemsJson = jsonBody,
            municipality = municipality.toRequestBody(textType),
            barangay = barangay.toRequestBody(textType),
            purok = purok.toRequestBody(textType),
            latitude = lat.toString().toRequestBody(textType),
            longitude = lng.toString().toRequestBody(textType),
            paymentMethod = payment.code.toRequestBody(textType),
            paymentProof = paymentProofPart
        )

        // Checked before isSuccessful so an expired session ends the session instead of showing a
        // generic error.
        if (response.code() == 401) {
            SessionManager.end(
                this@submitOrder,
                getString(R.string.msg_session_expired)
            )
        } else if (response.isSuccessful && response.body() != null) {
            val createdOrder = response.body()!!
            // Only the quoted products leave the cart, so items outside this quote stay.
            val orderedProductIds = lines.map { it.productId }.toSet()

            cartRepository.removeItems(orderedProductIds)

            Toast.makeText(
                this@submitOrder,
                getString(R.string.msg_order_placed, createdOrder.id),
                Toast.LENGTH_LONG
            ).show()

            startActivity(
                Intent(this@submitOrder, OrderDetailActivity::class.java)
                    .putExtra("ORDER_ID", createdOrder.id)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()
        } else {
            val fallback = getString(R.string.msg_order_submit_error)
            Toast.makeText(
                this@submitOrder,
                ApiErrorParser.message(response, fallback),
                Toast.LENGTH_LONG
            ).show()
        }
    } catch (e: Exception) {
        // The attempt is kept here, so a retry with unchanged content reuses the same key.
        Toast.makeText(
            this@submitOrder,
            R.string.msg_connection_error,
            Toast.LENGTH_LONG
        ).show()
    } finally {
        withContext(Dispatchers.IO) {
            deleteTemporaryProof(temporaryPaymentProof)
        }
        // Runs on every path, including failures, so the submit control is re-enabled.
        setSubmitting(false)
    }
}
