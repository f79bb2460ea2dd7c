/*
 * Binds an order card layout to typed references for its date, ID, method, status and total texts.
 * The inflate overloads inflate the card and pass its root to bind. bind looks up the five
 * TextViews by ID in turn and either returns a binding holding all of them or throws, naming the
 * first missing ID. getRoot returns the card as a MaterialCardView.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvOrderDate;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderMethod;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderTotal;

  /**
   * The constructor is private, so every binding comes from bind with all five views found.
   */
  private ItemOrderBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvOrderDate,
      @NonNull TextView tvOrderId, @NonNull TextView tvOrderMethod, @NonNull TextView tvOrderStatus,
      @NonNull TextView tvOrderTotal) {
    this.rootView = rootView;
    this.tvOrderDate = tvOrderDate;
    this.tvOrderId = tvOrderId;
    this.tvOrderMethod = tvOrderMethod;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderTotal = tvOrderTotal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; the false flag leaves attaching to
    // addView below.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow alphabetical ID order: date, id, method, status, total. So a layout missing
   * tv_order_status and tv_order_total fails naming tv_order_status.
   */
  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so the error can name its ID.
    int id;
    // Each failed check breaks out of this block with id still set to the missing ID, which skips
    // the return.
    missingId: {
      id = R.id.tv_order_date;
      TextView tvOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDate == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_order_method;
      TextView tvOrderMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderMethod == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_total;
      TextView tvOrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTotal == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass. A root that is not a MaterialCardView
      // throws ClassCastException here.
      return new ItemOrderBinding((MaterialCardView) rootView, tvOrderDate, tvOrderId,
          tvOrderMethod, tvOrderStatus, tvOrderTotal);
    }
    // The error reports the full resource name of the missing ID, for example
    // com.sydarix.gadgets:id/tv_order_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
