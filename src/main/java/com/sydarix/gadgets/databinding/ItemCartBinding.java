/*
 * Binds a cart row's card layout to typed references for its product image, its name, unit price,
 * quantity, stock and subtotal texts, and its decrease, increase and remove buttons. The inflate
 * overloads create the card and pass its root to bind. bind looks up all nine children by ID and
 * either returns one binding holding them or throws, naming the first missing ID. Callers then
 * reach the row's views through the public fields and the card through getRoot.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemCartBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCartDecrease;

  @NonNull
  public final MaterialButton btnCartIncrease;

  @NonNull
  public final MaterialButton btnCartRemove;

  @NonNull
  public final ImageView ivCartProduct;

  @NonNull
  public final TextView tvCartProductName;

  @NonNull
  public final TextView tvCartQuantity;

  @NonNull
  public final TextView tvCartStock;

  @NonNull
  public final TextView tvCartSubtotal;

  @NonNull
  public final TextView tvCartUnitPrice;

  /**
   * The constructor is private and bind is its only caller, so each of the nine fields holds a
   * view found under the card.
   */
  private ItemCartBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCartDecrease, @NonNull MaterialButton btnCartIncrease,
      @NonNull MaterialButton btnCartRemove, @NonNull ImageView ivCartProduct,
      @NonNull TextView tvCartProductName, @NonNull TextView tvCartQuantity,
      @NonNull TextView tvCartStock, @NonNull TextView tvCartSubtotal,
      @NonNull TextView tvCartUnitPrice) {
    this.rootView = rootView;
    this.btnCartDecrease = btnCartDecrease;
    this.btnCartIncrease = btnCartIncrease;
    this.btnCartRemove = btnCartRemove;
    this.ivCartProduct = ivCartProduct;
    this.tvCartProductName = tvCartProductName;
    this.tvCartQuantity = tvCartQuantity;
    this.tvCartStock = tvCartStock;
    this.tvCartSubtotal = tvCartSubtotal;
    this.tvCartUnitPrice = tvCartUnitPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card's root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false leaves attaching to the addView call below; the parent only shapes the layout
    // params.
    View root = inflater.inflate(R.layout.item_cart, parent, false);
    // A null parent with attachToParent true throws a NullPointerException. The view is attached
    // before bind runs, so it stays in the parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The three buttons are checked first, then the image, then the five texts, which is
   * alphabetical ID order. With tv_cart_stock and tv_cart_unit_price both missing, the error names
   * tv_cart_stock.
   */
  @NonNull
  public static ItemCartBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so the error can name its ID.
    int id;
    missingId: {
      id = R.id.btn_cart_decrease;
      MaterialButton btnCartDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnCartDecrease == null) {
        break missingId;
      }

      id = R.id.btn_cart_increase;
      MaterialButton btnCartIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnCartIncrease == null) {
        break missingId;
      }

      id = R.id.btn_cart_remove;
      MaterialButton btnCartRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnCartRemove == null) {
        break missingId;
      }

      id = R.id.iv_cart_product;
      ImageView ivCartProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivCartProduct == null) {
        break missingId;
      }

      id = R.id.tv_cart_product_name;
      TextView tvCartProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvCartProductName == null) {
        break missingId;
      }

      id = R.id.tv_cart_quantity;
      TextView tvCartQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvCartQuantity == null) {
        break missingId;
      }

      id = R.id.tv_cart_stock;
      TextView tvCartStock = ViewBindings.findChildViewById(rootView, id);
      if (tvCartStock == null) {
        break missingId;
      }

      id = R.id.tv_cart_subtotal;
      TextView tvCartSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCartSubtotal == null) {
        break missingId;
      }

      id = R.id.tv_cart_unit_price;
      TextView tvCartUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCartUnitPrice == null) {
        break missingId;
      }

      // This is reached only when no lookup breaks out. The root is cast to MaterialCardView,
      // which throws ClassCastException for any other root type.
      return new ItemCartBinding((MaterialCardView) rootView, btnCartDecrease, btnCartIncrease,
          btnCartRemove, ivCartProduct, tvCartProductName, tvCartQuantity, tvCartStock,
          tvCartSubtotal, tvCartUnitPrice);
    }
    // id holds the last ID tried, which is the missing one, and it is turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
