/*
 * Holds typed references to the views of the item_task_child layout, whose ConstraintLayout root
 * is reused as cl. Both inflate overloads end in bind, the single point where children are
 * resolved. bind returns a binding only when cl_finish, iv, both over-title views and both title
 * views exist under the root. Otherwise it throws, naming the first id missing in that order.
 */
package videodownloader.download.allhd.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitix.tools.widget.round.RoundImageView;
import com.melvitix.tools.widget.round.RoundLayout;

import videodownloader.download.allhd.video.R;

public final class ItemTaskChildBinding implements ViewBinding {
  /**
   * The ConstraintLayout returned by getRoot; bind passes the same object as cl.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final RoundLayout clFinish;

  @NonNull
  public final RoundImageView iv;

  @NonNull
  public final TextView tvOverSubTitle;

  @NonNull
  public final TextView tvOverTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ItemTaskChildBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl,
      @NonNull RoundLayout clFinish, @NonNull RoundImageView iv,
      @NonNull TextView tvOverSubTitle, @NonNull TextView tvOverTitle, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cl = cl;
    this.clFinish = clFinish;
    this.iv = iv;
    this.tvOverSubTitle = tvOverSubTitle;
    this.tvOverTitle = tvOverTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so bind gets this layout's root and not the parent; when
    // attaching is requested, addView adds it afterwards.
    View root = inflater.inflate(R.layout.item_task_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskChildBinding bind(@NonNull View rootView) {
    // Cast rather than looked up because findChildViewById searches only beneath the root; a root
    // that is not a ConstraintLayout throws ClassCastException before any id check.
    ConstraintLayout cl = (ConstraintLayout) rootView;
    int id;
    missingId: {
      // id is updated before each find; for example, a missing tv_over_title leaves id at that
      // value and the throw reports it, with tv_sub_title and tv_title unchecked.
      id = R.id.cl_finish;
      RoundLayout clFinish = ViewBindings.findChildViewById(rootView, id);
      if (clFinish == null) {
        break missingId;
      }

      id = R.id.iv;
      RoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_over_sub_title;
      TextView tvOverSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOverSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_over_title;
      TextView tvOverTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOverTitle == null) {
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

      return new ItemTaskChildBinding((ConstraintLayout) rootView, cl, clFinish, iv, tvOverSubTitle,
          tvOverTitle, tvSubTitle, tvTitle);
    }
    // Reached only through a break; getResourceName yields the readable id name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
