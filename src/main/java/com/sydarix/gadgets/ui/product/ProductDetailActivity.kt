/*
 * Shows one product fetched from the API by the id passed in the launching intent, and lets the
 * user add a chosen quantity of it to the local cart, optionally going straight to checkout.
 * onCreate checks the id, then loadProductDetails fetches the product and bindProduct fills the
 * views and wires the buttons. The quantity buttons and addToCart share selectedQuantity. A
 * missing id or any failed load shows a toast and closes the screen.
 */
package com.sydarix.gadgets.ui.product

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.load
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.CartRepository
import com.sydarix.gadgets.databinding.ActivityProductDetailBinding
import com.sydarix.gadgets.model.Product
import com.sydarix.gadgets.ui.checkout.CheckoutActivity
import kotlinx.coroutines.launch

class ProductDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProductDetailBinding
    private lateinit var cartRepository: CartRepository

    /**
     * getIntExtra returns -1 when the extra is absent, so -1 serves as the "no id" marker.
     */
    private var productId: Int = -1
    /**
     * Kept within 1 and the product's stock by the quantity controls. addToCart reads it when the
     * cart write runs.
     */
    private var selectedQuantity = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        cartRepository = CartRepository(this)

        productId = intent.getIntExtra("PRODUCT_ID", -1)

        // The return matters: finish() alone would let onCreate go on to wire the back button and
        // start the load.
        if (productId == -1) {
            Toast.makeText(this, "Invalid Product ID", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        binding.btnBack.setOnClickListener { finish() }

        loadProductDetails()
    }

    private fun loadProductDetails() {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getProductDetail(productId)
                // A successful status with a null body is handled like an HTTP error.
                if (response.isSuccessful && response.body() != null) {
                    bindProduct(response.body()!!)
                } else {
                    Toast.makeText(this@ProductDetailActivity, "Failed to load product details.", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } catch (_: Exception) {
                // Any exception from the request, such as a lost connection, gets the longer
                // connection message.
                Toast.makeText(this@ProductDetailActivity, R.string.msg_connection_error, Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    private fun bindProduct(product: Product) {
        binding.tvDetailName.text = product.name
        binding.tvDetailCategory.text = product.category ?: "GADGET"
        binding.tvDetailPrice.text = getString(R.string.label_price, product.price)
        // For stock of 0 or less, this text is replaced by "Out of Stock" below.
        binding.tvDetailStock.text = "In Stock (${product.stock})"
        binding.tvDetailDesc.text = product.description ?: "No description provided."

        // When out of stock, setupQuantityControls is never called, so the quantity buttons get no
        // listeners and selectedQuantity stays 1.
        if (product.stock <= 0) {
            binding.tvDetailStock.text = "Out of Stock"
            binding.tvDetailStock.setTextColor(getColor(R.color.error))
            binding.btnAddToCart.isEnabled = false
            binding.btnBuyNow.isEnabled = false
            binding.btnIncreaseQuantity.isEnabled = false
            binding.btnDecreaseQuantity.isEnabled = false
        } else {
            binding.tvDetailStock.setTextColor(getColor(R.color.success))
            binding.btnAddToCart.isEnabled = true
            binding.btnBuyNow.isEnabled = true
            setupQuantityControls(product)
        }

        binding.ivProductHero.load(product.imageUrl) {
            crossfade(true)
            placeholder(R.drawable.ic_placeholder)
            error(R.drawable.ic_placeholder)
        }

        // The listeners are attached even to disabled buttons and fire only once the buttons are
        // enabled.
        binding.btnAddToCart.setOnClickListener {
            addToCart(product, openCheckout = false)
        }

        binding.btnBuyNow.setOnClickListener {
            addToCart(product, openCheckout = true)
        }
    }

    private fun setupQuantityControls(product: Product) {
        // coerceIn needs a stock of at least 1, which the in-stock branch guarantees. For example,
        // with a stock of 3, a quantity of 5 becomes 3 and a quantity of 1 stays 1.
        selectedQuantity = selectedQuantity.coerceIn(1, product.stock)
        renderQuantity(product)

        binding.btnDecreaseQuantity.setOnClickListener {
            if (selectedQuantity > 1) {
                selectedQuantity--
                renderQuantity(product)
            }
        }

        binding.btnIncreaseQuantity.setOnClickListener {
            if (selectedQuantity < product.stock) {
                selectedQuantity++
                renderQuantity(product)
            }
        }
    }

    private fun renderQuantity(product: Product) {
        binding.tvSelectedQuantity.text = selectedQuantity.toString()
        // For example, with a stock of 3 and a quantity of 3, decrease is enabled and increase is
        // disabled.
        binding.btnDecreaseQuantity.isEnabled = selectedQuantity > 1
        binding.btnIncreaseQuantity.isEnabled = selectedQuantity < product.stock
    }

    private fun addToCart(product: Product, openCheckout: Boolean) {
        // Disabling both buttons before launching blocks a second add while the first write is
        // pending.
        setCartActionsEnabled(false)

        lifecycleScope.launch {
            try {
                val result = cartRepository.add(product, selectedQuantity)
                when {
                    // Returning here skips the checkout step below, though the finally block still
                    // runs.
                    result.unavailable -> {
                        Toast.makeText(this@ProductDetailActivity, R.string.msg_product_unavailable, Toast.LENGTH_SHORT).show()
                        return@launch
                    }
                    // Hitting the stock limit only warns the user and still falls through to open
                    // checkout when requested.
                    result.reachedStockLimit -> {
                        Toast.makeText(this@ProductDetailActivity, R.string.msg_cart_stock_limit, Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        Toast.makeText(
                            this@ProductDetailActivity,
                            getString(R.string.msg_added_to_cart, selectedQuantity, product.name),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                if (openCheckout) {
                    startActivity(Intent(this@ProductDetailActivity, CheckoutActivity::class.java))
                }
            } catch (e: Exception) {
                // A failed write to the cart store is reported rather than crashing the screen.
                Toast.makeText(this@ProductDetailActivity, "Could not add to cart.", Toast.LENGTH_SHORT).show()
            } finally {
                // This runs on every exit path, including the unavailable early return and a
                // caught exception. It re-enables the cart buttons only when the product had stock
                // when bound.
                setCartActionsEnabled(product.stock > 0)
            }
        }
    }

    /**
     * This toggles only the two cart buttons; the quantity buttons keep the state set by
     * renderQuantity.
     */
    private fun setCartActionsEnabled(enabled: Boolean) {
        binding.btnAddToCart.isEnabled = enabled
        binding.btnBuyNow.isEnabled = enabled
    }
}
