/*
 * Binds the splash layout. inflate parses activity_splash detached, adds it to a parent if asked,
 * and hands the root to bind. bind resolves the logo and both texts by id below the root, casts
 * the root to LinearLayout and returns the holder. The first id it cannot find ends in a
 * NullPointerException naming it.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;

/**
 * Binding for activity_splash: the logo and the title and subtitle texts under a LinearLayout root.
 * All three fields are non-null once bind returns.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSplashLogo;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only by bind, after all three lookups have succeeded.
   */
  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSplashLogo,
      @NonNull TextView tvSub, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivSplashLogo = ivSplashLogo;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is returned detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that bind receives the LinearLayout. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so the error can name its ID.
    int id;
    missingId: {
      id = R.id.iv_splash_logo;
      // A view with this id but of another class fails the implied cast with ClassCastException
      // rather than giving null.
      ImageView ivSplashLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashLogo == null) {
        break missingId;
      }

      // The views are checked in the order logo, sub, title. If tv_sub and tv_title are both
      // absent, the error names tv_sub.
      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a LinearLayout fails only after all three ids
      // have been found.
      return new ActivitySplashBinding((LinearLayout) rootView, ivSplashLogo, tvSub, tvTitle);
    }
    // id still holds the lookup that failed, since every break leaves it set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
