package com.sydarix.gadgets.model

/**
 * The rider's last reported position and note. Each field is null until the store sets it.
 */
data class TrackingInfo(val lat: Double?, val lng: Double?, val note: String?)
