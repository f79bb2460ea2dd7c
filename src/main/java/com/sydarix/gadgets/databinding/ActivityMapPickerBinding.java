/*
 * Gives typed access to the seven named views of the map picker layout and to its root. inflate
 * builds the tree from R.layout.activity_map_picker, adds it to a parent only when asked, and
 * passes the root to bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. An instance is created only after all
 * seven lookups return non-null views.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMapPickerBinding implements ViewBinding {
  /**
   * Private; callers reach the root through getRoot, which returns it as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmLocation;

  @NonNull
  public final ImageButton btnMapPickerBack;

  @NonNull
  public final FloatingActionButton fabMyLocation;

  @NonNull
  public final MaterialCardView mapBottomCard;

  @NonNull
  public final RelativeLayout mapPickerTopBar;

  @NonNull
  public final WebView mapWebView;

  @NonNull
  public final TextView tvSelectedCoords;

  /**
   * Only bind calls this, and only after it has checked every argument for null.
   */
  private ActivityMapPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmLocation, @NonNull ImageButton btnMapPickerBack,
      @NonNull FloatingActionButton fabMyLocation, @NonNull MaterialCardView mapBottomCard,
      @NonNull RelativeLayout mapPickerTopBar, @NonNull WebView mapWebView,
      @NonNull TextView tvSelectedCoords) {
    this.rootView = rootView;
    this.btnConfirmLocation = btnConfirmLocation;
    this.btnMapPickerBack = btnMapPickerBack;
    this.fabMyLocation = fabMyLocation;
    this.mapBottomCard = mapBottomCard;
    this.mapPickerTopBar = mapPickerTopBar;
    this.mapWebView = mapWebView;
    this.tvSelectedCoords = tvSelectedCoords;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach, so the caller receives a
    // detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only resolves the root's layout parameters; attaching is done by
    // hand below, so attachToParent alone controls it.
    View root = inflater.inflate(R.layout.activity_map_picker, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, before any view lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // Lookups run top to bottom, so if both the WebView and the coordinates TextView are missing,
    // map_web_view is the one reported.
    missingId: {
      id = R.id.btn_confirm_location;
      MaterialButton btnConfirmLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmLocation == null) {
        break missingId;
      }

      id = R.id.btn_map_picker_back;
      ImageButton btnMapPickerBack = ViewBindings.findChildViewById(rootView, id);
      if (btnMapPickerBack == null) {
        break missingId;
      }

      id = R.id.fab_my_location;
      FloatingActionButton fabMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabMyLocation == null) {
        break missingId;
      }

      id = R.id.map_bottom_card;
      MaterialCardView mapBottomCard = ViewBindings.findChildViewById(rootView, id);
      if (mapBottomCard == null) {
        break missingId;
      }

      id = R.id.map_picker_top_bar;
      // Containers such as the top bar are looked up like any other view; findChildViewById
      // searches the subtree below rootView, so nested views are found as well.
      RelativeLayout mapPickerTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mapPickerTopBar == null) {
        break missingId;
      }

      id = R.id.map_web_view;
      WebView mapWebView = ViewBindings.findChildViewById(rootView, id);
      if (mapWebView == null) {
        break missingId;
      }

      id = R.id.tv_selected_coords;
      TextView tvSelectedCoords = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCoords == null) {
        break missingId;
      }

      // The cast comes only after all seven lookups succeed, so a root of another type surfaces as
      // a ClassCastException, not as a missing-view message.
      return new ActivityMapPickerBinding((ConstraintLayout) rootView, btnConfirmLocation,
          btnMapPickerBack, fabMyLocation, mapBottomCard, mapPickerTopBar, mapWebView,
          tvSelectedCoords);
    }
    // Example message: "Missing required view with ID: com.sydarix.gadgets:id/map_web_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
