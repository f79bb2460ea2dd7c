/*
 * Tests the cart and session stores through their public calls: cart quantities capped by stock, a
 * damaged cart, how a checkout quote rewrites lines, and the saved token and user. Some tests seed
 * the cart by writing Gson JSON straight into its preferences store and then read it back through
 * CartRepository, so the raw key and CartItem's JSON form must match what the repository reads.
 */
package com.sydarix.gadgets.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sydarix.gadgets.model.CartItem
import com.sydarix.gadgets.model.CheckoutQuoteItem
import com.sydarix.gadgets.model.Product
import com.sydarix.gadgets.model.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cart = CartRepository(app)
    private val phone = Product(1, "Phone", null, 100.0, 5, 1, "Phones", null)

    /**
     * Both stores are emptied before every test, so no test sees cart lines or a session that
     * another test left.
     */
    @Before
    fun clear() = runBlocking { cart.clear(); UserPreferences(app).clear() }

    /** Writes raw JSON under the cart's key, as an older or damaged store would hold it. */
    @Suppress("UNCHECKED_CAST")
    private fun storeRaw(json: String) = runBlocking {
        // Reflection takes the first method of CartRepositoryKt whose name ends with
        // getCartDataStore, makes it accessible and calls it with a null receiver and the Context;
        // a key other than the one the repository reads would leave the seeded JSON unseen.
        val getter = Class.forName("com.sydarix.gadgets.data.CartRepositoryKt").declaredMethods
            .first { it.name.endsWith("getCartDataStore") }.apply { isAccessible = true }
        (getter.invoke(null, app as Context) as DataStore<Preferences>)
            .edit { it[stringPreferencesKey("cart_items")] = json }
    }

    /**
     * Each line is priced at ten times its id, so line(3, 1, 3) is P3 at 30.0, with one held and
     * three in stock.
     */
    private fun line(id: Int, quantity: Int, stock: Int) = CartItem(id, "P$id", 10.0 * id, null, quantity, stock)

    @Test
    fun addAddsToHeldQuantityCapsAtStockAndRefusesSoldOut() = runBlocking {
        assertEquals(CartMutationResult(quantity = 3), cart.add(phone, 3))
        // 3 held plus 4 asked would be 7, so the quantity is capped at the stock of 5 and the
        // limit is flagged.
        assertEquals(CartMutationResult(quantity = 5, reachedStockLimit = true), cart.add(phone, 4))
        // A product with zero stock is refused and adds no line, as the final list shows.
        assertEquals(CartMutationResult(quantity = 0, unavailable = true), cart.add(phone.copy(id = 2, stock = 0), 1))
        assertEquals(listOf(CartItem(1, "Phone", 100.0, null, 5, 5)), cart.getItems())
    }

    @Test
    fun setQuantityRemovesCapsAndDropsSoldOutLinesAndCorruptCartReadsEmpty() = runBlocking {
        // Truncated JSON must read as an empty cart, not as an error.
        storeRaw("[{\"product_id\":1,")
        assertEquals(emptyList<CartItem>(), cart.items.first())
        storeRaw(com.google.gson.Gson().toJson(listOf(line(1, 2, 5), line(2, 1, 0), line(3, 1, 3))))
        assertEquals(CartMutationResult(quantity = 5, reachedStockLimit = true), cart.setQuantity(1, 9))
        // The second line has zero stock, so it is dropped and reported unavailable whatever
        // quantity is asked.
        assertEquals(CartMutationResult(quantity = 0, unavailable = true), cart.setQuantity(2, 1))
        assertEquals(CartMutationResult(quantity = 0), cart.setQuantity(3, 0))
        assertEquals(listOf(line(1, 5, 5)), cart.getItems())
    }

    @Test
    fun applyQuoteUpdatesQuotedLinesDropsUnavailableAndKeepsOthers() = runBlocking {
        storeRaw(com.google.gson.Gson().toJson(listOf(line(1, 4, 9), line(2, 1, 3), line(3, 2, 2), line(4, 1, 1))))
        // The first quote line cuts the held 4 to its stock of 3 and brings a new name, price and
        // image. The second has zero stock and the third has zero quantity, so both lines go. The
        // fourth item is not quoted and stays unchanged.
        cart.applyQuote(listOf(
            CheckoutQuoteItem(1, "Phone X", "http://img/1", 3, 95.0, 285.0, 3),
            CheckoutQuoteItem(2, "P2", null, 1, 20.0, 20.0, 0),
            CheckoutQuoteItem(3, "P3", null, 0, 30.0, 0.0, 2),
        ))
        assertEquals(listOf(CartItem(1, "Phone X", 95.0, "http://img/1", 3, 3), line(4, 1, 1)), cart.getItems())
    }

    @Test
    fun userStoreSavesUpdatesAndClearsTheSession() = runBlocking {
        val store = UserPreferences(app)
        val user = User("customer", "Juan Dela Cruz", "juan@example.com", null, null, "customer")
        store.saveAuth("tok", user)
        assertEquals("tok", store.authToken.first())
        assertEquals(user, store.user.first())
        store.updateUser(user.copy(fullName = "Maria Santos"))
        assertEquals("tok", store.authToken.first())
        assertEquals("Maria Santos", store.user.first()?.fullName)
        store.clear()
        assertNull(store.authToken.first())
        assertNull(store.user.first())
    }
}
