/*
 * Stores the shopping cart as one JSON list of CartItem under a single preferences key and exposes
 * it as a Flow. Each change runs inside a DataStore edit that decodes the current list, changes it
 * and writes the whole list back, so it always starts from the latest stored value. Decoding skips
 * unreadable JSON and entries whose productId or quantity is not positive. Stock checks report
 * their outcome through CartMutationResult, and applyQuote overwrites cart fields with quoted
 * values.
 */
package com.sydarix.gadgets.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.sydarix.gadgets.model.CartItem
import com.sydarix.gadgets.model.CheckoutQuoteItem
import com.sydarix.gadgets.model.Product
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate yields a single DataStore for the cart_prefs file, which every repository reaches
 * through the application context.
 */
private val Context.cartDataStore: DataStore<Preferences> by preferencesDataStore(name = "cart_prefs")

class CartRepository(context: Context) {
    private val appContext = context.applicationContext
    private val gson = Gson()
    // Gson needs the full generic type to build a List<CartItem> instead of a list of raw maps.
    private val listType = object : TypeToken<List<CartItem>>() {}.type

    // Emits a freshly decoded cart on every store change, and a missing key yields an empty list.
    val items: Flow<List<CartItem>> = appContext.cartDataStore.data
        .catch { error ->
            // Recover from an unreadable store by starting from an
            // empty cart. Non-I/O failures should still surface normally.
            if (error is IOException) {
                emit(emptyPreferences())
            } else {
                throw error
            }
        }
        .map { preferences -> decode(preferences[KEY_ITEMS]) }

    // Takes one snapshot of the current cart instead of observing later changes.
    suspend fun getItems(): List<CartItem> = items.first()

    suspend fun add(product: Product, requestedQuantity: Int): CartMutationResult {
        // An out-of-stock product is rejected before the store is opened, so nothing is written.
        if (product.stock <= 0) {
            return CartMutationResult(quantity = 0, unavailable = true)
        }

        // This is set inside the edit lambda, which finishes before edit returns.
        var result = CartMutationResult(quantity = 0)
        appContext.cartDataStore.edit { preferences ->
            val cart = decode(preferences[KEY_ITEMS]).toMutableList()
            val index = cart.indexOfFirst { it.productId == product.id }
            val oldQuantity = cart.getOrNull(index)?.quantity ?: 0
            // The request counts as at least 1 and adds to what is already in the cart, then stock
            // caps it. For example, with 3 held, a request of 4 and stock 5, desired is 7, the
            // quantity becomes 5 and reachedStockLimit is true.
            val desired = requestedQuantity.coerceAtLeast(1) + oldQuantity
            val newQuantity = desired.coerceAtMost(product.stock)
            val updated = CartItem(
                productId = product.id,
                name = product.name,
                price = product.price,
                imageUrl = product.imageUrl,
                quantity = newQuantity,
                stock = product.stock
            )

            // An existing line keeps its position but takes the product's current name, price,
            // image and stock. A new product is appended at the end.
            if (index >= 0) cart[index] = updated else cart += updated
            preferences[KEY_ITEMS] = gson.toJson(cart)
            // The flag compares desired, not the request, so an add that fits alone but overflows
            // with the quantity already held is still flagged.
            result = CartMutationResult(quantity = newQuantity, reachedStockLimit = desired > product.stock)
        }
        return result
    }

    // Sets an absolute quantity, unlike add, and checks it against the stock saved on the stored
    // item.
    suspend fun setQuantity(productId: Int, requestedQuantity: Int): CartMutationResult {
        var result = CartMutationResult(quantity = 0)
        appContext.cartDataStore.edit { preferences ->
            val cart = decode(preferences[KEY_ITEMS]).toMutableList()
            val index = cart.indexOfFirst { it.productId == productId }
            // An unknown product leaves the store unwritten and returns quantity 0 without
            // unavailable.
            if (index < 0) return@edit

            val item = cart[index]
            // A zero or negative request removes the line and returns quantity 0 with neither flag
            // set.
            if (requestedQuantity <= 0) {
                cart.removeAt(index)
            } else if (item.stock <= 0) {
                cart.removeAt(index)
                result = CartMutationResult(quantity = 0, unavailable = true)
            } else {
                // With stock 5, a request of 8 stores 5 and sets reachedStockLimit, while a
                // request of 5 stores 5 without it.
                val newQuantity = requestedQuantity.coerceAtMost(item.stock)
                cart[index] = item.copy(quantity = newQuantity)
                result = CartMutationResult(
                    quantity = newQuantity,
                    reachedStockLimit = requestedQuantity > item.stock
                )
            }
            // Every branch that gets this far writes the list back, so both removals and updates
            // are saved.
            preferences[KEY_ITEMS] = gson.toJson(cart)
        }
        return result
    }

    // The list is written back even when nothing matched, and every entry with this id is dropped.
    suspend fun remove(productId: Int) {
        appContext.cartDataStore.edit { preferences ->
            val cart = decode(preferences[KEY_ITEMS]).filterNot { it.productId == productId }
            preferences[KEY_ITEMS] = gson.toJson(cart)
        }
    }

    suspend fun removeItems(productIds: Set<Int>) {
        // An empty set returns early without opening an edit.
        if (productIds.isEmpty()) return
        appContext.cartDataStore.edit { preferences ->
            val cart = decode(preferences[KEY_ITEMS]).filterNot { it.productId in productIds }
            preferences[KEY_ITEMS] = gson.toJson(cart)
        }
    }

    suspend fun clear() {
        // Removing the key leaves no stored list, and decode reads a missing key as an empty cart.
        appContext.cartDataStore.edit { preferences -> preferences.remove(KEY_ITEMS) }
    }

    // Items absent from the quote stay unchanged. Quoted items with zero quantity or stock are
    // dropped, and the rest take the quoted name, price, image, quantity and stock.
    suspend fun applyQuote(quotedItems: List<CheckoutQuoteItem>) {
        // If the quote lists a productId twice, associateBy keeps the last entry.
        val quotedById = quotedItems.associateBy { it.productId }
        appContext.cartDataStore.edit { preferences ->
            val updated = decode(preferences[KEY_ITEMS]).mapNotNull { current ->
                val quoted = quotedById[current.productId] ?: return@mapNotNull current
                if (quoted.quantity <= 0 || quoted.stock <= 0) {
                    null
                } else {
                    current.copy(
                        name = quoted.name,
                        price = quoted.unitPrice,
                        imageUrl = quoted.imageUrl,
                        quantity = quoted.quantity,
                        stock = quoted.stock
                    )
                }
            }
            preferences[KEY_ITEMS] = gson.toJson(updated)
        }
    }

    private fun decode(json: String?): List<CartItem> {
        // Null or blank input, a JSON null and any parse exception all produce an empty list.
        if (json.isNullOrBlank()) return emptyList()
        return try {
            gson.fromJson<List<CartItem>>(json, listType)
                ?.filter { it.productId > 0 && it.quantity > 0 }
                .orEmpty()
        } catch (_: Exception) {
            emptyList()
        }
    }

    companion object {
        /**
         * This single key holds the whole cart as one JSON string.
         */
        private val KEY_ITEMS = stringPreferencesKey("cart_items")
    }
}
