/*
 * Binds the edit-profile layout: inflate builds the tree from R.layout.activity_edit_profile, and
 * bind fills 12 final view fields after finding each one among the root's descendants. The root
 * must be a NestedScrollView, and a binding is returned only when every lookup succeeds. Otherwise
 * bind throws a NullPointerException naming the first missing id, checked in the same order as the
 * fields.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Built only through bind; all fields are final, so one instance serves one view tree.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCancelProfile;

  @NonNull
  public final MaterialButton btnSaveProfile;

  @NonNull
  public final TextInputEditText etProfileAddress;

  @NonNull
  public final TextInputEditText etProfileEmail;

  @NonNull
  public final TextInputEditText etProfileFullName;

  @NonNull
  public final TextInputEditText etProfilePhone;

  @NonNull
  public final TextInputEditText etProfileUsername;

  @NonNull
  public final ProgressBar progressEditProfile;

  @NonNull
  public final TextInputLayout tilProfileAddress;

  @NonNull
  public final TextInputLayout tilProfileEmail;

  @NonNull
  public final TextInputLayout tilProfileFullName;

  @NonNull
  public final TextInputLayout tilProfilePhone;

  /**
   * Stores its arguments without checks. bind supplies them in this exact order, and runs of
   * same-typed parameters, such as the five edit texts, would still compile if swapped.
   */
  private ActivityEditProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCancelProfile, @NonNull MaterialButton btnSaveProfile,
      @NonNull TextInputEditText etProfileAddress, @NonNull TextInputEditText etProfileEmail,
      @NonNull TextInputEditText etProfileFullName, @NonNull TextInputEditText etProfilePhone,
      @NonNull TextInputEditText etProfileUsername, @NonNull ProgressBar progressEditProfile,
      @NonNull TextInputLayout tilProfileAddress, @NonNull TextInputLayout tilProfileEmail,
      @NonNull TextInputLayout tilProfileFullName, @NonNull TextInputLayout tilProfilePhone) {
    this.rootView = rootView;
    this.btnCancelProfile = btnCancelProfile;
    this.btnSaveProfile = btnSaveProfile;
    this.etProfileAddress = etProfileAddress;
    this.etProfileEmail = etProfileEmail;
    this.etProfileFullName = etProfileFullName;
    this.etProfilePhone = etProfilePhone;
    this.etProfileUsername = etProfileUsername;
    this.progressEditProfile = progressEditProfile;
    this.tilProfileAddress = tilProfileAddress;
    this.tilProfileEmail = tilProfileEmail;
    this.tilProfileFullName = tilProfileFullName;
    this.tilProfilePhone = tilProfilePhone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the inflated root, not the parent; the parent, if
    // given, only shapes the layout parameters.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the return and lands on the throw below, with id still
    // holding the id that failed. The block label and the later String share a name without
    // conflict.
    missingId: {
      id = R.id.btn_cancel_profile;
      // Searches only beneath rootView and returns null for a missing id; a view found under the
      // id but of another class fails with ClassCastException at this assignment instead.
      MaterialButton btnCancelProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelProfile == null) {
        break missingId;
      }

      id = R.id.btn_save_profile;
      MaterialButton btnSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProfile == null) {
        break missingId;
      }

      id = R.id.et_profile_address;
      TextInputEditText etProfileAddress = ViewBindings.findChildViewById(rootView, id);
      if (etProfileAddress == null) {
        break missingId;
      }

      id = R.id.et_profile_email;
      TextInputEditText etProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (etProfileEmail == null) {
        break missingId;
      }

      id = R.id.et_profile_full_name;
      TextInputEditText etProfileFullName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileFullName == null) {
        break missingId;
      }

      id = R.id.et_profile_phone;
      TextInputEditText etProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (etProfilePhone == null) {
        break missingId;
      }

      // etProfileUsername is found and stored like the other edit texts, but no TextInputLayout
      // lookup follows for it, so the binding holds five edit texts and four layouts.
      id = R.id.et_profile_username;
      TextInputEditText etProfileUsername = ViewBindings.findChildViewById(rootView, id);
      if (etProfileUsername == null) {
        break missingId;
      }

      id = R.id.progress_edit_profile;
      ProgressBar progressEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (progressEditProfile == null) {
        break missingId;
      }

      id = R.id.til_profile_address;
      TextInputLayout tilProfileAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileAddress == null) {
        break missingId;
      }

      id = R.id.til_profile_email;
      TextInputLayout tilProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileEmail == null) {
        break missingId;
      }

      id = R.id.til_profile_full_name;
      TextInputLayout tilProfileFullName = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileFullName == null) {
        break missingId;
      }

      id = R.id.til_profile_phone;
      TextInputLayout tilProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (tilProfilePhone == null) {
        break missingId;
      }

      // The cast checks the root's own class only now, after all 12 children were found.
      return new ActivityEditProfileBinding((NestedScrollView) rootView, btnCancelProfile,
          btnSaveProfile, etProfileAddress, etProfileEmail, etProfileFullName, etProfilePhone,
          etProfileUsername, progressEditProfile, tilProfileAddress, tilProfileEmail,
          tilProfileFullName, tilProfilePhone);
    }
    // If the phone layout is absent, for example, this reads
    // "com.sydarix.gadgets:id/til_profile_phone".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here and leaves through bind and both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
