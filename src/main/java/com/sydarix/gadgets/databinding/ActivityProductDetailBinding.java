/*
 * Inflates or wraps the product detail layout and exposes its twelve child views as typed fields
 * next to a LinearLayout root. inflate always parses the layout unattached and then calls bind, so
 * both entry points share the same checks. bind resolves the ids in a fixed order. It either
 * returns a fully filled holder or throws NullPointerException naming the first id it could not
 * find, so it never returns a partial binding.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the product detail screen's views from R.layout.activity_product_detail. The fields are
 * final and filled only by bind, so every one is non-null.
 */
public final class ActivityProductDetailBinding implements ViewBinding {
  /**
   * Not exposed as a field; callers reach it through getRoot, which the ViewBinding interface
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddToCart;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnBuyNow;

  @NonNull
  public final MaterialButton btnDecreaseQuantity;

  @NonNull
  public final MaterialButton btnIncreaseQuantity;

  @NonNull
  public final ImageView ivProductHero;

  @NonNull
  public final TextView tvDetailCategory;

  @NonNull
  public final TextView tvDetailDesc;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvDetailPrice;

  @NonNull
  public final TextView tvDetailStock;

  @NonNull
  public final TextView tvSelectedQuantity;

  /**
   * Called only from bind, which passes twelve views it has already found, so the constructor does
   * no checks of its own.
   */
  private ActivityProductDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddToCart, @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnBuyNow, @NonNull MaterialButton btnDecreaseQuantity,
      @NonNull MaterialButton btnIncreaseQuantity, @NonNull ImageView ivProductHero,
      @NonNull TextView tvDetailCategory, @NonNull TextView tvDetailDesc,
      @NonNull TextView tvDetailName, @NonNull TextView tvDetailPrice,
      @NonNull TextView tvDetailStock, @NonNull TextView tvSelectedQuantity) {
    this.rootView = rootView;
    this.btnAddToCart = btnAddToCart;
    this.btnBack = btnBack;
    this.btnBuyNow = btnBuyNow;
    this.btnDecreaseQuantity = btnDecreaseQuantity;
    this.btnIncreaseQuantity = btnIncreaseQuantity;
    this.ivProductHero = ivProductHero;
    this.tvDetailCategory = tvDetailCategory;
    this.tvDetailDesc = tvDetailDesc;
    this.tvDetailName = tvDetailName;
    this.tvDetailPrice = tvDetailPrice;
    this.tvDetailStock = tvDetailStock;
    this.tvSelectedQuantity = tvSelectedQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, and the caller decides where to place it, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Passing false for attachToRoot makes inflate
    // return the layout's own root instead of the parent.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    if (attachToParent) {
      // Attached as a separate step so bind still receives the inflated view. When attachToParent
      // is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block gives each failed lookup a single exit: break skips the remaining lookups
    // and the constructor call.
    missingId: {
      id = R.id.btn_add_to_cart;
      // The ids are checked in alphabetical order. If btn_back and tv_detail_price are both
      // missing, the error names btn_back, because it is checked second and before
      // tv_detail_price.
      MaterialButton btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_buy_now;
      MaterialButton btnBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNow == null) {
        break missingId;
      }

      id = R.id.btn_decrease_quantity;
      MaterialButton btnDecreaseQuantity = ViewBindings.findChildViewById(rootView, id);
      if (btnDecreaseQuantity == null) {
        break missingId;
      }

      id = R.id.btn_increase_quantity;
      MaterialButton btnIncreaseQuantity = ViewBindings.findChildViewById(rootView, id);
      if (btnIncreaseQuantity == null) {
        break missingId;
      }

      id = R.id.iv_product_hero;
      ImageView ivProductHero = ViewBindings.findChildViewById(rootView, id);
      if (ivProductHero == null) {
        break missingId;
      }

      id = R.id.tv_detail_category;
      TextView tvDetailCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailCategory == null) {
        break missingId;
      }

      id = R.id.tv_detail_desc;
      TextView tvDetailDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDesc == null) {
        break missingId;
      }

      id = R.id.tv_detail_name;
      TextView tvDetailName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailName == null) {
        break missingId;
      }

      id = R.id.tv_detail_price;
      TextView tvDetailPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPrice == null) {
        break missingId;
      }

      id = R.id.tv_detail_stock;
      TextView tvDetailStock = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailStock == null) {
        break missingId;
      }

      id = R.id.tv_selected_quantity;
      TextView tvSelectedQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedQuantity == null) {
        break missingId;
      }

      // This cast runs only after all twelve lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ActivityProductDetailBinding((LinearLayout) rootView, btnAddToCart, btnBack,
          btnBuyNow, btnDecreaseQuantity, btnIncreaseQuantity, ivProductHero, tvDetailCategory,
          tvDetailDesc, tvDetailName, tvDetailPrice, tvDetailStock, tvSelectedQuantity);
    }
    // This is reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, with package, type and entry, of the id that was
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
