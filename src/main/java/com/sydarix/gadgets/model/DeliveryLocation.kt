/*
 * Carries latitude and longitude, each of which may be null.
 */
package com.sydarix.gadgets.model

data class DeliveryLocation(val lat: Double?, val lng: Double?)
