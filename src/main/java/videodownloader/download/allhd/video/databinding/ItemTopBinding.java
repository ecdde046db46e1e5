/*
 * Binds the item_top layout, whose only required child is the RoundImageView iv_top under a
 * ConstraintLayout root; inflating leads to bind, which returns the binding or throws if iv_top is
 * absent.
 */
package videodownloader.download.allhd.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitix.tools.widget.round.RoundImageView;

import videodownloader.download.allhd.video.R;

public final class ItemTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivTop;

  private ItemTopBinding(@NonNull ConstraintLayout rootView, @NonNull RoundImageView ivTop) {
    this.rootView = rootView;
    this.ivTop = ivTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root; addView attaches it only on
    // request.
    View root = inflater.inflate(R.layout.item_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopBinding bind(@NonNull View rootView) {
    // With a single child there is no labelled block: a failed lookup throws at once, and the
    // message names iv_top via getResourceName.
    int id = R.id.iv_top;
    RoundImageView ivTop = ViewBindings.findChildViewById(rootView, id);
    if (ivTop == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root is cast only after iv_top is found, so a wrong root type surfaces here as
    // ClassCastException.
    return new ItemTopBinding((ConstraintLayout) rootView, ivTop);
  }
}
