/*
 * Maps the item_recommend_child layout onto typed fields: a FrameLayout (fl_ad), a RoundImageView,
 * a nested RoundLayout and three TextViews, with the RoundLayout root exposed both by getRoot and
 * as cl. The inflate overloads funnel into bind. bind fails fast with a NullPointerException
 * naming the first child it cannot find, so it never returns a partly filled binding.
 */
package videodownloader.download.allhd.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitix.tools.widget.round.RoundImageView;
import com.melvitix.tools.widget.round.RoundLayout;

import videodownloader.download.allhd.video.R;

public final class ItemRecommendChildBinding implements ViewBinding {
  @NonNull
  private final RoundLayout rootView;

  @NonNull
  public final RoundLayout cl;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final RoundImageView iv;

  @NonNull
  public final RoundLayout rl;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ItemRecommendChildBinding(@NonNull RoundLayout rootView, @NonNull RoundLayout cl,
      @NonNull FrameLayout flAd, @NonNull RoundImageView iv, @NonNull RoundLayout rl,
      @NonNull TextView tvDesc, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cl = cl;
    this.flAd = flAd;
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
  public static ItemRecommendChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build the root's layout params from
    // it; addView below does the attaching, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.item_recommend_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendChildBinding bind(@NonNull View rootView) {
    // cl is the root cast to RoundLayout; it is not searched by id because the search covers only
    // descendants, and a root of a different type fails here with ClassCastException.
    RoundLayout cl = (RoundLayout) rootView;
    int id;
    missingId: {
      // The lookup order fixes which id is reported when several are absent: with both tv_desc and
      // tv_title gone, only tv_desc is named, because the break at tv_desc skips the rest.
      id = R.id.fl_ad;
      FrameLayout flAd = ViewBindings.findChildViewById(rootView, id);
      if (flAd == null) {
        break missingId;
      }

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
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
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

      return new ItemRecommendChildBinding((RoundLayout) rootView, cl, flAd, iv, rl, tvDesc,
          tvSubTitle, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
