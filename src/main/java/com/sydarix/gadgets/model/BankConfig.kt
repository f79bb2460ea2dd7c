/*
 * Holds three nullable strings; Gson maps accountName and accountNumber to the account_name and
 * account_number keys.
 */
package com.sydarix.gadgets.model

import com.google.gson.annotations.SerializedName

data class BankConfig(
    val name: String?,
    @SerializedName("account_name") val accountName: String?,
    @SerializedName("account_number") val accountNumber: String?,
)
