/*
 * A view binding for the tp_native_ad_list_item layout that keeps typed references to its
 * RelativeLayout root and nine named children. Both inflate overloads build the layout from a
 * LayoutInflater and hand the root to bind. bind looks up each child by ID and either constructs
 * the binding or throws when one is absent. Callers read the public fields afterwards, and getRoot
 * returns the same RelativeLayout that nativeOuterView holds.
 */
package videodownloader.download.allhd.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import videodownloader.download.allhd.video.R;

public final class TpNativeAdListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout nativeOuterView;

  @NonNull
  public final FrameLayout tpAdChoicesContainer;

  @NonNull
  public final LinearLayout tpLayoutAd;

  @NonNull
  public final ImageView tpMopubNativeMainImage;

  @NonNull
  public final ImageView tpNativeAdChoice;

  @NonNull
  public final Button tpNativeCtaBtn;

  @NonNull
  public final ImageView tpNativeIconImage;

  @NonNull
  public final RelativeLayout tpNativeMainImage;

  @NonNull
  public final TextView tpNativeText;

  @NonNull
  public final TextView tpNativeTitle;

  /**
   * Private, so instances come only from bind, after every child lookup has succeeded.
   */
  private TpNativeAdListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout nativeOuterView, @NonNull FrameLayout tpAdChoicesContainer,
      @NonNull LinearLayout tpLayoutAd, @NonNull ImageView tpMopubNativeMainImage,
      @NonNull ImageView tpNativeAdChoice, @NonNull Button tpNativeCtaBtn,
      @NonNull ImageView tpNativeIconImage, @NonNull RelativeLayout tpNativeMainImage,
      @NonNull TextView tpNativeText, @NonNull TextView tpNativeTitle) {
    this.rootView = rootView;
    this.nativeOuterView = nativeOuterView;
    this.tpAdChoicesContainer = tpAdChoicesContainer;
    this.tpLayoutAd = tpLayoutAd;
    this.tpMopubNativeMainImage = tpMopubNativeMainImage;
    this.tpNativeAdChoice = tpNativeAdChoice;
    this.tpNativeCtaBtn = tpNativeCtaBtn;
    this.tpNativeIconImage = tpNativeIconImage;
    this.tpNativeMainImage = tpNativeMainImage;
    this.tpNativeText = tpNativeText;
    this.tpNativeTitle = tpNativeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpNativeAdListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpNativeAdListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false and attaches manually afterwards. This way the
    // inflater returns the layout's own root rather than the parent, which bind needs in order to
    // cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.tp_native_ad_list_item, parent, false);
    // Passing true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpNativeAdListItemBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break the failure message names the
    // exact missing view.
    int id;
    // Each lookup breaks out of this labelled block on null; reaching the return means all nine
    // children were found.
    missingId: {
      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException before any ID lookup.
      RelativeLayout nativeOuterView = (RelativeLayout) rootView;

      id = R.id.tp_ad_choices_container;
      // The generic return type is inferred from the assignment, so a view of a different class
      // under this ID fails with ClassCastException rather than a missing-view error.
      FrameLayout tpAdChoicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (tpAdChoicesContainer == null) {
        break missingId;
      }

      id = R.id.tp_layout_ad;
      LinearLayout tpLayoutAd = ViewBindings.findChildViewById(rootView, id);
      if (tpLayoutAd == null) {
        break missingId;
      }

      id = R.id.tp_mopub_native_main_image;
      ImageView tpMopubNativeMainImage = ViewBindings.findChildViewById(rootView, id);
      if (tpMopubNativeMainImage == null) {
        break missingId;
      }

      id = R.id.tp_native_ad_choice;
      ImageView tpNativeAdChoice = ViewBindings.findChildViewById(rootView, id);
      if (tpNativeAdChoice == null) {
        break missingId;
      }

      id = R.id.tp_native_cta_btn;
      Button tpNativeCtaBtn = ViewBindings.findChildViewById(rootView, id);
      if (tpNativeCtaBtn == null) {
        break missingId;
      }

      id = R.id.tp_native_icon_image;
      ImageView tpNativeIconImage = ViewBindings.findChildViewById(rootView, id);
      if (tpNativeIconImage == null) {
        break missingId;
      }

      id = R.id.tp_native_main_image;
      RelativeLayout tpNativeMainImage = ViewBindings.findChildViewById(rootView, id);
      if (tpNativeMainImage == null) {
        break missingId;
      }

      id = R.id.tp_native_text;
      TextView tpNativeText = ViewBindings.findChildViewById(rootView, id);
      if (tpNativeText == null) {
        break missingId;
      }

      id = R.id.tp_native_title;
      TextView tpNativeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tpNativeTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the binding root and once as nativeOuterView.
      return new TpNativeAdListItemBinding((RelativeLayout) rootView, nativeOuterView,
          tpAdChoicesContainer, tpLayoutAd, tpMopubNativeMainImage, tpNativeAdChoice,
          tpNativeCtaBtn, tpNativeIconImage, tpNativeMainImage, tpNativeText, tpNativeTitle);
    }
    // Turns the numeric ID into its resource name, such as the tp_native_title entry when that
    // lookup failed, so the exception identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
