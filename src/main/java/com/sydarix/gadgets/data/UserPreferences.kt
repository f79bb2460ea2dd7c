/*
 * Keeps the signed-in session in one Preferences DataStore file and exposes it as flows. saveAuth
 * writes the token and the user JSON in a single edit, updateUser replaces only the user JSON, and
 * clear empties the file. Collectors of authToken and user get a new value each time the store
 * changes.
 */
package com.sydarix.gadgets.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.sydarix.gadgets.model.User
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Declared at top level so every UserPreferences instance shares one DataStore for user_prefs,
 * because a process may not open two DataStores on the same file.
 */
private val Context.userDataStore: DataStore<Preferences> by preferencesDataStore(name = "user_prefs")

/**
 * The signed-in session: the bearer token and the cached profile, the user as Gson JSON.
 */
class UserPreferences(context: Context) {
    private val appContext = context.applicationContext
    private val gson = Gson()

    val authToken: Flow<String?> = appContext.userDataStore.data.map { it[KEY_TOKEN] }

    val user: Flow<User?> = appContext.userDataStore.data.map { preferences ->
        preferences[KEY_USER]?.let { json ->
            try {
                // Stored JSON that Gson cannot parse makes the user flow emit null instead of
                // failing.
                gson.fromJson(json, User::class.java)
            } catch (_: Exception) {
                null
            }
        }
    }

    suspend fun saveAuth(token: String, user: User) {
        appContext.userDataStore.edit { preferences ->
            preferences[KEY_TOKEN] = token
            preferences[KEY_USER] = gson.toJson(user)
        }
    }

    suspend fun updateUser(user: User) {
        appContext.userDataStore.edit { preferences -> preferences[KEY_USER] = gson.toJson(user) }
    }

    suspend fun clear() {
        // Removes the token and the user together, along with any other key in user_prefs.
        appContext.userDataStore.edit { preferences -> preferences.clear() }
    }

    companion object {
        private val KEY_TOKEN = stringPreferencesKey("auth_token")
        private val KEY_USER = stringPreferencesKey("user")
    }
}
