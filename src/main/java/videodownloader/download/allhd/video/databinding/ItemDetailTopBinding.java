/*
 * Binds the views of the item_detail_top layout to typed final fields. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up each required child in turn, then
 * returns one instance holding them all or throws at the first one absent.
 */
package videodownloader.download.allhd.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitix.tools.widget.round.RoundImageView;
import com.melvitix.tools.widget.round.RoundLayout;

import videodownloader.download.allhd.video.R;
import videodownloader.download.allhd.video.mvi.view.weight.StretchTextView;

public final class ItemDetailTopBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object here and as cl.
   */
  @NonNull
  private final RoundLayout rootView;

  @NonNull
  public final RoundLayout cl;

  @NonNull
  public final RoundImageView iv;

  @NonNull
  public final RoundLayout rl;

  @NonNull
  public final StretchTextView tvDesc;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ItemDetailTopBinding(@NonNull RoundLayout rootView, @NonNull RoundLayout cl,
      @NonNull RoundImageView iv, @NonNull RoundLayout rl, @NonNull StretchTextView tvDesc,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cl = cl;
    this.iv = iv;
    this.rl = rl;
    this.tvDesc = tvDesc;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView, so it happens
    // only when asked.
    View root = inflater.inflate(R.layout.item_detail_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailTopBinding bind(@NonNull View rootView) {
    // Taken by cast, not lookup, since findChildViewById searches only beneath the root; a root of
    // another type throws ClassCastException before any child is checked.
    RoundLayout cl = (RoundLayout) rootView;
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first absent view in
    // this order; if tv_desc is missing, the message names it and tv_sub_title and tv_title are
    // never searched.
    missingId: {
      id = R.id.iv;
      RoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.rl;
      RoundLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      StretchTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemDetailTopBinding((RoundLayout) rootView, cl, iv, rl, tvDesc, tvSubTitle,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
