package com.sydarix.gadgets.ui.checkout

import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.model.CheckoutConfig
import com.sydarix.gadgets.model.CheckoutQuote
import com.sydarix.gadgets.model.CheckoutQuoteRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import retrofit2.Response

// Requests the quote and the checkout config in parallel.
private suspend fun CoroutineScope.fetchCheckout(
    request: CheckoutQuoteRequest
): Pair<Response<CheckoutQuote>, Response<CheckoutConfig>> {
    val quoteCall = async { RetrofitClient.apiService.quoteCheckout(request) }
    val configCall = async { RetrofitClient.apiService.getCheckoutConfig() }
    // Both calls start before either await, so waiting on the quote first does not delay the
    // config. A failure in either call is rethrown here.
    return Pair(quoteCall.await(), configCall.await())
}
