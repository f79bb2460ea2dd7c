/*
 * Gives typed access to the views of the activity_home layout, whose root is a ConstraintLayout,
 * plus four sub-bindings of type ItemHomeFeatureBinding built from the four feature views. inflate
 * builds the view tree and hands its root to bind. bind looks up each required child by resource
 * ID in a fixed order, wraps each feature view in its own binding as it goes, and passes
 * everything to the private constructor. The first null lookup stops the process and becomes a
 * NullPointerException naming that ID, so no partly filled binding is returned. All fields are
 * final and assigned once.
 */
package com.sydarix.gadgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydarix.gadgets.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Created only through bind or inflate; every public field is non-null once an instance exists.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bestSellersSection;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MaterialButton btnAskTechAi;

  @NonNull
  public final MaterialButton btnClearFilters;

  @NonNull
  public final MaterialButton btnContactStore;

  @NonNull
  public final MaterialButton btnExploreCatalog;

  @NonNull
  public final MaterialButton btnPhysicalStore;

  @NonNull
  public final MaterialButton btnRetryProducts;

  @NonNull
  public final LinearLayout catalogSection;

  @NonNull
  public final MaterialAutoCompleteTextView dropdownCategory;

  @NonNull
  public final TextInputEditText etSearch;

  /**
   * Unlike the other fields, the four feature fields hold a nested binding rather than a view: the
   * view found under each feature ID is not stored here, only the binding that
   * ItemHomeFeatureBinding.bind built from it.
   */
  @NonNull
  public final ItemHomeFeatureBinding featureDelivery;

  @NonNull
  public final ItemHomeFeatureBinding featureGenuine;

  @NonNull
  public final ItemHomeFeatureBinding featurePayment;

  @NonNull
  public final ItemHomeFeatureBinding featureWarranty;

  @NonNull
  public final LinearLayout homeHeader;

  @NonNull
  public final NestedScrollView homeScroll;

  @NonNull
  public final LinearLayout homeState;

  @NonNull
  public final ImageView ivBrandLogo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBestSellers;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final MaterialCardView sectionPhysicalStore;

  /**
   * swipeRefresh and homeScroll are independent lookups; nothing in this class links them, so any
   * nesting between them comes only from the layout file.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextInputLayout tilCategory;

  @NonNull
  public final TextInputLayout tilSearch;

  @NonNull
  public final TextView tvCatalogTitle;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Only stores what bind has already checked. Argument order must match the call at the end of
   * bind, and since several parameters in a row share a type (six MaterialButton, four
   * ItemHomeFeatureBinding), swapping two of them would still compile.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bestSellersSection, @NonNull BottomNavigationView bottomNavigation,
      @NonNull MaterialButton btnAskTechAi, @NonNull MaterialButton btnClearFilters,
      @NonNull MaterialButton btnContactStore, @NonNull MaterialButton btnExploreCatalog,
      @NonNull MaterialButton btnPhysicalStore, @NonNull MaterialButton btnRetryProducts,
      @NonNull LinearLayout catalogSection,
      @NonNull MaterialAutoCompleteTextView dropdownCategory, @NonNull TextInputEditText etSearch,
      @NonNull ItemHomeFeatureBinding featureDelivery,
      @NonNull ItemHomeFeatureBinding featureGenuine,
      @NonNull ItemHomeFeatureBinding featurePayment,
      @NonNull ItemHomeFeatureBinding featureWarranty, @NonNull LinearLayout homeHeader,
      @NonNull NestedScrollView homeScroll, @NonNull LinearLayout homeState,
      @NonNull ImageView ivBrandLogo, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvBestSellers, @NonNull RecyclerView rvProducts,
      @NonNull MaterialCardView sectionPhysicalStore, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextInputLayout tilCategory, @NonNull TextInputLayout tilSearch,
      @NonNull TextView tvCatalogTitle, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.bestSellersSection = bestSellersSection;
    this.bottomNavigation = bottomNavigation;
    this.btnAskTechAi = btnAskTechAi;
    this.btnClearFilters = btnClearFilters;
    this.btnContactStore = btnContactStore;
    this.btnExploreCatalog = btnExploreCatalog;
    this.btnPhysicalStore = btnPhysicalStore;
    this.btnRetryProducts = btnRetryProducts;
    this.catalogSection = catalogSection;
    this.dropdownCategory = dropdownCategory;
    this.etSearch = etSearch;
    this.featureDelivery = featureDelivery;
    this.featureGenuine = featureGenuine;
    this.featurePayment = featurePayment;
    this.featureWarranty = featureWarranty;
    this.homeHeader = homeHeader;
    this.homeScroll = homeScroll;
    this.homeState = homeState;
    this.ivBrandLogo = ivBrandLogo;
    this.progressBar = progressBar;
    this.rvBestSellers = rvBestSellers;
    this.rvProducts = rvProducts;
    this.sectionPhysicalStore = sectionPhysicalStore;
    this.swipeRefresh = swipeRefresh;
    this.tilCategory = tilCategory;
    this.tilSearch = tilSearch;
    this.tvCatalogTitle = tvCatalogTitle;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving it to the caller to decide where the
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater returning the layout root itself, which bind needs; the
    // optional parent only supplies layout parameters before the manual addView below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // id is updated before each lookup so the code after the block can report the one that
      // failed; lookups run in the order listed, so a failure is always reported for the earliest
      // missing ID.
      id = R.id.best_sellers_section;
      LinearLayout bestSellersSection = ViewBindings.findChildViewById(rootView, id);
      if (bestSellersSection == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_ask_tech_ai;
      MaterialButton btnAskTechAi = ViewBindings.findChildViewById(rootView, id);
      if (btnAskTechAi == null) {
        break missingId;
      }

      id = R.id.btn_clear_filters;
      MaterialButton btnClearFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFilters == null) {
        break missingId;
      }

      id = R.id.btn_contact_store;
      MaterialButton btnContactStore = ViewBindings.findChildViewById(rootView, id);
      if (btnContactStore == null) {
        break missingId;
      }

      id = R.id.btn_explore_catalog;
      MaterialButton btnExploreCatalog = ViewBindings.findChildViewById(rootView, id);
      if (btnExploreCatalog == null) {
        break missingId;
      }

      id = R.id.btn_physical_store;
      MaterialButton btnPhysicalStore = ViewBindings.findChildViewById(rootView, id);
      if (btnPhysicalStore == null) {
        break missingId;
      }

      id = R.id.btn_retry_products;
      MaterialButton btnRetryProducts = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryProducts == null) {
        break missingId;
      }

      id = R.id.catalog_section;
      LinearLayout catalogSection = ViewBindings.findChildViewById(rootView, id);
      if (catalogSection == null) {
        break missingId;
      }

      id = R.id.dropdown_category;
      MaterialAutoCompleteTextView dropdownCategory = ViewBindings.findChildViewById(rootView, id);
      if (dropdownCategory == null) {
        break missingId;
      }

      id = R.id.et_search;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.feature_delivery;
      // Feature views are fetched as plain View because only the nested binding needs their
      // concrete type.
      View featureDelivery = ViewBindings.findChildViewById(rootView, id);
      if (featureDelivery == null) {
        break missingId;
      }
      // The nested binding is built right after the null check, so if ItemHomeFeatureBinding.bind
      // throws, feature_genuine and every later ID are never looked up, and the error comes from
      // that nested call rather than from the missing-ID report below.
      ItemHomeFeatureBinding binding_featureDelivery = ItemHomeFeatureBinding.bind(featureDelivery);

      id = R.id.feature_genuine;
      View featureGenuine = ViewBindings.findChildViewById(rootView, id);
      if (featureGenuine == null) {
        break missingId;
      }
      ItemHomeFeatureBinding binding_featureGenuine = ItemHomeFeatureBinding.bind(featureGenuine);

      id = R.id.feature_payment;
      View featurePayment = ViewBindings.findChildViewById(rootView, id);
      if (featurePayment == null) {
        break missingId;
      }
      ItemHomeFeatureBinding binding_featurePayment = ItemHomeFeatureBinding.bind(featurePayment);

      id = R.id.feature_warranty;
      View featureWarranty = ViewBindings.findChildViewById(rootView, id);
      if (featureWarranty == null) {
        break missingId;
      }
      ItemHomeFeatureBinding binding_featureWarranty = ItemHomeFeatureBinding.bind(featureWarranty);

      id = R.id.home_header;
      LinearLayout homeHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeHeader == null) {
        break missingId;
      }

      id = R.id.home_scroll;
      // homeScroll is found below the root like any other child; the root itself is the
      // ConstraintLayout, so this scroll container is never what getRoot returns.
      NestedScrollView homeScroll = ViewBindings.findChildViewById(rootView, id);
      if (homeScroll == null) {
        break missingId;
      }

      id = R.id.home_state;
      LinearLayout homeState = ViewBindings.findChildViewById(rootView, id);
      if (homeState == null) {
        break missingId;
      }

      id = R.id.iv_brand_logo;
      ImageView ivBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandLogo == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_best_sellers;
      RecyclerView rvBestSellers = ViewBindings.findChildViewById(rootView, id);
      if (rvBestSellers == null) {
        break missingId;
      }

      id = R.id.rv_products;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.section_physical_store;
      MaterialCardView sectionPhysicalStore = ViewBindings.findChildViewById(rootView, id);
      if (sectionPhysicalStore == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.til_category;
      TextInputLayout tilCategory = ViewBindings.findChildViewById(rootView, id);
      if (tilCategory == null) {
        break missingId;
      }

      id = R.id.til_search;
      TextInputLayout tilSearch = ViewBindings.findChildViewById(rootView, id);
      if (tilSearch == null) {
        break missingId;
      }

      id = R.id.tv_catalog_title;
      TextView tvCatalogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCatalogTitle == null) {
        break missingId;
      }

      // As the last lookup, tv_empty is checked only after every earlier ID, including the four
      // nested bindings, has succeeded.
      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Passes the nested bindings, not the raw feature views, into the four feature slots; the
      // cast relies on the layout root being a ConstraintLayout.
      return new ActivityHomeBinding((ConstraintLayout) rootView, bestSellersSection, bottomNavigation,
          btnAskTechAi, btnClearFilters, btnContactStore, btnExploreCatalog, btnPhysicalStore,
          btnRetryProducts, catalogSection, dropdownCategory, etSearch, binding_featureDelivery,
          binding_featureGenuine, binding_featurePayment, binding_featureWarranty, homeHeader,
          homeScroll, homeState, ivBrandLogo, progressBar, rvBestSellers, rvProducts,
          sectionPhysicalStore, swipeRefresh, tilCategory, tilSearch, tvCatalogTitle, tvEmpty);
    }
    // Only the first missing view in lookup order is reported, even if several are absent. The
    // name has package:type/entry form, for example com.sydarix.gadgets:id/tv_empty.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is kept on failure, so each later call to bind repeats every lookup from the start.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
