/*
 * Gives typed access to the dialog_detail_desc layout. inflate builds the views and passes them to
 * bind. bind finds tv under the root and either returns the binding or throws a
 * NullPointerException with the missing id's resource name. The fields are final and are set only
 * by the private constructor.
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

import videodownloader.download.allhd.video.R;

/**
 * Typed reference into R.layout.dialog_detail_desc, holding the whole description.
 */
public final class DialogDetailDescBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tv;

  private DialogDetailDescBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetailDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent provides only layout params. The view is added
    // to parent afterwards, only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_detail_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetailDescBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labelled block. id keeps the failed id, and the exception
    // below names it.
    missingId: {
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogDetailDescBinding((ConstraintLayout) rootView, tv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
