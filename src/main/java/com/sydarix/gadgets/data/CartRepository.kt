package com.sydarix.gadgets.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The top-level delegate keeps one DataStore instance per file, which DataStore requires.
 */
private val Context.cartDataStore: DataStore<Preferences> by preferencesDataStore(name = "cart_prefs")
