/*
 * Gives typed, non-null access to the views of the activity_account layout. Either inflate
 * overload builds the view tree and hands its root to bind. bind looks up each required child by
 * id in a fixed order and builds the binding only after every lookup succeeds; otherwise it
 * throws, naming the first absent id. The object holds final references, so the views it exposes
 * are exactly those found when bind ran.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached through getRoot, which returns it typed as a
   * ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the child that bind found under its matching id; none is null, because
   * bind throws before the constructor runs if any lookup fails.
   */
  @NonNull
  public final LinearLayout accountHeader;

  @NonNull
  public final NestedScrollView accountScroll;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MaterialButton btnChangePassword;

  @NonNull
  public final MaterialButton btnEditProfile;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final MaterialButton btnNotificationPreferences;

  @NonNull
  public final MaterialButton btnSupport;

  @NonNull
  public final ProgressBar progressProfile;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvProfileAddress;

  @NonNull
  public final TextView tvProfileEmail;

  @NonNull
  public final TextView tvProfileInitials;

  @NonNull
  public final TextView tvProfileMessage;

  @NonNull
  public final TextView tvProfileName;

  @NonNull
  public final TextView tvProfilePhone;

  @NonNull
  public final TextView tvProfileUsername;

  /**
   * Private so that instances only come from bind, which has already checked every argument; the
   * constructor just stores the references.
   */
  private ActivityAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountHeader, @NonNull NestedScrollView accountScroll,
      @NonNull BottomNavigationView bottomNavigation, @NonNull MaterialButton btnChangePassword,
      @NonNull MaterialButton btnEditProfile, @NonNull MaterialButton btnLogout,
      @NonNull MaterialButton btnNotificationPreferences, @NonNull MaterialButton btnSupport,
      @NonNull ProgressBar progressProfile, @NonNull TextView tvAppVersion,
      @NonNull TextView tvProfileAddress, @NonNull TextView tvProfileEmail,
      @NonNull TextView tvProfileInitials, @NonNull TextView tvProfileMessage,
      @NonNull TextView tvProfileName, @NonNull TextView tvProfilePhone,
      @NonNull TextView tvProfileUsername) {
    this.rootView = rootView;
    this.accountHeader = accountHeader;
    this.accountScroll = accountScroll;
    this.bottomNavigation = bottomNavigation;
    this.btnChangePassword = btnChangePassword;
    this.btnEditProfile = btnEditProfile;
    this.btnLogout = btnLogout;
    this.btnNotificationPreferences = btnNotificationPreferences;
    this.btnSupport = btnSupport;
    this.progressProfile = progressProfile;
    this.tvAppVersion = tvAppVersion;
    this.tvProfileAddress = tvProfileAddress;
    this.tvProfileEmail = tvProfileEmail;
    this.tvProfileInitials = tvProfileInitials;
    this.tvProfileMessage = tvProfileMessage;
    this.tvProfileName = tvProfileName;
    this.tvProfilePhone = tvProfilePhone;
    this.tvProfileUsername = tvProfileUsername;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a standalone tree, such as an activity's content view: with no parent, no container
   * layout parameters are applied and nothing is attached.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so it can supply layout parameters; the inflater is
   * always told not to attach. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    // Attaching here rather than through the inflater keeps root as the inflated layout itself,
    // since LayoutInflater returns the parent instead when asked to attach. bind then sees the
    // same tree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already holding this layout's tree, not only one made by inflate. rootView
   * itself must be a ConstraintLayout, or the cast before construction fails with
   * ClassCastException.
   */
  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the first one here is
      // reported. For example, with both account_scroll and btn_logout missing, the message names
      // account_scroll.
      id = R.id.account_header;
      // findChildViewById returns null rather than throwing when no descendant has the id, and
      // each null check that follows relies on this.
      LinearLayout accountHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountHeader == null) {
        break missingId;
      }

      id = R.id.account_scroll;
      NestedScrollView accountScroll = ViewBindings.findChildViewById(rootView, id);
      if (accountScroll == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_change_password;
      MaterialButton btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btn_edit_profile;
      MaterialButton btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_notification_preferences;
      MaterialButton btnNotificationPreferences = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationPreferences == null) {
        break missingId;
      }

      id = R.id.btn_support;
      MaterialButton btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.progress_profile;
      ProgressBar progressProfile = ViewBindings.findChildViewById(rootView, id);
      if (progressProfile == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_profile_address;
      TextView tvProfileAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileAddress == null) {
        break missingId;
      }

      id = R.id.tv_profile_email;
      TextView tvProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileEmail == null) {
        break missingId;
      }

      id = R.id.tv_profile_initials;
      TextView tvProfileInitials = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileInitials == null) {
        break missingId;
      }

      id = R.id.tv_profile_message;
      TextView tvProfileMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileMessage == null) {
        break missingId;
      }

      id = R.id.tv_profile_name;
      TextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileName == null) {
        break missingId;
      }

      id = R.id.tv_profile_phone;
      TextView tvProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvProfilePhone == null) {
        break missingId;
      }

      id = R.id.tv_profile_username;
      TextView tvProfileUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileUsername == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so every argument is non-null.
      return new ActivityAccountBinding((ConstraintLayout) rootView, accountHeader, accountScroll,
          bottomNavigation, btnChangePassword, btnEditProfile, btnLogout,
          btnNotificationPreferences, btnSupport, progressProfile, tvAppVersion, tvProfileAddress,
          tvProfileEmail, tvProfileInitials, tvProfileMessage, tvProfileName, tvProfilePhone,
          tvProfileUsername);
    }
    // id still holds the value set just before the failed check, so getResourceName turns it into
    // the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a missing view surface at bind time instead of as a later null
    // dereference in the calling code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
