/*
 * Gives typed access to the views of the activity_forgot_password layout, whose root is a
 * NestedScrollView. Either inflate overload builds the view tree from that layout and passes its
 * root to bind. bind looks up each required child by resource ID in a fixed order and hands the
 * results to the private constructor. If any lookup comes back null, bind throws a
 * NullPointerException naming the first missing ID instead of returning a partly filled object.
 * Every field is final and set once, so an existing binding holds a reference for each listed view
 * for its whole life.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Instances come only from bind, directly or through inflate, so callers can read any public field
 * without a null check.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * Kept private and typed as the layout's root class; callers reach it through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnForgotBack;

  @NonNull
  public final MaterialButton btnResendResetCode;

  @NonNull
  public final MaterialButton btnResetPassword;

  @NonNull
  public final MaterialButton btnSendCode;

  @NonNull
  public final MaterialButton btnVerifyResetOtp;

  @NonNull
  public final TextInputEditText etForgotEmail;

  @NonNull
  public final TextInputEditText etForgotOtp;

  @NonNull
  public final TextInputEditText etResetConfirm;

  @NonNull
  public final TextInputEditText etResetPassword;

  @NonNull
  public final ProgressBar progressForgot;

  /**
   * The containers stepEmail, stepOtp and stepPassword are bound like any other view; nothing in
   * this class shows or hides them, so which one is visible is left to the code using this
   * binding.
   */
  @NonNull
  public final LinearLayout stepEmail;

  @NonNull
  public final LinearLayout stepOtp;

  @NonNull
  public final LinearLayout stepPassword;

  @NonNull
  public final TextInputLayout tilForgotEmail;

  @NonNull
  public final TextInputLayout tilForgotOtp;

  @NonNull
  public final TextInputLayout tilResetConfirm;

  @NonNull
  public final TextInputLayout tilResetPassword;

  @NonNull
  public final TextView tvForgotSubtitle;

  /**
   * Private so that the only way to get a binding goes through bind's checks; it stores its
   * arguments unchanged.
   */
  private ActivityForgotPasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnForgotBack, @NonNull MaterialButton btnResendResetCode,
      @NonNull MaterialButton btnResetPassword, @NonNull MaterialButton btnSendCode,
      @NonNull MaterialButton btnVerifyResetOtp, @NonNull TextInputEditText etForgotEmail,
      @NonNull TextInputEditText etForgotOtp, @NonNull TextInputEditText etResetConfirm,
      @NonNull TextInputEditText etResetPassword, @NonNull ProgressBar progressForgot,
      @NonNull LinearLayout stepEmail, @NonNull LinearLayout stepOtp,
      @NonNull LinearLayout stepPassword, @NonNull TextInputLayout tilForgotEmail,
      @NonNull TextInputLayout tilForgotOtp, @NonNull TextInputLayout tilResetConfirm,
      @NonNull TextInputLayout tilResetPassword, @NonNull TextView tvForgotSubtitle) {
    this.rootView = rootView;
    this.btnForgotBack = btnForgotBack;
    this.btnResendResetCode = btnResendResetCode;
    this.btnResetPassword = btnResetPassword;
    this.btnSendCode = btnSendCode;
    this.btnVerifyResetOtp = btnVerifyResetOtp;
    this.etForgotEmail = etForgotEmail;
    this.etForgotOtp = etForgotOtp;
    this.etResetConfirm = etResetConfirm;
    this.etResetPassword = etResetPassword;
    this.progressForgot = progressForgot;
    this.stepEmail = stepEmail;
    this.stepOtp = stepOtp;
    this.stepPassword = stepPassword;
    this.tilForgotEmail = tilForgotEmail;
    this.tilForgotOtp = tilForgotOtp;
    this.tilResetConfirm = tilResetConfirm;
    this.tilResetPassword = tilResetPassword;
    this.tvForgotSubtitle = tvForgotSubtitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root's layout attributes
    // are not turned into layout parameters for any parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that LayoutInflater returns the layout's own root
    // rather than the parent, which is what bind needs; parent, when given, still supplies the
    // root's layout parameters, and attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // Each step sets id before its lookup so that, after a break, id still holds the ID that was
      // not found; for example, if only et_forgot_otp is absent, the six lookups before it succeed
      // and the message names et_forgot_otp.
      id = R.id.btn_forgot_back;
      MaterialButton btnForgotBack = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotBack == null) {
        break missingId;
      }

      id = R.id.btn_resend_reset_code;
      MaterialButton btnResendResetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnResendResetCode == null) {
        break missingId;
      }

      id = R.id.btn_reset_password;
      MaterialButton btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.btn_send_code;
      MaterialButton btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.btn_verify_reset_otp;
      MaterialButton btnVerifyResetOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyResetOtp == null) {
        break missingId;
      }

      id = R.id.et_forgot_email;
      TextInputEditText etForgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (etForgotEmail == null) {
        break missingId;
      }

      id = R.id.et_forgot_otp;
      TextInputEditText etForgotOtp = ViewBindings.findChildViewById(rootView, id);
      if (etForgotOtp == null) {
        break missingId;
      }

      id = R.id.et_reset_confirm;
      TextInputEditText etResetConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etResetConfirm == null) {
        break missingId;
      }

      id = R.id.et_reset_password;
      TextInputEditText etResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (etResetPassword == null) {
        break missingId;
      }

      id = R.id.progress_forgot;
      ProgressBar progressForgot = ViewBindings.findChildViewById(rootView, id);
      if (progressForgot == null) {
        break missingId;
      }

      id = R.id.step_email;
      LinearLayout stepEmail = ViewBindings.findChildViewById(rootView, id);
      if (stepEmail == null) {
        break missingId;
      }

      id = R.id.step_otp;
      LinearLayout stepOtp = ViewBindings.findChildViewById(rootView, id);
      if (stepOtp == null) {
        break missingId;
      }

      id = R.id.step_password;
      LinearLayout stepPassword = ViewBindings.findChildViewById(rootView, id);
      if (stepPassword == null) {
        break missingId;
      }

      id = R.id.til_forgot_email;
      TextInputLayout tilForgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilForgotEmail == null) {
        break missingId;
      }

      id = R.id.til_forgot_otp;
      TextInputLayout tilForgotOtp = ViewBindings.findChildViewById(rootView, id);
      if (tilForgotOtp == null) {
        break missingId;
      }

      id = R.id.til_reset_confirm;
      TextInputLayout tilResetConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tilResetConfirm == null) {
        break missingId;
      }

      id = R.id.til_reset_password;
      TextInputLayout tilResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilResetPassword == null) {
        break missingId;
      }

      id = R.id.tv_forgot_subtitle;
      TextView tvForgotSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotSubtitle == null) {
        break missingId;
      }

      // All lookups have passed; the cast assumes the layout's root is a NestedScrollView and
      // would throw ClassCastException for any other root view.
      return new ActivityForgotPasswordBinding((NestedScrollView) rootView, btnForgotBack,
          btnResendResetCode, btnResetPassword, btnSendCode, btnVerifyResetOtp, etForgotEmail,
          etForgotOtp, etResetConfirm, etResetPassword, progressForgot, stepEmail, stepOtp,
          stepPassword, tilForgotEmail, tilForgotOtp, tilResetConfirm, tilResetPassword,
          tvForgotSubtitle);
    }
    // Only the first missing view in lookup order is reported, even if several are absent. The
    // name comes back in package:type/entry form, for example com.sydarix.gadgets:id/step_otp.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view therefore surfaces as a NullPointerException at bind time, not later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
