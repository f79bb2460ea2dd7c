/*
 * Binds the support screen's layout to typed view references, so callers can reach its header, FAQ
 * chip row, message list, live chat controls, chat input bar, progress bar and bottom navigation
 * without doing their own ID lookups. Both inflate overloads create the view tree and pass its
 * root to bind. bind finds each required child by ID and then either builds one binding holding
 * all of them or throws. Callers use getRoot as the screen's content view and the public fields to
 * reach the children.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivitySupportBinding implements ViewBinding {
  /**
   * The root is private and typed as ConstraintLayout: bind casts the inflated root to this type
   * and getRoot hands it back out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MaterialButton btnSendChat;

  @NonNull
  public final MaterialButton btnToggleLiveChat;

  @NonNull
  public final ChipGroup chipGroupFaqs;

  @NonNull
  public final TextInputEditText etChatInput;

  @NonNull
  public final HorizontalScrollView faqScroll;

  @NonNull
  public final ProgressBar progressSupport;

  @NonNull
  public final RecyclerView rvSupportMessages;

  @NonNull
  public final LinearLayout supportHeader;

  @NonNull
  public final LinearLayout supportInputBar;

  @NonNull
  public final TextInputLayout tilChatInput;

  @NonNull
  public final TextView tvLiveChatBanner;

  /**
   * The constructor is private, so instances come only from bind once every view has been found.
   * Each field is assigned once here and never changes.
   */
  private ActivitySupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull MaterialButton btnSendChat,
      @NonNull MaterialButton btnToggleLiveChat, @NonNull ChipGroup chipGroupFaqs,
      @NonNull TextInputEditText etChatInput, @NonNull HorizontalScrollView faqScroll,
      @NonNull ProgressBar progressSupport, @NonNull RecyclerView rvSupportMessages,
      @NonNull LinearLayout supportHeader, @NonNull LinearLayout supportInputBar,
      @NonNull TextInputLayout tilChatInput, @NonNull TextView tvLiveChatBanner) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnSendChat = btnSendChat;
    this.btnToggleLiveChat = btnToggleLiveChat;
    this.chipGroupFaqs = chipGroupFaqs;
    this.etChatInput = etChatInput;
    this.faqScroll = faqScroll;
    this.progressSupport = progressSupport;
    this.rvSupportMessages = rvSupportMessages;
    this.supportHeader = supportHeader;
    this.supportInputBar = supportInputBar;
    this.tilChatInput = tilChatInput;
    this.tvLiveChatBanner = tvLiveChatBanner;
  }

  /**
   * Returns the same root for the life of the binding, already narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout params can be built for it.
    // Passing false stops the inflater from attaching, which leaves addView below as the single
    // place the view is attached.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException. The view is attached before bind runs, so it stays in the parent even
    // if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The twelve children are looked up in alphabetical order of their IDs, so when several are
   * missing the error names the first one. For example, if et_chat_input and faq_scroll are both
   * absent, it names et_chat_input.
   */
  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so the error can name its ID.
    int id;
    // id always holds the ID last looked up, so after a break it is the one that was not found.
    // The break skips the return and falls through to the throw below.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_send_chat;
      MaterialButton btnSendChat = ViewBindings.findChildViewById(rootView, id);
      if (btnSendChat == null) {
        break missingId;
      }

      id = R.id.btn_toggle_live_chat;
      MaterialButton btnToggleLiveChat = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleLiveChat == null) {
        break missingId;
      }

      id = R.id.chip_group_faqs;
      ChipGroup chipGroupFaqs = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFaqs == null) {
        break missingId;
      }

      id = R.id.et_chat_input;
      TextInputEditText etChatInput = ViewBindings.findChildViewById(rootView, id);
      if (etChatInput == null) {
        break missingId;
      }

      id = R.id.faq_scroll;
      HorizontalScrollView faqScroll = ViewBindings.findChildViewById(rootView, id);
      if (faqScroll == null) {
        break missingId;
      }

      id = R.id.progress_support;
      ProgressBar progressSupport = ViewBindings.findChildViewById(rootView, id);
      if (progressSupport == null) {
        break missingId;
      }

      id = R.id.rv_support_messages;
      RecyclerView rvSupportMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvSupportMessages == null) {
        break missingId;
      }

      id = R.id.support_header;
      LinearLayout supportHeader = ViewBindings.findChildViewById(rootView, id);
      if (supportHeader == null) {
        break missingId;
      }

      id = R.id.support_input_bar;
      LinearLayout supportInputBar = ViewBindings.findChildViewById(rootView, id);
      if (supportInputBar == null) {
        break missingId;
      }

      id = R.id.til_chat_input;
      TextInputLayout tilChatInput = ViewBindings.findChildViewById(rootView, id);
      if (tilChatInput == null) {
        break missingId;
      }

      id = R.id.tv_live_chat_banner;
      TextView tvLiveChatBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveChatBanner == null) {
        break missingId;
      }

      // The cast runs only after all twelve lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new ActivitySupportBinding((ConstraintLayout) rootView, bottomNavigation, btnSendChat,
          btnToggleLiveChat, chipGroupFaqs, etChatInput, faqScroll, progressSupport,
          rvSupportMessages, supportHeader, supportInputBar, tilChatInput, tvLiveChatBanner);
    }
    // getResourceName returns the full name, so the message reads like "Missing required view with
    // ID: com.sydarix.gadgets:id/bottom_navigation".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means any binding bind returns is complete.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
