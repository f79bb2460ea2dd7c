/*
 * Gives typed access to the eleven named views of the login layout and to its root. The inflate
 * overloads build the view tree from R.layout.activity_login and pass its root to bind. bind looks
 * up each required child by id in a fixed order, stops at the first one that is absent, and throws
 * a NullPointerException naming it. Only when every lookup succeeds does bind cast the root to
 * ConstraintLayout and call the private constructor, so an instance never holds a null view.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnForgotPassword;

  @NonNull
  public final MaterialButton btnGoogleSignin;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvOrDivider;

  @NonNull
  public final TextView tvSub;

  /**
   * Private so that bind is the only way to get an instance; every argument has already passed
   * bind's null check.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnForgotPassword, @NonNull MaterialButton btnGoogleSignin,
      @NonNull MaterialButton btnLogin, @NonNull MaterialButton btnRegister,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etUsername,
      @NonNull ProgressBar progressBar, @NonNull TextInputLayout tilPassword,
      @NonNull TextView tvHeader, @NonNull TextView tvOrDivider, @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.btnGoogleSignin = btnGoogleSignin;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.progressBar = progressBar;
    this.tilPassword = tilPassword;
    this.tvHeader = tvHeader;
    this.tvOrDivider = tvOrDivider;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout parameters
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root's layout attributes be resolved for that container,
    // while the next lines decide whether to attach.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws before bind runs.
      parent.addView(root);
    }
    // bind runs after any addView, so when a lookup fails the root is already in the parent at the
    // time the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // A break leaves this labeled block with id still set to the lookup that returned null, which
    // skips the constructor call and falls through to the throw below. Because the lookups run in
    // this order, only the first absent view is reported when several are missing:
    // btn_forgot_password is named before btn_google_signin, and so on.
    missingId: {
      id = R.id.btn_forgot_password;
      MaterialButton btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btn_google_signin;
      MaterialButton btnGoogleSignin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleSignin == null) {
        break missingId;
      }

      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_or_divider;
      TextView tvOrDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvOrDivider == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      // The cast is reached only after all eleven lookups pass; a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view message.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnForgotPassword,
          btnGoogleSignin, btnLogin, btnRegister, etPassword, etUsername, progressBar, tilPassword,
          tvHeader, tvOrDivider, tvSub);
    }
    // id still holds the failed lookup, e.g. "com.sydarix.gadgets:id/tv_sub" when only the last
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName supplies the package:type/entry form shown above, and the failure is
    // reported as a NullPointerException even though nothing null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
