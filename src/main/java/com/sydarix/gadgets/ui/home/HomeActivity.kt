/*
 * Runs the shop home screen: a two-column product grid, a horizontal best-seller strip, static
 * feature tiles, and a search box plus category dropdown that filter the grid. Every filter
 * change, pull-to-refresh, retry or clear ends in loadProducts. It snapshots searchQuery and
 * selectedCategoryId, fetches products in lifecycleScope, and rebinds the grid only if those
 * filters are unchanged when the reply arrives, then shows the catalog, empty or error state.
 * Categories load in parallel and rebuild the dropdown when they arrive. The adapters must be
 * created before the first load, because loadProducts reads productAdapter.itemCount.
 */
package com.sydarix.gadgets.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydarix.gadgets.R
import com.sydarix.gadgets.api.RetrofitClient
import com.sydarix.gadgets.data.SessionManager
import com.sydarix.gadgets.databinding.ActivityHomeBinding
import com.sydarix.gadgets.databinding.ItemHomeFeatureBinding
import com.sydarix.gadgets.model.Category
import com.sydarix.gadgets.model.Product
import com.sydarix.gadgets.ui.navigation.BottomNavigationController
import com.sydarix.gadgets.ui.product.ProductDetailActivity
import com.sydarix.gadgets.ui.support.SupportActivity
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeActivity : AppCompatActivity() {
    private lateinit var binding: ActivityHomeBinding
    private lateinit var productAdapter: ProductAdapter
    private lateinit var bestSellerAdapter: BestSellerAdapter
    /**
     * Last category list returned by the API; it stays empty until loadCategories succeeds, so
     * until then the dropdown offers only the "all" label.
     */
    private var categories: List<Category> = emptyList()
    /**
     * Null means no category filter; the value is passed as the category argument of getProducts.
     */
    private var selectedCategoryId: Int? = null
    /**
     * Trimmed text of the search box, compared in the text watcher so that edits which only add or
     * remove surrounding whitespace do not reload.
     */
    private var searchQuery: String = ""
    /**
     * Pending debounced search load; it is cancelled whenever a newer keystroke, the keyboard
     * search action or clearFilters supersedes it.
     */
    private var searchJob: Job? = null

    /**
     * The result callback is empty, so the screen behaves the same whether or not the permission
     * is granted.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before loadProducts below, which reads productAdapter.itemCount.
        setupRecyclerViews()
        setupStorefront()
        setupFilters()
        BottomNavigationController.bind(this, binding.bottomNavigation, R.id.nav_shop)
        binding.swipeRefresh.setColorSchemeResources(R.color.brand_blue)
        binding.swipeRefresh.setOnRefreshListener { loadProducts() }
        binding.btnRetryProducts.setOnClickListener { loadProducts() }
        binding.btnClearFilters.setOnClickListener { clearFilters() }
        requestNotificationPermission()
        registerFcmToken()
        // Categories and products are requested concurrently; the grid does not wait for the
        // category list.
        loadCategories()
        loadProducts()
    }

    override fun onResume() {
        super.onResume()
        binding.bottomNavigation.selectedItemId = R.id.nav_shop
    }

    private fun setupRecyclerViews() {
        productAdapter = ProductAdapter(emptyList()) { product ->
            openProduct(product)
        }
        binding.rvProducts.layoutManager = GridLayoutManager(this, 2)
        binding.rvProducts.adapter = productAdapter

        bestSellerAdapter = BestSellerAdapter(emptyList()) { product ->
            openProduct(product)
        }
        binding.rvBestSellers.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false
        )
        binding.rvBestSellers.adapter = bestSellerAdapter
    }

    private fun openProduct(product: Product) {
        startActivity(
            Intent(this, ProductDetailActivity::class.java)
                .putExtra("PRODUCT_ID", product.id),
        )
    }

    private fun setupStorefront() {
        bindFeature(
            binding.featureGenuine,
            "🛡️",
            R.string.feature_genuine_title,
            R.string.feature_genuine_text,
        )
        bindFeature(
            binding.featureDelivery,
            "🚚",
            R.string.feature_delivery_title,
            R.string.feature_delivery_text,
        )
        bindFeature(
            binding.featurePayment,
            "💳",
            R.string.feature_payment_title,
            R.string.feature_payment_text,
        )
        bindFeature(
            binding.featureWarranty,
            "🔧",
            R.string.feature_warranty_title,
            R.string.feature_warranty_text,
        )
        binding.btnExploreCatalog.setOnClickListener {
            scrollTo(binding.catalogSection)
        }
        binding.btnPhysicalStore.setOnClickListener {
            scrollTo(binding.sectionPhysicalStore)
        }
        binding.btnAskTechAi.setOnClickListener { openSupport() }
        binding.btnContactStore.setOnClickListener { openSupport() }
    }

    private fun bindFeature(
        feature: ItemHomeFeatureBinding,
        icon: String,
        @StringRes titleRes: Int,
        @StringRes textRes: Int,
    ) {
        feature.tvFeatureIcon.text = icon
        feature.tvFeatureTitle.setText(titleRes)
        feature.tvFeatureText.setText(textRes)
    }

    private fun openSupport() {
        startActivity(Intent(this, SupportActivity::class.java))
    }

    /**
     * post defers the scroll until pending layout is done, so target.top is read after the view
     * has been positioned; top is measured from the target's parent.
     */
    private fun scrollTo(target: View) {
        binding.homeScroll.post {
            binding.homeScroll.smoothScrollTo(0, target.top)
        }
    }

    private fun setupFilters() {
        // Debounce example: typing five letters quickly cancels four jobs, so one load runs 350 ms
        // after the last change.
        binding.etSearch.doAfterTextChanged { text ->
            val query = text?.toString()?.trim().orEmpty()
            // This check also stops a second load when clearFilters calls setText("") after it has
            // already set searchQuery to "".
            if (query == searchQuery) return@doAfterTextChanged
            searchQuery = query
            searchJob?.cancel()
            searchJob = lifecycleScope.launch {
                delay(SEARCH_DEBOUNCE_MS)
                loadProducts()
            }
        }
        // The keyboard search key skips the wait; searchQuery is already current because the
        // watcher ran on each edit.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchJob?.cancel()
                loadProducts()
                true
            } else {
                false
            }
        }
        bindCategoryDropdown()
    }

    /**
     * Called once with an empty list from setupFilters and again once categories arrive; each call
     * replaces the adapter and listener. Position 0 is always the "all" label, so adapter
     * positions sit one ahead of the categories list.
     */
    private fun bindCategoryDropdown() {
        val labels = buildList {
            add(getString(R.string.category_all))
            addAll(categories.map { it.name })
        }
        binding.dropdownCategory.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, labels),
        )
        // Restores the chosen label after a rebuild, falling back to "all" when the id is no
        // longer in the list.
        val selectedLabel = categories.firstOrNull { it.id == selectedCategoryId }?.name
            ?: getString(R.string.category_all)
        binding.dropdownCategory.setText(selectedLabel, false)
        binding.dropdownCategory.setOnItemClickListener { _, _, position, _ ->
            // The tapped label is read from the adapter, which a typed filter narrows.
            selectedCategoryId = categories.firstOrNull { it.name == binding.dropdownCategory.adapter.getItem(position) }?.id
            loadProducts()
        }
    }

    private fun clearFilters() {
        // Cancelled first so a pending debounced load cannot fire after the reset and duplicate
        // the load below.
        searchJob?.cancel()
        searchQuery = ""
        selectedCategoryId = null
        binding.etSearch.setText("")
        binding.dropdownCategory.setText(getString(R.string.category_all), false)
        loadProducts()
    }

    private fun loadCategories() {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getCategories()
                // A failed or empty response leaves categories as they were, with no message.
                if (response.isSuccessful && response.body() != null) {
                    categories = response.body()!!
                    bindCategoryDropdown()
                }
            } catch (e: Exception) {
                // Category filter remains "All" if the list is unavailable.
            }
        }
    }

    private fun loadProducts() {
        // The spinner covers only an empty grid; otherwise the current items stay visible while
        // the request runs.
        val blockingLoad = productAdapter.itemCount == 0
        binding.progressBar.isVisible = blockingLoad
        binding.homeState.isVisible = false
        binding.btnRetryProducts.isVisible = false
        binding.btnClearFilters.isVisible = false
        // Filters are captured at launch for the request and the staleness check; a blank search
        // is sent as null.
        val search = searchQuery.ifBlank { null }
        val categoryId = selectedCategoryId
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getProducts(
                    search,
                    categoryId,
                )
                when {
                    // Checked before the staleness test, so a 401 ends the session even for a
                    // superseded request.
                    response.code() == 401 -> {
                        SessionManager.end(this@HomeActivity, getString(R.string.msg_session_expired))
                    }
                    // The filters changed while this ran: a newer load binds the grid.
                    search != searchQuery.ifBlank { null } || categoryId != selectedCategoryId -> Unit
                    response.isSuccessful && response.body() != null -> {
                        val products = response.body()!!
                        productAdapter.updateData(products)
                        showCatalogTitle()
                        if (products.isEmpty()) showEmptyState()
                        // The strip is refreshed only from unfiltered results, so it is drawn from
                        // the full catalog.
                        if (!hasActiveFilters()) showBestSellers(products)
                    }
                    else -> showLoadError()
                }
            } catch (e: Exception) {
                showLoadError()
            } finally {
                binding.progressBar.isVisible = false
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * Exact, case-sensitive name matches win; if none match, the first three products are shown,
     * and an empty list hides the section.
     */
    private fun showBestSellers(products: List<Product>) {
        val featured = products
            .filter { it.name in BEST_SELLER_NAMES }
            .ifEmpty { products.take(3) }
        bestSellerAdapter.updateData(featured)
        binding.bestSellersSection.isVisible = featured.isNotEmpty()
    }

    /**
     * This only hides the best-seller section; showBestSellers shows it again after an unfiltered
     * load.
     */
    private fun showCatalogTitle() {
        binding.tvCatalogTitle.setText(
            if (hasActiveFilters()) R.string.catalog_title_filtered else R.string.catalog_title,
        )
        if (hasActiveFilters()) {
            binding.bestSellersSection.isVisible = false
        }
    }

    private fun hasActiveFilters(): Boolean =
        searchQuery.isNotBlank() || selectedCategoryId != null

    private fun showEmptyState() {
        val filtered = hasActiveFilters()
        binding.tvEmpty.setText(
            if (filtered) R.string.msg_products_no_match else R.string.msg_products_empty,
        )
        binding.btnRetryProducts.isVisible = false
        // Clear filters is offered only when an active filter could explain the empty result.
        binding.btnClearFilters.isVisible = filtered
        binding.homeState.isVisible = true
    }

    private fun showLoadError() {
        // A full error panel with retry appears only when there is nothing to show; otherwise a
        // snackbar keeps the current grid on screen.
        if (productAdapter.itemCount == 0) {
            binding.tvEmpty.setText(R.string.msg_products_error)
            binding.btnRetryProducts.isVisible = true
            binding.homeState.isVisible = true
        } else {
            Snackbar.make(binding.root, R.string.msg_products_error, Snackbar.LENGTH_LONG)
                .setAction(R.string.action_retry) { loadProducts() }
                .show()
        }
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun registerFcmToken() {
        // No failure listener is attached, so if fetching the token fails nothing is registered;
        // on success the token is sent under "fcm_token" every time the screen is created.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            lifecycleScope.launch {
                try {
                    RetrofitClient.apiService.registerDevice(mapOf("fcm_token" to token))
                } catch (e: Exception) {
                    // Token registration failure is non-fatal.
                }
            }
        }
    }

    companion object {
        /**
         * Quiet period after the last search edit before products reload.
         */
        private const val SEARCH_DEBOUNCE_MS = 350L

        private val BEST_SELLER_NAMES = setOf(
            "Galaxy S24 Ultra",
            "Sony WH-1000XM5",
            "ASUS ROG Zephyrus G14",
            "PlayStation 5 Slim",
        )
    }
}
