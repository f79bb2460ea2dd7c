/*
 * Shows the orders list fetched from the backend, with pull-to-refresh, a retry button and the
 * bottom navigation bar. onCreate wires these controls, then calls loadOrders, which swipe, retry
 * button and snackbar action all reuse. Whether the adapter already holds rows decides both the
 * loading style and how errors appear. A 401 reply goes to SessionManager instead of the error
 * path.
 */
package com.sydarix.gadgets.ui.orders

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.SessionManager
import com.sydarix.gadgets.databinding.ActivityOrdersBinding
import com.sydarix.gadgets.ui.navigation.BottomNavigationController
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

class OrdersActivity : AppCompatActivity() {
    private lateinit var binding: ActivityOrdersBinding
    private lateinit var orderAdapter: OrderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupRecyclerView()
        BottomNavigationController.bind(this, binding.bottomNavigation, R.id.nav_orders)
        binding.swipeRefreshOrders.setColorSchemeResources(R.color.brand_blue)
        binding.swipeRefreshOrders.setOnRefreshListener { loadOrders() }
        binding.btnRetryOrders.setOnClickListener { loadOrders() }

        // Fetch orders from the backend
        loadOrders()
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen returns to the front, the orders tab is marked selected again.
        binding.bottomNavigation.selectedItemId = R.id.nav_orders
    }

    private fun setupRecyclerView() {
        orderAdapter = OrderAdapter(emptyList()) { order ->
            // User tapped a card -> Open details screen with the specific Order ID
            val intent = Intent(this, OrderDetailActivity::class.java).apply {
                putExtra("ORDER_ID", order.id)
            }
            startActivity(intent)
        }

        binding.rvOrders.apply {
            layoutManager = LinearLayoutManager(this@OrdersActivity)
            adapter = orderAdapter
            setHasFixedSize(true)
        }
    }

    private fun loadOrders() {
        // With no rows (first load) the spinner blocks the screen. With rows already shown (say 5,
        // on a swipe refresh) the spinner stays hidden and only the swipe indicator runs.
        val blockingLoad = orderAdapter.itemCount == 0
        binding.progressBarOrders.visibility = if (blockingLoad) View.VISIBLE else View.GONE
        // Hides any earlier empty or error message so it doesn't linger during the new request.
        binding.ordersState.visibility = View.GONE
        binding.btnRetryOrders.visibility = View.GONE

        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getOrders()
                // Checked before isSuccessful, so an expired session ends it with a message rather
                // than showing a load error.
                if (response.code() == 401) {
                    SessionManager.end(this@OrdersActivity, getString(R.string.msg_session_expired))
                } else if (response.isSuccessful && response.body() != null) {
                    val orders = response.body()!!
                    // The list is replaced first, so an empty reply clears old rows before the
                    // empty message appears.
                    orderAdapter.updateData(orders)
                    if (orders.isEmpty()) {
                        showEmptyState()
                    }
                } else {
                    showLoadError()
                }
            } catch (e: Exception) {
                showLoadError()
            } finally {
                // Runs for every outcome, including 401 and exceptions, so neither indicator is
                // left spinning.
                binding.progressBarOrders.visibility = View.GONE
                binding.swipeRefreshOrders.isRefreshing = false
            }
        }
    }

    private fun showEmptyState() {
        binding.tvEmptyOrders.setText(R.string.msg_orders_empty)
        binding.btnRetryOrders.visibility = View.GONE
        binding.ordersState.visibility = View.VISIBLE
    }

    private fun showLoadError() {
        // With no rows, shows a full-screen message and retry button. Otherwise keeps the existing
        // rows visible and offers retry in a snackbar.
        if (orderAdapter.itemCount == 0) {
            binding.tvEmptyOrders.setText(R.string.msg_orders_error)
            binding.btnRetryOrders.visibility = View.VISIBLE
            binding.ordersState.visibility = View.VISIBLE
        } else {
            Snackbar.make(binding.root, R.string.msg_orders_error, Snackbar.LENGTH_LONG)
                .setAction(R.string.action_retry) { loadOrders() }
                .show()
        }
    }
}
