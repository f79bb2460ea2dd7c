/*
 * Binds the OTP verification screen's layout to typed references for its cancel, resend and verify
 * buttons, the OTP input field and its wrapper, a progress bar and a subtitle. The inflate
 * overloads create the view tree and pass its root to bind. bind finds each child by ID and
 * returns a binding only when all seven are present; otherwise it throws, naming the missing ID.
 * The root is a NestedScrollView, which getRoot exposes for use as the content view.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityVerifyOtpBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnOtpCancel;

  @NonNull
  public final MaterialButton btnResendOtp;

  @NonNull
  public final MaterialButton btnVerifyOtp;

  @NonNull
  public final TextInputEditText etOtp;

  @NonNull
  public final ProgressBar progressOtp;

  @NonNull
  public final TextInputLayout tilOtp;

  @NonNull
  public final TextView tvOtpSubtitle;

  /**
   * The constructor is private, so a binding exists only after bind has found all seven views.
   * Each field is set once here.
   */
  private ActivityVerifyOtpBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnOtpCancel, @NonNull MaterialButton btnResendOtp,
      @NonNull MaterialButton btnVerifyOtp, @NonNull TextInputEditText etOtp,
      @NonNull ProgressBar progressOtp, @NonNull TextInputLayout tilOtp,
      @NonNull TextView tvOtpSubtitle) {
    this.rootView = rootView;
    this.btnOtpCancel = btnOtpCancel;
    this.btnResendOtp = btnResendOtp;
    this.btnVerifyOtp = btnVerifyOtp;
    this.etOtp = etOtp;
    this.progressOtp = progressOtp;
    this.tilOtp = tilOtp;
    this.tvOtpSubtitle = tvOtpSubtitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps addView below as the only place the view is attached. The parent is used
    // only to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_verify_otp, parent, false);
    // If attachToParent is true and the parent is null, addView throws a NullPointerException
    // after the layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * IDs are checked in alphabetical order, from btn_otp_cancel to tv_otp_subtitle. So if et_otp
   * and til_otp are both absent, the error names et_otp.
   */
  @NonNull
  public static ActivityVerifyOtpBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so the error can name its ID.
    int id;
    missingId: {
      id = R.id.btn_otp_cancel;
      MaterialButton btnOtpCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnOtpCancel == null) {
        break missingId;
      }

      id = R.id.btn_resend_otp;
      MaterialButton btnResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnResendOtp == null) {
        break missingId;
      }

      id = R.id.btn_verify_otp;
      MaterialButton btnVerifyOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyOtp == null) {
        break missingId;
      }

      id = R.id.et_otp;
      TextInputEditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.progress_otp;
      ProgressBar progressOtp = ViewBindings.findChildViewById(rootView, id);
      if (progressOtp == null) {
        break missingId;
      }

      id = R.id.til_otp;
      TextInputLayout tilOtp = ViewBindings.findChildViewById(rootView, id);
      if (tilOtp == null) {
        break missingId;
      }

      id = R.id.tv_otp_subtitle;
      TextView tvOtpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpSubtitle == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeed. The cast throws ClassCastException if
      // the root is not a NestedScrollView.
      return new ActivityVerifyOtpBinding((NestedScrollView) rootView, btnOtpCancel, btnResendOtp,
          btnVerifyOtp, etOtp, progressOtp, tilOtp, tvOtpSubtitle);
    }
    // id still holds the ID of the failed lookup, and getResourceName turns it into the full
    // package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
