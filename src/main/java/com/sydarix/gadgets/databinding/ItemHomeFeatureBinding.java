/*
 * Binds a home feature card to typed references for its icon, text and title views, all three of
 * them TextViews. The inflate overloads inflate the card and pass its root to bind. bind finds the
 * three children by ID and returns a binding only if all are present; otherwise it throws with the
 * missing ID's name.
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

public final class ItemHomeFeatureBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvFeatureIcon;

  @NonNull
  public final TextView tvFeatureText;

  @NonNull
  public final TextView tvFeatureTitle;

  /**
   * Called only by bind, once all three views have been found.
   */
  private ItemHomeFeatureBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvFeatureIcon,
      @NonNull TextView tvFeatureText, @NonNull TextView tvFeatureTitle) {
    this.rootView = rootView;
    this.tvFeatureIcon = tvFeatureIcon;
    this.tvFeatureText = tvFeatureText;
    this.tvFeatureTitle = tvFeatureTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the card its layout params; attaching is done by addView below. If
    // attachToParent is true and the parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_home_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFeatureBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so the error can name its ID.
    int id;
    // The lookup order is icon, text, title. So a card missing both tv_feature_text and
    // tv_feature_title reports tv_feature_text.
    missingId: {
      id = R.id.tv_feature_icon;
      TextView tvFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureIcon == null) {
        break missingId;
      }

      id = R.id.tv_feature_text;
      TextView tvFeatureText = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureText == null) {
        break missingId;
      }

      id = R.id.tv_feature_title;
      TextView tvFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureTitle == null) {
        break missingId;
      }

      // This runs only after all three lookups pass. Casting to MaterialCardView throws
      // ClassCastException if the root has any other type.
      return new ItemHomeFeatureBinding((MaterialCardView) rootView, tvFeatureIcon, tvFeatureText,
          tvFeatureTitle);
    }
    // id still holds the ID whose lookup failed, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
