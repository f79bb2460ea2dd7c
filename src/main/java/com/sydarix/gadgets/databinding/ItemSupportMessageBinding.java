/*
 * Binds one support chat row. inflate parses item_support_message unattached, adds it to a parent
 * if asked, and calls bind; bind is also public for a view inflated elsewhere. bind finds the map
 * button, the bubble and three texts below the root, and reuses the root as the row. It either
 * returns a filled holder or throws NullPointerException with the id that was not found.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for an item_support_message row. The root LinearLayout carries the message_row id, so
 * messageRow is the root itself; the other five views sit inside it.
 */
public final class ItemSupportMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOpenMap;

  @NonNull
  public final MaterialCardView messageBubble;

  /**
   * Refers to the same object as rootView, so both names reach one view.
   */
  @NonNull
  public final LinearLayout messageRow;

  @NonNull
  public final TextView tvMessageAuthor;

  @NonNull
  public final TextView tvMessageText;

  @NonNull
  public final TextView tvMessageTime;

  private ItemSupportMessageBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnOpenMap, @NonNull MaterialCardView messageBubble,
      @NonNull LinearLayout messageRow, @NonNull TextView tvMessageAuthor,
      @NonNull TextView tvMessageText, @NonNull TextView tvMessageTime) {
    this.rootView = rootView;
    this.btnOpenMap = btnOpenMap;
    this.messageBubble = messageBubble;
    this.messageRow = messageRow;
    this.tvMessageAuthor = tvMessageAuthor;
    this.tvMessageText = tvMessageText;
    this.tvMessageTime = tvMessageTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupportMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_width and layout_height are not turned into layout
    // params, which matters when the row later joins a list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupportMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToRoot false still gives the row its layout params from that
    // parent, while leaving the adding to the caller, as RecyclerView expects for item views.
    View root = inflater.inflate(R.layout.item_support_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupportMessageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so the error can name its ID.
    int id;
    missingId: {
      id = R.id.btn_open_map;
      // Checked before message_bubble; if both are absent, the error names btn_open_map.
      MaterialButton btnOpenMap = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenMap == null) {
        break missingId;
      }

      id = R.id.message_bubble;
      MaterialCardView messageBubble = ViewBindings.findChildViewById(rootView, id);
      if (messageBubble == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the row is the root, cast.
      LinearLayout messageRow = (LinearLayout) rootView;

      id = R.id.tv_message_author;
      TextView tvMessageAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageAuthor == null) {
        break missingId;
      }

      id = R.id.tv_message_text;
      TextView tvMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageText == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView tvMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      // The row is never looked up by id, so any LinearLayout root binds whether or not it carries
      // message_row. A root of any other type has already thrown ClassCastException at the earlier
      // cast.
      return new ItemSupportMessageBinding((LinearLayout) rootView, btnOpenMap, messageBubble,
          messageRow, tvMessageAuthor, tvMessageText, tvMessageTime);
    }
    // This is reached only through a break, when id holds the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the full resource name, for example one ending in id/tv_message_time when
    // that text view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
