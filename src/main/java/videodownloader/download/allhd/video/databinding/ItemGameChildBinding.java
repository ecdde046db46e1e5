/*
 * Gives typed access to the views of the item_game_child layout, including the fl_ad FrameLayout.
 * Callers either inflate the layout or bind an existing view. bind resolves six children in a
 * fixed order and returns an instance only when all are found; otherwise it throws, naming the
 * first missing id. The fields are final and set once in the private constructor.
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

public final class ItemGameChildBinding implements ViewBinding {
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

  private ItemGameChildBinding(@NonNull RoundLayout rootView, @NonNull RoundLayout cl,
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
  public static ItemGameChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach; the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_game_child, parent, false);
    // Attaching here after inflate with false, rather than in the inflate call, lets bind run on
    // the inflated root itself and not on the parent that inflate returns when it attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameChildBinding bind(@NonNull View rootView) {
    // The root fills cl by cast; findChildViewById never examines the root itself, so it could not
    // find it by id.
    RoundLayout cl = (RoundLayout) rootView;
    int id;
    // On a failed lookup, control jumps past the return to the throw, with id still holding that
    // step's id; with fl_ad absent, the message reports fl_ad and nothing else is searched.
    missingId: {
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

      return new ItemGameChildBinding((RoundLayout) rootView, cl, flAd, iv, rl, tvDesc, tvSubTitle,
          tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
