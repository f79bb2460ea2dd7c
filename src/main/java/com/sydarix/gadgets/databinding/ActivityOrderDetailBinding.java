/*
 * Gives typed access to the thirteen named views of the order detail layout and to its
 * ConstraintLayout root. The inflate overloads build the tree from R.layout.activity_order_detail,
 * add it to a parent only on request, and pass the root to bind. bind finds each child by id in a
 * fixed order and stops at the first absent one with a NullPointerException naming its id.
 * Otherwise it builds an instance whose fields are all non-null and never reassigned.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Private, and returned through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnDetailBack;

  @NonNull
  public final MaterialCardView cardMapTracker;

  /**
   * Typed as plain View, so bind accepts any view class under this id and checks only that the
   * view is present.
   */
  @NonNull
  public final View detailDivider;

  @NonNull
  public final LinearLayout llItemsContainer;

  @NonNull
  public final RelativeLayout rlDetailTopBar;

  @NonNull
  public final TextView tvDetailAddress;

  @NonNull
  public final TextView tvDetailDate;

  @NonNull
  public final TextView tvDetailOrderId;

  @NonNull
  public final TextView tvDetailStatus;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvDetailTotal;

  @NonNull
  public final TextView tvDriverNote;

  @NonNull
  public final TextView tvLiveIndicator;

  /**
   * Private so that every instance comes from bind, which has checked all thirteen arguments for
   * null.
   */
  private ActivityOrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnDetailBack, @NonNull MaterialCardView cardMapTracker,
      @NonNull View detailDivider, @NonNull LinearLayout llItemsContainer,
      @NonNull RelativeLayout rlDetailTopBar, @NonNull TextView tvDetailAddress,
      @NonNull TextView tvDetailDate, @NonNull TextView tvDetailOrderId,
      @NonNull TextView tvDetailStatus, @NonNull TextView tvDetailTitle,
      @NonNull TextView tvDetailTotal, @NonNull TextView tvDriverNote,
      @NonNull TextView tvLiveIndicator) {
    this.rootView = rootView;
    this.btnDetailBack = btnDetailBack;
    this.cardMapTracker = cardMapTracker;
    this.detailDivider = detailDivider;
    this.llItemsContainer = llItemsContainer;
    this.rlDetailTopBar = rlDetailTopBar;
    this.tvDetailAddress = tvDetailAddress;
    this.tvDetailDate = tvDetailDate;
    this.tvDetailOrderId = tvDetailOrderId;
    this.tvDetailStatus = tvDetailStatus;
    this.tvDetailTitle = tvDetailTitle;
    this.tvDetailTotal = tvDetailTotal;
    this.tvDriverNote = tvDriverNote;
    this.tvLiveIndicator = tvLiveIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller decides where the detached root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if one is given, only resolves the root's layout parameters; false leaves
    // attaching to the branch below.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this throws before bind runs.
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the root is already in the parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // Lookups run in the order listed, and the first null breaks out with id still naming it. For
    // example, if both tv_detail_date and tv_live_indicator are missing, the message names
    // tv_detail_date. The return inside the block is the only way to skip the throw.
    missingId: {
      id = R.id.btn_detail_back;
      ImageButton btnDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailBack == null) {
        break missingId;
      }

      id = R.id.card_map_tracker;
      MaterialCardView cardMapTracker = ViewBindings.findChildViewById(rootView, id);
      if (cardMapTracker == null) {
        break missingId;
      }

      id = R.id.detail_divider;
      // findChildViewById returns whatever type the caller asks for. A view of the wrong class
      // under an id typed more narrowly than View therefore throws ClassCastException at its
      // assignment; it does not take the missing-view path.
      View detailDivider = ViewBindings.findChildViewById(rootView, id);
      if (detailDivider == null) {
        break missingId;
      }

      id = R.id.ll_items_container;
      LinearLayout llItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llItemsContainer == null) {
        break missingId;
      }

      id = R.id.rl_detail_top_bar;
      RelativeLayout rlDetailTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlDetailTopBar == null) {
        break missingId;
      }

      id = R.id.tv_detail_address;
      TextView tvDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAddress == null) {
        break missingId;
      }

      id = R.id.tv_detail_date;
      TextView tvDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDate == null) {
        break missingId;
      }

      id = R.id.tv_detail_order_id;
      TextView tvDetailOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailOrderId == null) {
        break missingId;
      }

      id = R.id.tv_detail_status;
      TextView tvDetailStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailStatus == null) {
        break missingId;
      }

      id = R.id.tv_detail_title;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tv_detail_total;
      TextView tvDetailTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTotal == null) {
        break missingId;
      }

      id = R.id.tv_driver_note;
      TextView tvDriverNote = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverNote == null) {
        break missingId;
      }

      id = R.id.tv_live_indicator;
      TextView tvLiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveIndicator == null) {
        break missingId;
      }

      // The root cast comes after all thirteen lookups; a root of another class throws
      // ClassCastException here rather than the missing-view message.
      return new ActivityOrderDetailBinding((ConstraintLayout) rootView, btnDetailBack,
          cardMapTracker, detailDivider, llItemsContainer, rlDetailTopBar, tvDetailAddress,
          tvDetailDate, tvDetailOrderId, tvDetailStatus, tvDetailTitle, tvDetailTotal,
          tvDriverNote, tvLiveIndicator);
    }
    // Example message: "Missing required view with ID:
    // com.sydarix.gadgets:id/tv_live_indicator".
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the package:type/entry name that getResourceName builds from id, as in
    // the example above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
