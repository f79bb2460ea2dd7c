package com.sydarix.gadgets.ui.navigation

import android.app.Activity
import android.content.Intent
import com.sydarix.gadgets.R
import com.sydarix.gadgets.ui.account.AccountActivity
import com.sydarix.gadgets.ui.cart.CartActivity
import com.sydarix.gadgets.ui.home.HomeActivity
import com.sydarix.gadgets.ui.orders.OrdersActivity
import com.sydarix.gadgets.ui.support.SupportActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Wires the bottom bar of each tab screen. A tapped tab brings its screen to the front, reusing
 * the instance already in the task, so tab screens are never stacked twice.
 */
object BottomNavigationController {
    private val tabScreens = mapOf(
        R.id.nav_shop to HomeActivity::class.java,
        R.id.nav_cart to CartActivity::class.java,
        R.id.nav_orders to OrdersActivity::class.java,
        R.id.nav_support to SupportActivity::class.java,
        R.id.nav_account to AccountActivity::class.java,
    )

    fun bind(activity: Activity, bottomNavigationView: BottomNavigationView, selectedItemId: Int) {
        // Set before the listener, so marking the current tab opens nothing.
        bottomNavigationView.selectedItemId = selectedItemId
        bottomNavigationView.setOnItemSelectedListener { item ->
            // The screen's own tab (also re-set in onResume) stays selected and is not restarted.
            if (item.itemId == selectedItemId) return@setOnItemSelectedListener true
            val screen = tabScreens[item.itemId] ?: return@setOnItemSelectedListener false
            activity.startActivity(
                Intent(activity, screen).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
            )
            // False keeps this screen's own tab marked for when the user comes back to it.
            false
        }
    }
}
