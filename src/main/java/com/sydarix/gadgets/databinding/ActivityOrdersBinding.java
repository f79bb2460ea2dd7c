/*
 * Inflates or wraps the orders screen layout and returns typed references to its views. Both
 * inflate overloads lead into bind. bind looks up each required child by id, in a fixed order,
 * under the given root, and builds the holder only when all eight views are present. If an id is
 * missing, bind throws NullPointerException naming that resource, so a caller gets either a
 * complete binding or none. The root must be a ConstraintLayout.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the orders screen's views from R.layout.activity_orders. The fields are final and filled
 * only by bind, so every one is non-null.
 */
public final class ActivityOrdersBinding implements ViewBinding {
  /**
   * Kept private so callers reach it through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MaterialButton btnRetryOrders;

  @NonNull
  public final LinearLayout ordersHeader;

  @NonNull
  public final LinearLayout ordersState;

  @NonNull
  public final ProgressBar progressBarOrders;

  @NonNull
  public final RecyclerView rvOrders;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshOrders;

  @NonNull
  public final TextView tvEmptyOrders;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityOrdersBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull MaterialButton btnRetryOrders,
      @NonNull LinearLayout ordersHeader, @NonNull LinearLayout ordersState,
      @NonNull ProgressBar progressBarOrders, @NonNull RecyclerView rvOrders,
      @NonNull SwipeRefreshLayout swipeRefreshOrders, @NonNull TextView tvEmptyOrders) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnRetryOrders = btnRetryOrders;
    this.ordersHeader = ordersHeader;
    this.ordersState = ordersState;
    this.progressBarOrders = progressBarOrders;
    this.rvOrders = rvOrders;
    this.swipeRefreshOrders = swipeRefreshOrders;
    this.tvEmptyOrders = tvEmptyOrders;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view that bind received, so it can go straight to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_orders, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root as the inflated layout itself; inflate with attaching
      // would have returned the parent, which bind cannot use.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrdersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in this order, so the error names the first missing view checked. For example, a
    // layout without both btn_retry_orders and rv_orders reports btn_retry_orders.
    missingId: {
      id = R.id.bottom_navigation;
      // findChildViewById searches only below the root, so a view with this id elsewhere in the
      // window is not found.
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_retry_orders;
      MaterialButton btnRetryOrders = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryOrders == null) {
        break missingId;
      }

      id = R.id.orders_header;
      LinearLayout ordersHeader = ViewBindings.findChildViewById(rootView, id);
      if (ordersHeader == null) {
        break missingId;
      }

      id = R.id.orders_state;
      LinearLayout ordersState = ViewBindings.findChildViewById(rootView, id);
      if (ordersState == null) {
        break missingId;
      }

      id = R.id.progress_bar_orders;
      ProgressBar progressBarOrders = ViewBindings.findChildViewById(rootView, id);
      if (progressBarOrders == null) {
        break missingId;
      }

      id = R.id.rv_orders;
      RecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvOrders == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_orders;
      SwipeRefreshLayout swipeRefreshOrders = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshOrders == null) {
        break missingId;
      }

      id = R.id.tv_empty_orders;
      TextView tvEmptyOrders = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyOrders == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ActivityOrdersBinding((ConstraintLayout) rootView, bottomNavigation,
          btnRetryOrders, ordersHeader, ordersState, progressBarOrders, rvOrders,
          swipeRefreshOrders, tvEmptyOrders);
    }
    // id still holds the lookup that failed, since every break leaves it set.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full package:type/entry name, so the message identifies exactly
    // which id could not be found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
