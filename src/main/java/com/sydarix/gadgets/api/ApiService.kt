/*
 * Declares the app's HTTP endpoints as Retrofit suspend functions that return the raw Response, so
 * callers check the status themselves and can pass a failure to ApiErrorParser.message. Paths are
 * relative to the base URL that RetrofitClient builds, and the bearer token comes from its
 * interceptor rather than from parameters here. Most bodies are string maps that Gson sends as
 * flat JSON objects, while registration and checkout go out as multipart forms. Sign-up and
 * password recovery each span several calls, linked by an OtpChallenge return that comes first.
 */
package com.sydarix.gadgets.api

import com.sydarix.gadgets.model.AuthResponse
import com.sydarix.gadgets.model.Category
import com.sydarix.gadgets.model.ChatbotReply
import com.sydarix.gadgets.model.CheckoutConfig
import com.sydarix.gadgets.model.CheckoutQuote
import com.sydarix.gadgets.model.CheckoutQuoteRequest
import com.sydarix.gadgets.model.Faq
import com.sydarix.gadgets.model.MessageResponse
import com.sydarix.gadgets.model.NotificationPreferencesResponse
import com.sydarix.gadgets.model.Order
import com.sydarix.gadgets.model.OtpChallenge
import com.sydarix.gadgets.model.PasswordResetTicket
import com.sydarix.gadgets.model.Product
import com.sydarix.gadgets.model.ProfileResponse
import com.sydarix.gadgets.model.SupportMessage
import com.sydarix.gadgets.model.SupportStatus
import com.sydarix.gadgets.model.User
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    /**
     * Retrofit leaves a null query parameter out of the URL, so with no arguments the request is
     * just products. Passing only categoryId = 3 gives products?category_id=3.
     */
    @GET("products")
    suspend fun getProducts(
        @Query("search") search: String? = null,
        @Query("category_id") categoryId: Int? = null
    ): Response<List<Product>>

    /**
     * The id fills the path, so 42 requests products/42.
     */
    @GET("products/{id}")
    suspend fun getProductDetail(@Path("id") productId: Int): Response<Product>

    @GET("categories")
    suspend fun getCategories(): Response<List<Category>>

    @GET("faqs")
    suspend fun getFaqs(): Response<List<Faq>>

    @GET("checkout/config")
    suspend fun getCheckoutConfig(): Response<CheckoutConfig>

    /**
     * The Gson converter registered in RetrofitClient serializes the request object to JSON.
     */
    @POST("checkout/quote")
    suspend fun quoteCheckout(@Body request: CheckoutQuoteRequest): Response<CheckoutQuote>

    @POST("register-device")
    suspend fun registerDevice(@Body body: Map<String, String>): Response<Map<String, String>>

    /**
     * Map keys go out as JSON field names exactly as given, so callers must use the names the
     * server expects.
     */
    @POST("login")
    suspend fun login(@Body request: Map<String, String>): Response<AuthResponse>

    // Registration is sent as multipart so the valid ID image can be uploaded with the form fields.
    @Multipart
    @POST("register/start")
    suspend fun startRegistration(
        @Part("username") username: RequestBody,
        @Part("full_name") fullName: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone") phone: RequestBody,
        @Part("address") address: RequestBody,
        @Part("terms") terms: RequestBody,
        @Part("password") password: RequestBody,
        @Part("password_confirmation") passwordConfirmation: RequestBody,
        @Part validId: MultipartBody.Part
    ): Response<OtpChallenge>

    /**
     * Answers the OtpChallenge from register/start with the same AuthResponse type that login and
     * googleSignIn return.
     */
    @POST("register/verify")
    suspend fun verifyRegistration(@Body request: Map<String, String>): Response<AuthResponse>

    @POST("register/resend")
    suspend fun resendRegistrationOtp(@Body request: Map<String, String>): Response<OtpChallenge>

    @POST("auth/google")
    suspend fun googleSignIn(@Body request: Map<String, String>): Response<AuthResponse>

    /**
     * This is the first of three recovery calls: forgot yields an OtpChallenge, verify yields a
     * PasswordResetTicket, and reset yields only a MessageResponse.
     */
    @POST("password/forgot")
    suspend fun forgotPassword(@Body request: Map<String, String>): Response<OtpChallenge>

    @POST("password/verify")
    suspend fun verifyPasswordOtp(@Body request: Map<String, String>): Response<PasswordResetTicket>

    @POST("password/reset")
    suspend fun resetPassword(@Body request: Map<String, String>): Response<MessageResponse>

    @PUT("user/password")
    suspend fun updatePassword(@Body request: Map<String, String>): Response<MessageResponse>

    @GET("user/notifications")
    suspend fun getNotificationPreferences(): Response<NotificationPreferencesResponse>

    /**
     * Boolean values serialize as JSON true or false. The reply has the same type as the GET, so
     * it can be handled like a fresh read.
     */
    @PUT("user/notifications")
    suspend fun updateNotificationPreferences(
        @Body request: Map<String, Boolean>
    ): Response<NotificationPreferencesResponse>

    /**
     * Sends no body, so the only credential is the Authorization header that RetrofitClient adds
     * while a token is set.
     */
    @POST("logout")
    suspend fun logout(): Response<Map<String, String>>

    @GET("user")
    suspend fun getProfile(): Response<User>

    /**
     * The update reply is a ProfileResponse, unlike getProfile, which decodes a bare User.
     */
    @PATCH("user")
    suspend fun updateProfile(@Body request: Map<String, String>): Response<ProfileResponse>

    @GET("orders")
    suspend fun getOrders(): Response<List<Order>>

    /**
     * Uses the same path pattern as product detail, so 7 requests orders/7.
     */
    @GET("orders/{id}")
    suspend fun getOrderDetail(@Path("id") orderId: Int): Response<Order>

    // Checkout fields are sent as separate multipart form fields; the payment proof is optional.
    @Multipart
    @POST("orders")
    suspend fun placeOrder(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Part("items") items: RequestBody,
        @Part("municipality") municipality: RequestBody,
        @Part("barangay") barangay: RequestBody,
        @Part("purok") purok: RequestBody,
        @Part("latitude") latitude: RequestBody,
        @Part("longitude") longitude: RequestBody,
        @Part("payment_method") paymentMethod: RequestBody,
        @Part paymentProof: MultipartBody.Part? = null
    ): Response<Order>

    @GET("support/status")
    suspend fun getSupportStatus(): Response<SupportStatus>

    /**
     * Starting, polling and ending a live chat all decode a SupportStatus.
     */
    @POST("support/start")
    suspend fun startLiveChat(): Response<SupportStatus>

    @GET("support/messages")
    suspend fun getSupportMessages(): Response<List<SupportMessage>>

    @POST("chatbot")
    suspend fun askChatbot(@Body request: Map<String, String>): Response<ChatbotReply>

    /**
     * Replies with one SupportMessage rather than the list that getSupportMessages returns.
     */
    @POST("support/messages")
    suspend fun sendSupportMessage(@Body request: Map<String, String>): Response<SupportMessage>

    @POST("support/end")
    suspend fun endLiveChat(): Response<SupportStatus>
}
