/*
 * Binds the item_task_finish_all layout: an ImageView, a RoundLayout, two RoundTextViews and a
 * TextView under a ConstraintLayout root. Inflating leads to bind, which resolves the five
 * children in order. bind then builds the binding, or throws a NullPointerException naming the
 * first absent child.
 */
package videodownloader.download.allhd.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitix.tools.widget.round.RoundLayout;
import com.melvitix.tools.widget.round.RoundTextView;

import videodownloader.download.allhd.video.R;

public final class ItemTaskFinishAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final RoundLayout rlFinish;

  @NonNull
  public final RoundTextView tvBt;

  @NonNull
  public final RoundTextView tvDownload;

  @NonNull
  public final TextView tvTitle;

  private ItemTaskFinishAllBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
      @NonNull RoundLayout rlFinish, @NonNull RoundTextView tvBt,
      @NonNull RoundTextView tvDownload, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iv = iv;
    this.rlFinish = rlFinish;
    this.tvBt = tvBt;
    this.tvDownload = tvDownload;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskFinishAllBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskFinishAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so the returned view is the inflated root; the caller's flag only
    // decides whether addView runs next.
    View root = inflater.inflate(R.layout.item_task_finish_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskFinishAllBinding bind(@NonNull View rootView) {
    // The root is cast only at construction, so a root of the wrong type throws ClassCastException
    // after all five lookups succeed, not before them.
    int id;
    // A failed find breaks here with id still set to that lookup; if tv_bt is missing, the message
    // names tv_bt, and tv_download and tv_title go unchecked.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.rl_finish;
      RoundLayout rlFinish = ViewBindings.findChildViewById(rootView, id);
      if (rlFinish == null) {
        break missingId;
      }

      id = R.id.tv_bt;
      RoundTextView tvBt = ViewBindings.findChildViewById(rootView, id);
      if (tvBt == null) {
        break missingId;
      }

      id = R.id.tv_download;
      RoundTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemTaskFinishAllBinding((ConstraintLayout) rootView, iv, rlFinish, tvBt,
          tvDownload, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
