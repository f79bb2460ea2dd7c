/*
 * Robolectric tests use the cart screen's buttons on a cart stored through CartRepository and
 * check the visible total, the messages and the stored items afterwards. `startCart` seeds two
 * lines and waits for the combined total before returning. `tap` finds a row by product name and
 * presses one of its buttons, and `shows` waits until the given texts are all visible. Stored
 * items are read back from a fresh CartRepository, so the tests check what was persisted, not just
 * what the list shows.
 */
package com.sydarix.gadgets.cart

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.sydarix.gadgets.Host
import com.sydarix.gadgets.R
import com.sydarix.gadgets.data.CartRepository
import com.sydarix.gadgets.model.Product
import com.sydarix.gadgets.ui.cart.CartActivity
import com.sydarix.gadgets.ui.home.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's height, so the cart lists both lines
class CartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * No routes are given, so every request this test makes gets whatever the stub sends for
     * unknown routes.
     */
    private val server = Host.backend(mutableMapOf())

    @After
    fun tearDown() = server.shutdown()

    /**
     * Seeds the store before the screen starts, then waits for the total: 2 × ₱100 + 1 × ₱50 =
     * ₱250.00.
     */
    private fun startCart(): Activity {
        runBlocking {
            val cart = CartRepository(app)
            // The phone goes in at quantity 2, which the plus test below shows is already its
            // stock limit.
            cart.add(Product(1, "Redmi Note 13", null, 100.0, 2, 1, "Phones", null), 2)
            cart.add(Product(2, "Power Bank", null, 50.0, 5, 2, "Accessories", null), 1)
        }
        return Host.start(Intent(app, CartActivity::class.java)).also { cart ->
            Host.idleUntil { "₱250.00" in Host.visibleTexts(cart.window.decorView) }
        }
    }

    /**
     * Searches only the rows the RecyclerView has attached. That is why the class asks for a
     * phone-sized screen: both rows must be laid out.
     */
    private fun tap(cart: Activity, name: String, button: Int) {
        val list = cart.findViewById<RecyclerView>(R.id.rv_cart)
        (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.tv_cart_product_name).text == name }
            .findViewById<View>(button).performClick()
    }

    /**
     * Waits until every given text is visible at the same time, not one after another.
     */
    private fun shows(cart: Activity, vararg texts: String) =
        Host.idleUntil { Host.visibleTexts(cart.window.decorView).containsAll(texts.toList()) }

    @Test
    fun plusMinusAndRemoveFollowStockAndTotal() {
        val cart = startCart()
        // Plus past stock shows the message and leaves the total at ₱250.00.
        tap(cart, "Redmi Note 13", R.id.btn_cart_increase)
        shows(cart, "No more stock available for this item", "₱250.00")
        // Going down to one phone gives 1 × ₱100 + ₱50 = ₱150.00.
        tap(cart, "Redmi Note 13", R.id.btn_cart_decrease)
        shows(cart, "₱150.00")
        // Minus at quantity 1 removes the line instead of keeping it at zero, leaving the total at
        // ₱100.00.
        tap(cart, "Power Bank", R.id.btn_cart_decrease)
        Host.idleUntil { "Power Bank" !in Host.visibleTexts(cart.window.decorView) }
        shows(cart, "₱100.00")
        // Remove deletes the line whatever its quantity; with it gone, the empty state shows and
        // the store is empty.
        tap(cart, "Redmi Note 13", R.id.btn_cart_remove)
        shows(cart, "Redmi Note 13 removed from cart")
        Host.idleUntil { cart.findViewById<View>(R.id.cart_empty_state).isShown }
        assertEquals(emptyList<Any>(), runBlocking { CartRepository(app).getItems() })
    }

    @Test
    fun clearAsksThenEmptiesAndBrowseGoesToTheShop() {
        val cart = startCart()
        cart.findViewById<View>(R.id.btn_clear_cart).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button keeps both lines in the store.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(2, runBlocking { CartRepository(app).getItems() }.size)
        cart.findViewById<View>(R.id.btn_clear_cart).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idleUntil { cart.findViewById<View>(R.id.cart_empty_state).isShown }
        assertEquals(emptyList<Any>(), runBlocking { CartRepository(app).getItems() })
        // Browse from the empty cart opens HomeActivity.
        cart.findViewById<View>(R.id.btn_browse_products).performClick()
        assertEquals(HomeActivity::class.java.name, Host.nextStarted()?.component?.className)
    }
}
