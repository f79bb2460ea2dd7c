/*
 * Gives typed, non-null access to the views of the activity_cart layout: the cart list, an
 * empty-state panel, a summary card with the total, the action buttons, a header and bottom
 * navigation. Inflation feeds the root to bind, which finds nine required children by id in a
 * fixed order. It builds the binding only if all nine exist, and otherwise throws with the
 * resource name of the first absent id.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MaterialButton btnBrowseProducts;

  @NonNull
  public final MaterialButton btnCheckout;

  @NonNull
  public final MaterialButton btnClearCart;

  @NonNull
  public final LinearLayout cartEmptyState;

  @NonNull
  public final RelativeLayout cartHeader;

  @NonNull
  public final MaterialCardView cartSummary;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final TextView tvCartTotal;

  /**
   * Private so that instances only come from bind, after every view has been found; the
   * constructor only stores the references.
   */
  private ActivityCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull MaterialButton btnBrowseProducts,
      @NonNull MaterialButton btnCheckout, @NonNull MaterialButton btnClearCart,
      @NonNull LinearLayout cartEmptyState, @NonNull RelativeLayout cartHeader,
      @NonNull MaterialCardView cartSummary, @NonNull RecyclerView rvCart,
      @NonNull TextView tvCartTotal) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnBrowseProducts = btnBrowseProducts;
    this.btnCheckout = btnCheckout;
    this.btnClearCart = btnClearCart;
    this.cartEmptyState = cartEmptyState;
    this.cartHeader = cartHeader;
    this.cartSummary = cartSummary;
    this.rvCart = rvCart;
    this.tvCartTotal = tvCartTotal;
  }

  /**
   * Returns the root typed as ConstraintLayout, the same type bind casts it to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach, so the returned root is the layout itself and parent
   * only supplies layout parameters. Attaching is done by hand below, which requires a non-null
   * parent when attachToParent is true.
   */
  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds this layout. The root must be a ConstraintLayout, or the
   * final cast throws ClassCastException even when every child is present.
   */
  @NonNull
  public static ActivityCartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order decides which id is reported when several are absent. For example, with cart_header
      // and rv_cart both missing, the exception names cart_header, since its check comes first.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_browse_products;
      MaterialButton btnBrowseProducts = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowseProducts == null) {
        break missingId;
      }

      id = R.id.btn_checkout;
      MaterialButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btn_clear_cart;
      MaterialButton btnClearCart = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCart == null) {
        break missingId;
      }

      id = R.id.cart_empty_state;
      LinearLayout cartEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (cartEmptyState == null) {
        break missingId;
      }

      id = R.id.cart_header;
      RelativeLayout cartHeader = ViewBindings.findChildViewById(rootView, id);
      if (cartHeader == null) {
        break missingId;
      }

      id = R.id.cart_summary;
      MaterialCardView cartSummary = ViewBindings.findChildViewById(rootView, id);
      if (cartSummary == null) {
        break missingId;
      }

      id = R.id.rv_cart;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.tv_cart_total;
      TextView tvCartTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCartTotal == null) {
        break missingId;
      }

      // Only reached after all nine checks passed, so every argument is non-null.
      return new ActivityCartBinding((ConstraintLayout) rootView, bottomNavigation,
          btnBrowseProducts, btnCheckout, btnClearCart, cartEmptyState, cartHeader, cartSummary,
          rvCart, tvCartTotal);
    }
    // id keeps the value of the lookup that failed, and getResourceName expands it to its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
