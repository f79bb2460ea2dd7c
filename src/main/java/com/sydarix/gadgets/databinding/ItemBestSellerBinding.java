/*
 * Binds the best-seller card layout to typed references for its image and for its category,
 * description, name, price and tag texts. The inflate overloads inflate the card and pass its root
 * to bind. bind finds the six children by ID, checking each in turn, and either returns a binding
 * holding them all or throws, naming the first missing ID. getRoot returns the card itself as a
 * MaterialCardView.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemBestSellerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivBestSellerImage;

  @NonNull
  public final TextView tvBestSellerCategory;

  @NonNull
  public final TextView tvBestSellerDescription;

  @NonNull
  public final TextView tvBestSellerName;

  @NonNull
  public final TextView tvBestSellerPrice;

  @NonNull
  public final TextView tvBestSellerTag;

  /**
   * Only bind calls this, after every child has been found, so no field is ever null.
   */
  private ItemBestSellerBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivBestSellerImage, @NonNull TextView tvBestSellerCategory,
      @NonNull TextView tvBestSellerDescription, @NonNull TextView tvBestSellerName,
      @NonNull TextView tvBestSellerPrice, @NonNull TextView tvBestSellerTag) {
    this.rootView = rootView;
    this.ivBestSellerImage = ivBestSellerImage;
    this.tvBestSellerCategory = tvBestSellerCategory;
    this.tvBestSellerDescription = tvBestSellerDescription;
    this.tvBestSellerName = tvBestSellerName;
    this.tvBestSellerPrice = tvBestSellerPrice;
    this.tvBestSellerTag = tvBestSellerTag;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBestSellerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBestSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is left to the addView step
    // below.
    View root = inflater.inflate(R.layout.item_best_seller, parent, false);
    // Passing true together with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical ID order, the image first and then the five texts. So a layout
   * missing both tv_best_seller_name and tv_best_seller_tag reports tv_best_seller_name.
   */
  @NonNull
  public static ItemBestSellerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so the error can name its ID.
    int id;
    missingId: {
      id = R.id.iv_best_seller_image;
      ImageView ivBestSellerImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBestSellerImage == null) {
        break missingId;
      }

      id = R.id.tv_best_seller_category;
      TextView tvBestSellerCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvBestSellerCategory == null) {
        break missingId;
      }

      id = R.id.tv_best_seller_description;
      TextView tvBestSellerDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBestSellerDescription == null) {
        break missingId;
      }

      id = R.id.tv_best_seller_name;
      TextView tvBestSellerName = ViewBindings.findChildViewById(rootView, id);
      if (tvBestSellerName == null) {
        break missingId;
      }

      id = R.id.tv_best_seller_price;
      TextView tvBestSellerPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBestSellerPrice == null) {
        break missingId;
      }

      id = R.id.tv_best_seller_tag;
      TextView tvBestSellerTag = ViewBindings.findChildViewById(rootView, id);
      if (tvBestSellerTag == null) {
        break missingId;
      }

      // The cast happens only when every lookup succeeds. A root of any other type throws
      // ClassCastException here instead.
      return new ItemBestSellerBinding((MaterialCardView) rootView, ivBestSellerImage,
          tvBestSellerCategory, tvBestSellerDescription, tvBestSellerName, tvBestSellerPrice,
          tvBestSellerTag);
    }
    // id names the lookup that broke out of the block, and the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
