/*
 * Turns the checkout screen's layout resource into one object whose final fields point at 37 of
 * its views, so callers use typed fields instead of repeated lookups. Control enters through
 * either inflate overload, which builds the view tree from R.layout.activity_checkout and hands
 * its root to bind. bind may also be called directly on a tree built elsewhere. bind looks up each
 * child id in turn and calls the private constructor only if every lookup succeeds, so a returned
 * binding never holds a null view. A failed lookup ends in a NullPointerException naming the first
 * id that was missing.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, since the constructor is private. Every field is final and set
 * once, so a binding stays tied to the one view tree it was built from, and a new tree needs a new
 * call to bind.
 */
public final class ActivityCheckoutBinding implements ViewBinding {
  /**
   * The exact view passed to bind, kept under its ConstraintLayout type. It is private and read
   * only through getRoot, unlike the view fields below, which are public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public view fields follow in alphabetical order of name, which is also the order bind
   * searches for them and the order the constructor takes them.
   */
  @NonNull
  public final ImageButton btnCheckoutBack;

  @NonNull
  public final MaterialButton btnChoosePaymentProof;

  @NonNull
  public final MaterialButton btnPickMapLocation;

  @NonNull
  public final MaterialButton btnPlaceOrder;

  @NonNull
  public final MaterialButton btnRemovePaymentProof;

  @NonNull
  public final MaterialButton btnRetryCheckout;

  @NonNull
  public final MaterialCardView cardLocationPreview;

  @NonNull
  public final MaterialCardView checkoutBottomBar;

  @NonNull
  public final NestedScrollView checkoutContent;

  @NonNull
  public final LinearLayout checkoutErrorState;

  @NonNull
  public final RelativeLayout checkoutTopBar;

  @NonNull
  public final AutoCompleteTextView dropdownBarangay;

  @NonNull
  public final AutoCompleteTextView dropdownMunicipality;

  @NonNull
  public final AutoCompleteTextView dropdownPaymentMethod;

  @NonNull
  public final TextInputEditText etLatitude;

  @NonNull
  public final TextInputEditText etLongitude;

  @NonNull
  public final TextInputEditText etPurok;

  @NonNull
  public final ImageView ivPaymentProof;

  @NonNull
  public final ImageView ivPaymentQr;

  @NonNull
  public final LinearLayout manualCoordsContainer;

  @NonNull
  public final LinearLayout paymentInstructions;

  @NonNull
  public final LinearLayout paymentProofGroup;

  @NonNull
  public final LinearLayout paymentProofPreview;

  @NonNull
  public final ProgressBar progressCheckout;

  @NonNull
  public final ProgressBar progressSubmitOrder;

  @NonNull
  public final TextInputLayout tilBarangay;

  @NonNull
  public final TextInputLayout tilLatitude;

  @NonNull
  public final TextInputLayout tilLongitude;

  @NonNull
  public final TextInputLayout tilMunicipality;

  @NonNull
  public final TextInputLayout tilPaymentMethod;

  @NonNull
  public final TextInputLayout tilPurok;

  @NonNull
  public final TextView tvCheckoutError;

  @NonNull
  public final TextView tvCheckoutItems;

  @NonNull
  public final TextView tvCheckoutTotal;

  @NonNull
  public final TextView tvLocationCoordsDisplay;

  @NonNull
  public final TextView tvPaymentInstructions;

  @NonNull
  public final TextView tvPlaceOrderTotal;

