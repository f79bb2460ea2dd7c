/*
 * Shows the cart as a list with a running total and lets the user change quantities, remove items,
 * clear the cart or go to checkout. The screen redraws only when the repository's items flow emits
 * a new list. The increment, decrement, remove and clear actions each call a suspend function in a
 * coroutine on the activity's lifecycle scope and do not redraw anything themselves. The latest
 * emitted list is kept in currentItems so the checkout and clear buttons can check for an empty
 * cart.
 */
package com.sydarix.gadgets.ui.cart

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.sydarix.gadgets.R
import com.sydarix.gadgets.data.CartRepository
import com.sydarix.gadgets.databinding.ActivityCartBinding
import com.sydarix.gadgets.model.CartItem
import com.sydarix.gadgets.ui.checkout.CheckoutActivity
import com.sydarix.gadgets.ui.navigation.BottomNavigationController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class CartActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCartBinding
    private lateinit var cartRepository: CartRepository
    private lateinit var cartAdapter: CartAdapter
    /**
     * The list from the most recent renderCart call; it stays empty until the flow first emits.
     */
    private var currentItems: List<CartItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        cartRepository = CartRepository(this)

        cartAdapter = CartAdapter(
            onIncrement = { updateQuantity(it, it.quantity + 1) },
            onDecrement = { updateQuantity(it, it.quantity - 1) },
            onRemove = { removeItem(it) }
        )

        binding.rvCart.layoutManager = LinearLayoutManager(this)
        binding.rvCart.adapter = cartAdapter

        BottomNavigationController.bind(this, binding.bottomNavigation, R.id.nav_cart)

        binding.btnClearCart.setOnClickListener { confirmClearCart() }
        binding.btnBrowseProducts.setOnClickListener {
            // Setting selectedItemId fires the bottom navigation's selection listener, just as a
            // tap on the Shop tab would.
            binding.bottomNavigation.selectedItemId = R.id.nav_shop
        }
        binding.btnCheckout.setOnClickListener {
            if (currentItems.isNotEmpty()) {
                startActivity(Intent(this, CheckoutActivity::class.java))
            }
        }

        // collectLatest drops a render that is still running when a newer list arrives, and the
        // collector stops when the lifecycle scope is cancelled.
        lifecycleScope.launch {
            cartRepository.items.collectLatest { items -> renderCart(items) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the Cart tab as selected again, for example when the user comes back after Browse
        // selected Shop.
        binding.bottomNavigation.selectedItemId = R.id.nav_cart
    }

    private fun renderCart(items: List<CartItem>) {
        currentItems = items
        cartAdapter.submitItems(items)

        val isEmpty = items.isEmpty()
        binding.rvCart.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.cartEmptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.cartSummary.visibility = if (isEmpty) View.GONE else View.VISIBLE
        // INVISIBLE keeps the button's layout space, so the header does not shift when the cart
        // empties.
        binding.btnClearCart.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE

        // For example, two items at 10 plus one at 5 give a total of 25.
        val total = items.sumOf { it.price * it.quantity }
        binding.tvCartTotal.text = getString(R.string.label_price, total)
    }

    private fun updateQuantity(item: CartItem, quantity: Int) {
        lifecycleScope.launch {
            val result = cartRepository.setQuantity(item.productId, quantity)
            // A snackbar shows only when the repository reports that the stock limit was reached.
            if (result.reachedStockLimit) {
                Snackbar.make(binding.root, R.string.msg_cart_stock_limit, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun removeItem(item: CartItem) {
        lifecycleScope.launch {
            cartRepository.remove(item.productId)
            // The snackbar shows after the remove call has returned.
            Snackbar.make(binding.root, getString(R.string.msg_cart_removed, item.name), Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun confirmClearCart() {
        if (currentItems.isEmpty()) return
        // The cart is cleared only when the user confirms; Cancel just closes the dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.dialog_clear_cart_title)
            .setMessage(R.string.dialog_clear_cart_message)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_clear) { _, _ ->
                lifecycleScope.launch { cartRepository.clear() }
            }
            .show()
    }

}
