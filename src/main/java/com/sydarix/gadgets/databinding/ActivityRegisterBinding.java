/*
 * Turns an inflated registration form into typed references to its buttons, check box, progress
 * bar, text fields and input layouts, all resolved by id under a NestedScrollView root. Both
 * inflate overloads inflate without attaching, add the result to the parent if asked, and then
 * pass it to bind. bind is the only path to the private constructor. It walks the ids in
 * alphabetical order, stops at the first one it cannot find and throws NullPointerException with
 * that resource name. When every id resolves, the views are stored in final fields.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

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
 * Typed view references for activity_register, whose root is a NestedScrollView. All twenty-one
 * fields are checked non-null before the constructor runs.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, typed as NestedScrollView so callers get the
   * scroll container without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnBackToLogin;

  @NonNull
  public final MaterialButton btnChooseValidId;

  @NonNull
  public final MaterialButton btnRegister;

  /**
   * A plain CheckBox, not a Material component; the lookup in bind is cast to this type.
   */
  @NonNull
  public final CheckBox cbTerms;

  /**
   * Each et field has a til field with the same suffix. They are distinct views found by their own
   * ids, so both must exist in the layout.
   */
  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFullName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final ProgressBar progressRegister;

  @NonNull
  public final TextInputLayout tilAddress;

  @NonNull
  public final TextInputLayout tilConfirmPassword;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFullName;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final TextInputLayout tilUsername;

  @NonNull
  public final TextView tvValidIdError;

  @NonNull
  public final TextView tvValidIdName;

  /**
   * Private, so every argument comes from bind after its null check; this is what makes the
   * NonNull annotations hold.
   */
  private ActivityRegisterBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnBackToLogin, @NonNull MaterialButton btnChooseValidId,
      @NonNull MaterialButton btnRegister, @NonNull CheckBox cbTerms,
      @NonNull TextInputEditText etAddress, @NonNull TextInputEditText etConfirmPassword,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etFullName,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etPhone,
      @NonNull TextInputEditText etUsername, @NonNull ProgressBar progressRegister,
      @NonNull TextInputLayout tilAddress, @NonNull TextInputLayout tilConfirmPassword,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilFullName,
      @NonNull TextInputLayout tilPassword, @NonNull TextInputLayout tilPhone,
      @NonNull TextInputLayout tilUsername, @NonNull TextView tvValidIdError,
      @NonNull TextView tvValidIdName) {
    this.rootView = rootView;
    this.btnBackToLogin = btnBackToLogin;
    this.btnChooseValidId = btnChooseValidId;
    this.btnRegister = btnRegister;
    this.cbTerms = cbTerms;
    this.etAddress = etAddress;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etFullName = etFullName;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etUsername = etUsername;
    this.progressRegister = progressRegister;
    this.tilAddress = tilAddress;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilEmail = tilEmail;
    this.tilFullName = tilFullName;
    this.tilPassword = tilPassword;
    this.tilPhone = tilPhone;
    this.tilUsername = tilUsername;
    this.tvValidIdError = tvValidIdError;
    this.tvValidIdName = tvValidIdName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView that bind received, ready for setContentView or for adding
    // to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind always receives the NestedScrollView itself. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // Either way the returned binding is the same; attachToParent only decides whether root also
    // becomes one of parent's children.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is also public, so a view inflated elsewhere from activity_register can be bound
    // directly.
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Records each lookup's id so the failure path can name the first missing view.
    int id;
    // Uses a labeled block rather than early returns: every break lands on the single throw below,
    // and only the return inside the block leaves normally.
    missingId: {
      id = R.id.btn_back_to_login;
      // The generic lookup takes its type from the variable. A view with this id but of another
      // class therefore throws ClassCastException at the assignment instead of returning null.
      MaterialButton btnBackToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToLogin == null) {
        break missingId;
      }

      id = R.id.btn_choose_valid_id;
      MaterialButton btnChooseValidId = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseValidId == null) {
        break missingId;
      }

      id = R.id.btn_register;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.cb_terms;
      // The checks run in alphabetical order by id. If cb_terms and et_email are both missing, the
      // error names cb_terms because it is checked first.
      CheckBox cbTerms = ViewBindings.findChildViewById(rootView, id);
      if (cbTerms == null) {
        break missingId;
      }

      id = R.id.et_address;
      // findChildViewById looks only below rootView, so an et_address view outside the form is not
      // found.
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      TextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_full_name;
      TextInputEditText etFullName = ViewBindings.findChildViewById(rootView, id);
      if (etFullName == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_username;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.progress_register;
      // Required like the inputs: a layout without progress_register fails binding even if every
      // field is present.
      ProgressBar progressRegister = ViewBindings.findChildViewById(rootView, id);
      if (progressRegister == null) {
        break missingId;
      }

      id = R.id.til_address;
      // The til lookups use their own ids. Missing any one of them fails bind, even when the
      // matching et view was found.
      TextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.til_confirm_password;
      TextInputLayout tilConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_full_name;
      TextInputLayout tilFullName = ViewBindings.findChildViewById(rootView, id);
      if (tilFullName == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.til_phone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.til_username;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      id = R.id.tv_valid_id_error;
      TextView tvValidIdError = ViewBindings.findChildViewById(rootView, id);
      if (tvValidIdError == null) {
        break missingId;
      }

      id = R.id.tv_valid_id_name;
      // This is the last lookup; once it passes, nothing remains that could send control to the
      // failure path.
      TextView tvValidIdName = ViewBindings.findChildViewById(rootView, id);
      if (tvValidIdName == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds; a root of another type throws
      // ClassCastException here.
      return new ActivityRegisterBinding((NestedScrollView) rootView, btnBackToLogin,
          btnChooseValidId, btnRegister, cbTerms, etAddress, etConfirmPassword, etEmail, etFullName,
          etPassword, etPhone, etUsername, progressRegister, tilAddress, tilConfirmPassword,
          tilEmail, tilFullName, tilPassword, tilPhone, tilUsername, tvValidIdError, tvValidIdName);
    }
    // Reached only through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry name, so the message names the exact id,
    // for example one ending in id/et_email.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
