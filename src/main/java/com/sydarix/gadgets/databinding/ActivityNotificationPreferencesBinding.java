/*
 * Gives typed access to the nine named views of the notification preferences screen, whose root is
 * a NestedScrollView. inflate builds the tree from R.layout.activity_notification_preferences,
 * adds it to a parent only when asked, and hands the root to bind. bind finds each child by id in
 * a fixed order and throws a NullPointerException naming the first id not found. Only when all
 * nine are present does it cast the root and build the instance.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityNotificationPreferencesBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView so that getRoot can return it without the caller having to cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCancelNotifications;

  @NonNull
  public final MaterialButton btnSaveNotifications;

  @NonNull
  public final LinearLayout notificationsContent;

  @NonNull
  public final ProgressBar progressNotifications;

  /**
   * The five SwitchMaterial fields are separate required views. bind fails on the first one that
   * is absent, in the order newsletter, order updates, product updates, promotional, support
   * messages.
   */
  @NonNull
  public final SwitchMaterial switchNewsletter;

  @NonNull
  public final SwitchMaterial switchOrderUpdates;

  @NonNull
  public final SwitchMaterial switchProductUpdates;

  @NonNull
  public final SwitchMaterial switchPromotional;

  @NonNull
  public final SwitchMaterial switchSupportMessages;

  /**
   * Private; it is reached only from bind, after all nine arguments have been checked for null.
   */
  private ActivityNotificationPreferencesBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCancelNotifications,
      @NonNull MaterialButton btnSaveNotifications, @NonNull LinearLayout notificationsContent,
      @NonNull ProgressBar progressNotifications, @NonNull SwitchMaterial switchNewsletter,
      @NonNull SwitchMaterial switchOrderUpdates, @NonNull SwitchMaterial switchProductUpdates,
      @NonNull SwitchMaterial switchPromotional, @NonNull SwitchMaterial switchSupportMessages) {
    this.rootView = rootView;
    this.btnCancelNotifications = btnCancelNotifications;
    this.btnSaveNotifications = btnSaveNotifications;
    this.notificationsContent = notificationsContent;
    this.progressNotifications = progressNotifications;
    this.switchNewsletter = switchNewsletter;
    this.switchOrderUpdates = switchOrderUpdates;
    this.switchProductUpdates = switchProductUpdates;
    this.switchPromotional = switchPromotional;
    this.switchSupportMessages = switchSupportMessages;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root itself; a parent, if one is given, only
    // shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_notification_preferences, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationPreferencesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // A break here skips the constructor call and falls through to the throw below, with id set to
    // the lookup that failed. The order of the lookups decides which id is named when several
    // views are missing.
    missingId: {
      id = R.id.btn_cancel_notifications;
      MaterialButton btnCancelNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelNotifications == null) {
        break missingId;
      }

      id = R.id.btn_save_notifications;
      MaterialButton btnSaveNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveNotifications == null) {
        break missingId;
      }

      id = R.id.notifications_content;
      // notificationsContent is required as well, so a layout that leaves it out fails here before
      // any switch is checked.
      LinearLayout notificationsContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationsContent == null) {
        break missingId;
      }

      id = R.id.progress_notifications;
      ProgressBar progressNotifications = ViewBindings.findChildViewById(rootView, id);
      if (progressNotifications == null) {
        break missingId;
      }

      id = R.id.switch_newsletter;
      SwitchMaterial switchNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (switchNewsletter == null) {
        break missingId;
      }

      id = R.id.switch_order_updates;
      SwitchMaterial switchOrderUpdates = ViewBindings.findChildViewById(rootView, id);
      if (switchOrderUpdates == null) {
        break missingId;
      }

      id = R.id.switch_product_updates;
      SwitchMaterial switchProductUpdates = ViewBindings.findChildViewById(rootView, id);
      if (switchProductUpdates == null) {
        break missingId;
      }

      id = R.id.switch_promotional;
      SwitchMaterial switchPromotional = ViewBindings.findChildViewById(rootView, id);
      if (switchPromotional == null) {
        break missingId;
      }

      id = R.id.switch_support_messages;
      SwitchMaterial switchSupportMessages = ViewBindings.findChildViewById(rootView, id);
      if (switchSupportMessages == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds; a root that is not a NestedScrollView
      // throws ClassCastException rather than the missing-view message.
      return new ActivityNotificationPreferencesBinding((NestedScrollView) rootView,
          btnCancelNotifications, btnSaveNotifications, notificationsContent,
          progressNotifications, switchNewsletter, switchOrderUpdates, switchProductUpdates,
          switchPromotional, switchSupportMessages);
    }
    // id is whatever lookup failed last, e.g. "com.sydarix.gadgets:id/switch_promotional" when
    // only that switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined by concat to the package:type/entry name resolved
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
