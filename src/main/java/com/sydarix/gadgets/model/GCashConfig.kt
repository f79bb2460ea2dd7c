/*
 * Holds nullable name, number and QR URL, read from JSON qr_url.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class GCashConfig(val name: String?, val number: String?,
    @SerializedName("qr_url") val qrUrl: String?)
