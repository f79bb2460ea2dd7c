/*
 * Gives typed, non-null access to the views of the activity_change_password layout, whose root is
 * a NestedScrollView. The layout holds three password inputs, each with its wrapper, along with
 * two buttons and a progress indicator. inflate builds the tree and passes its root to bind. bind
 * checks nine ids in a fixed order and only then constructs the binding, throwing with the first
 * missing id's resource name if any lookup returns null.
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

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because the whole form sits inside a scroll container; getRoot
   * returns it with that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCancelPassword;

  @NonNull
  public final MaterialButton btnUpdatePassword;

  /**
   * Each input field has its TextInputLayout wrapper bound under a separate id, so both the til
   * and the et view must exist for bind to succeed.
   */
  @NonNull
  public final TextInputEditText etConfirmNewPassword;

  @NonNull
  public final TextInputEditText etCurrentPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  @NonNull
  public final ProgressBar progressChangePassword;

  @NonNull
  public final TextInputLayout tilConfirmNewPassword;

  @NonNull
  public final TextInputLayout tilCurrentPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  /**
   * Private so that instances only come from bind, after all nine views were found; the
   * constructor only stores them.
   */
  private ActivityChangePasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCancelPassword, @NonNull MaterialButton btnUpdatePassword,
      @NonNull TextInputEditText etConfirmNewPassword,
      @NonNull TextInputEditText etCurrentPassword, @NonNull TextInputEditText etNewPassword,
      @NonNull ProgressBar progressChangePassword,
      @NonNull TextInputLayout tilConfirmNewPassword, @NonNull TextInputLayout tilCurrentPassword,
      @NonNull TextInputLayout tilNewPassword) {
    this.rootView = rootView;
    this.btnCancelPassword = btnCancelPassword;
    this.btnUpdatePassword = btnUpdatePassword;
    this.etConfirmNewPassword = etConfirmNewPassword;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.progressChangePassword = progressChangePassword;
    this.tilConfirmNewPassword = tilConfirmNewPassword;
    this.tilCurrentPassword = tilCurrentPassword;
    this.tilNewPassword = tilNewPassword;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the returned view is the scroll root rather than
   * parent. A non-null parent is required when attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a NestedScrollView; a different root passes all the child lookups and
   * then fails at the cast with ClassCastException.
   */
  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks follow this order, so only the earliest missing id is reported. For example, if
      // both et_new_password and til_current_password are absent, the message names
      // et_new_password.
      id = R.id.btn_cancel_password;
      MaterialButton btnCancelPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPassword == null) {
        break missingId;
      }

      id = R.id.btn_update_password;
      MaterialButton btnUpdatePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdatePassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_new_password;
      TextInputEditText etConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.et_current_password;
      TextInputEditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.progress_change_password;
      ProgressBar progressChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (progressChangePassword == null) {
        break missingId;
      }

      id = R.id.til_confirm_new_password;
      TextInputLayout tilConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.til_current_password;
      TextInputLayout tilCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilCurrentPassword == null) {
        break missingId;
      }

      id = R.id.til_new_password;
      TextInputLayout tilNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned views, so no argument is null.
      return new ActivityChangePasswordBinding((NestedScrollView) rootView, btnCancelPassword,
          btnUpdatePassword, etConfirmNewPassword, etCurrentPassword, etNewPassword,
          progressChangePassword, tilConfirmNewPassword, tilCurrentPassword, tilNewPassword);
    }
    // id holds the id whose lookup failed, and getResourceName gives its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout that lacks a required view fails immediately rather than at
    // a later use of the missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
