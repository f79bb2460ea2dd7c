/*
 * Builds the single shared ApiService on one OkHttpClient. Its interceptors log in debug builds
 * and give each request a JSON Accept header, plus a bearer Authorization header when authToken is
 * set. The token is read on every request, so setting or clearing it affects later calls without
 * rebuilding anything. The service is created lazily on first access, and BASE_URL is checked at
 * that moment.
 */
package com.sydarix.gadgets.api

import com.sydarix.gadgets.BuildConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {
    var authToken: String? = null

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = if (BuildConfig.DEBUG) {
                HttpLoggingInterceptor.Level.BASIC
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
    }

    private val authInterceptor = Interceptor { chain ->
        val requestBuilder = chain.request().newBuilder()
        // A null token sends the request without any Authorization header.
        authToken?.let { token ->
            requestBuilder.header("Authorization", "Bearer $token")
        }
        // header() replaces any Accept value already on the request instead of adding a second
        // one.
        requestBuilder.header("Accept", "application/json")
        chain.proceed(requestBuilder.build())
    }

    // One shared OkHttpClient with 20-second timeouts that retries on connection failures.
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor(loggingInterceptor)
        .addInterceptor(authInterceptor)
        .build()

    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(validatedBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    private fun validatedBaseUrl(): String {
        val rawUrl = BuildConfig.BASE_URL.trim()
        // A failure throws IllegalArgumentException from the first apiService access.
        require(rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) {
            "BASE_URL must start with http:// or https://"
        }

        // Retrofit needs a base URL ending in a slash, so .../api becomes .../api/.
        return if (rawUrl.endsWith("/")) rawUrl else "$rawUrl/"
    }
}