  /**
   * Only stores its arguments and checks nothing; the non-null guarantee comes from bind, which
   * reaches this call only after all 37 lookups have succeeded. Its parameter order must stay in
   * step with the argument list in bind, because many neighbouring parameters share a type and a
   * swap would still compile.
   */
  private ActivityCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCheckoutBack, @NonNull MaterialButton btnChoosePaymentProof,
      @NonNull MaterialButton btnPickMapLocation, @NonNull MaterialButton btnPlaceOrder,
      @NonNull MaterialButton btnRemovePaymentProof, @NonNull MaterialButton btnRetryCheckout,
      @NonNull MaterialCardView cardLocationPreview, @NonNull MaterialCardView checkoutBottomBar,
      @NonNull NestedScrollView checkoutContent, @NonNull LinearLayout checkoutErrorState,
      @NonNull RelativeLayout checkoutTopBar,
      @NonNull AutoCompleteTextView dropdownBarangay,
      @NonNull AutoCompleteTextView dropdownMunicipality,
      @NonNull AutoCompleteTextView dropdownPaymentMethod,
      @NonNull TextInputEditText etLatitude, @NonNull TextInputEditText etLongitude,
      @NonNull TextInputEditText etPurok, @NonNull ImageView ivPaymentProof,
      @NonNull ImageView ivPaymentQr, @NonNull LinearLayout manualCoordsContainer,
      @NonNull LinearLayout paymentInstructions, @NonNull LinearLayout paymentProofGroup,
      @NonNull LinearLayout paymentProofPreview, @NonNull ProgressBar progressCheckout,
      @NonNull ProgressBar progressSubmitOrder, @NonNull TextInputLayout tilBarangay,
      @NonNull TextInputLayout tilLatitude, @NonNull TextInputLayout tilLongitude,
      @NonNull TextInputLayout tilMunicipality, @NonNull TextInputLayout tilPaymentMethod,
      @NonNull TextInputLayout tilPurok, @NonNull TextView tvCheckoutError,
      @NonNull TextView tvCheckoutItems, @NonNull TextView tvCheckoutTotal,
      @NonNull TextView tvLocationCoordsDisplay, @NonNull TextView tvPaymentInstructions,
      @NonNull TextView tvPlaceOrderTotal) {
    this.rootView = rootView;
    this.btnCheckoutBack = btnCheckoutBack;
    this.btnChoosePaymentProof = btnChoosePaymentProof;
    this.btnPickMapLocation = btnPickMapLocation;
    this.btnPlaceOrder = btnPlaceOrder;
    this.btnRemovePaymentProof = btnRemovePaymentProof;
    this.btnRetryCheckout = btnRetryCheckout;
    this.cardLocationPreview = cardLocationPreview;
    this.checkoutBottomBar = checkoutBottomBar;
    this.checkoutContent = checkoutContent;
    this.checkoutErrorState = checkoutErrorState;
    this.checkoutTopBar = checkoutTopBar;
    this.dropdownBarangay = dropdownBarangay;
    this.dropdownMunicipality = dropdownMunicipality;
    this.dropdownPaymentMethod = dropdownPaymentMethod;
    this.etLatitude = etLatitude;
    this.etLongitude = etLongitude;
    this.etPurok = etPurok;
    this.ivPaymentProof = ivPaymentProof;
    this.ivPaymentQr = ivPaymentQr;
    this.manualCoordsContainer = manualCoordsContainer;
    this.paymentInstructions = paymentInstructions;
    this.paymentProofGroup = paymentProofGroup;
    this.paymentProofPreview = paymentProofPreview;
    this.progressCheckout = progressCheckout;
    this.progressSubmitOrder = progressSubmitOrder;
    this.tilBarangay = tilBarangay;
    this.tilLatitude = tilLatitude;
    this.tilLongitude = tilLongitude;
    this.tilMunicipality = tilMunicipality;
    this.tilPaymentMethod = tilPaymentMethod;
    this.tilPurok = tilPurok;
    this.tvCheckoutError = tvCheckoutError;
    this.tvCheckoutItems = tvCheckoutItems;
    this.tvCheckoutTotal = tvCheckoutTotal;
    this.tvLocationCoordsDisplay = tvLocationCoordsDisplay;
    this.tvPaymentInstructions = tvPaymentInstructions;
    this.tvPlaceOrderTotal = tvPlaceOrderTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and nothing
   * is attached; it behaves the same as the three-argument form called with null and false.
   */
  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is always false here: given a parent, LayoutInflater builds
    // layout parameters suited to it, and with attach off it returns the inflated root itself
    // rather than the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws; the parent then
    // lays out the root using the parameters made during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks any view, bind throws here, after the root may already have been added
    // to the parent.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout holding all 37 ids below it, not only one
   * made by inflate. The lookups run in a fixed order inside a labelled block; the first null
   * leaves the block by break, skipping the constructor, and falls through to the code that turns
   * the last id tried into an exception.
   */
  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the id whose lookup
    // failed, for the message below.
    int id;
    // This label and the String of the same name further down do not clash, because Java keeps
    // labels in a separate namespace from variables.
    missingId: {
      id = R.id.btn_checkout_back;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view carries the id. Its generic result is cast by this assignment, so a view
      // with this id but of another class throws ClassCastException rather than taking the
      // missing-view path.
      ImageButton btnCheckoutBack = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckoutBack == null) {
        // Stops at the first miss, so when several ids are absent only the earliest in this order
        // is reported.
        break missingId;
      }

      id = R.id.btn_choose_payment_proof;
      MaterialButton btnChoosePaymentProof = ViewBindings.findChildViewById(rootView, id);
      if (btnChoosePaymentProof == null) {
        break missingId;
      }

      id = R.id.btn_pick_map_location;
      MaterialButton btnPickMapLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnPickMapLocation == null) {
        break missingId;
      }

      id = R.id.btn_place_order;
      MaterialButton btnPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaceOrder == null) {
        break missingId;
      }

      id = R.id.btn_remove_payment_proof;
      MaterialButton btnRemovePaymentProof = ViewBindings.findChildViewById(rootView, id);
      if (btnRemovePaymentProof == null) {
        break missingId;
      }

      id = R.id.btn_retry_checkout;
      MaterialButton btnRetryCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryCheckout == null) {
        break missingId;
      }

      id = R.id.card_location_preview;
      MaterialCardView cardLocationPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardLocationPreview == null) {
        break missingId;
      }

      id = R.id.checkout_bottom_bar;
      MaterialCardView checkoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBottomBar == null) {
        break missingId;
      }

      id = R.id.checkout_content;
      NestedScrollView checkoutContent = ViewBindings.findChildViewById(rootView, id);
      if (checkoutContent == null) {
        break missingId;
      }

      id = R.id.checkout_error_state;
      LinearLayout checkoutErrorState = ViewBindings.findChildViewById(rootView, id);
      if (checkoutErrorState == null) {
        break missingId;
      }

      id = R.id.checkout_top_bar;
      RelativeLayout checkoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTopBar == null) {
        break missingId;
      }

      id = R.id.dropdown_barangay;
      AutoCompleteTextView dropdownBarangay = ViewBindings.findChildViewById(rootView, id);
      if (dropdownBarangay == null) {
        break missingId;
      }

      id = R.id.dropdown_municipality;
      AutoCompleteTextView dropdownMunicipality = ViewBindings.findChildViewById(rootView, id);
      if (dropdownMunicipality == null) {
        break missingId;
      }

      id = R.id.dropdown_payment_method;
      AutoCompleteTextView dropdownPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (dropdownPaymentMethod == null) {
        break missingId;
      }

      // No lookup depends on an earlier one, so changing their order only changes which missing id
      // gets reported first.
      id = R.id.et_latitude;
      TextInputEditText etLatitude = ViewBindings.findChildViewById(rootView, id);
      if (etLatitude == null) {
        break missingId;
      }

      id = R.id.et_longitude;
      TextInputEditText etLongitude = ViewBindings.findChildViewById(rootView, id);
      if (etLongitude == null) {
        break missingId;
      }

      id = R.id.et_purok;
      TextInputEditText etPurok = ViewBindings.findChildViewById(rootView, id);
      if (etPurok == null) {
        break missingId;
      }

      id = R.id.iv_payment_proof;
      ImageView ivPaymentProof = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentProof == null) {
        break missingId;
      }

      id = R.id.iv_payment_qr;
      ImageView ivPaymentQr = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentQr == null) {
        break missingId;
      }

      id = R.id.manual_coords_container;
      LinearLayout manualCoordsContainer = ViewBindings.findChildViewById(rootView, id);
      if (manualCoordsContainer == null) {
        break missingId;
      }

      id = R.id.payment_instructions;
      LinearLayout paymentInstructions = ViewBindings.findChildViewById(rootView, id);
      if (paymentInstructions == null) {
        break missingId;
      }

      id = R.id.payment_proof_group;
      LinearLayout paymentProofGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentProofGroup == null) {
        break missingId;
      }

      id = R.id.payment_proof_preview;
      LinearLayout paymentProofPreview = ViewBindings.findChildViewById(rootView, id);
      if (paymentProofPreview == null) {
        break missingId;
      }

      id = R.id.progress_checkout;
      ProgressBar progressCheckout = ViewBindings.findChildViewById(rootView, id);
      if (progressCheckout == null) {
        break missingId;
      }

      id = R.id.progress_submit_order;
      ProgressBar progressSubmitOrder = ViewBindings.findChildViewById(rootView, id);
      if (progressSubmitOrder == null) {
        break missingId;
      }

      // The TextInputLayout fields are looked up on their own, apart from the edit texts; bind
      // does not check that one sits inside the other.
      id = R.id.til_barangay;
      TextInputLayout tilBarangay = ViewBindings.findChildViewById(rootView, id);
      if (tilBarangay == null) {
        break missingId;
      }

      id = R.id.til_latitude;
      TextInputLayout tilLatitude = ViewBindings.findChildViewById(rootView, id);
      if (tilLatitude == null) {
        break missingId;
      }

      id = R.id.til_longitude;
      TextInputLayout tilLongitude = ViewBindings.findChildViewById(rootView, id);
      if (tilLongitude == null) {
        break missingId;
      }

      id = R.id.til_municipality;
      TextInputLayout tilMunicipality = ViewBindings.findChildViewById(rootView, id);
      if (tilMunicipality == null) {
        break missingId;
      }

      id = R.id.til_payment_method;
      TextInputLayout tilPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tilPaymentMethod == null) {
        break missingId;
      }

      id = R.id.til_purok;
      TextInputLayout tilPurok = ViewBindings.findChildViewById(rootView, id);
      if (tilPurok == null) {
        break missingId;
      }

      id = R.id.tv_checkout_error;
      TextView tvCheckoutError = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutError == null) {
        break missingId;
      }

      id = R.id.tv_checkout_items;
      TextView tvCheckoutItems = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutItems == null) {
        break missingId;
      }

      id = R.id.tv_checkout_total;
      TextView tvCheckoutTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutTotal == null) {
        break missingId;
      }

      id = R.id.tv_location_coords_display;
      TextView tvLocationCoordsDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationCoordsDisplay == null) {
        break missingId;
      }

      id = R.id.tv_payment_instructions;
      TextView tvPaymentInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentInstructions == null) {
        break missingId;
      }

      // This is the last lookup; once it succeeds, every local above is non-null.
      id = R.id.tv_place_order_total;
      TextView tvPlaceOrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceOrderTotal == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded. The cast is the one check on the root itself: a
      // root of another class throws ClassCastException here even though every child was found.
      return new ActivityCheckoutBinding((ConstraintLayout) rootView, btnCheckoutBack,
          btnChoosePaymentProof, btnPickMapLocation, btnPlaceOrder, btnRemovePaymentProof,
          btnRetryCheckout, cardLocationPreview, checkoutBottomBar, checkoutContent,
          checkoutErrorState, checkoutTopBar, dropdownBarangay, dropdownMunicipality,
          dropdownPaymentMethod, etLatitude, etLongitude, etPurok, ivPaymentProof, ivPaymentQr,
          manualCoordsContainer, paymentInstructions, paymentProofGroup, paymentProofPreview,
          progressCheckout, progressSubmitOrder, tilBarangay, tilLatitude, tilLongitude,
          tilMunicipality, tilPaymentMethod, tilPurok, tvCheckoutError, tvCheckoutItems,
          tvCheckoutTotal, tvLocationCoordsDisplay, tvPaymentInstructions, tvPlaceOrderTotal);
    }
    // Reached only through a break. getResourceName gives the full "package:type/entry" form. If
    // the order button is absent, for example, this yields
    // "com.sydarix.gadgets:id/btn_place_order".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing in this file catches the exception, so it travels out through bind and either
    // inflate overload to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
