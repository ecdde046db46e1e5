/*
 * Gives typed access to the activity_launcher layout. inflate creates the views and passes them to
 * bind. bind takes cl from the root, looks up iv and either returns a binding or throws a
 * NullPointerException that names the missing id. All fields are final and set once by the private
 * constructor.
 */
package videodownloader.download.allhd.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import videodownloader.download.allhd.video.R;

/**
 * Typed references into R.layout.activity_launcher. The root and cl are the same ConstraintLayout.
 */
public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView iv;

  private ActivityLauncherBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.cl = cl;
    this.iv = iv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only sets the layout params. The root is added to parent
    // afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // cl is the root itself and needs no lookup, so iv is the only view that can be reported
    // missing. The root must be a ConstraintLayout, or this cast throws ClassCastException.
    ConstraintLayout cl = (ConstraintLayout) rootView;
    int id;
    // When the lookup returns null, the break skips the return, and id still holds the failed id
    // for the message.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      return new ActivityLauncherBinding((ConstraintLayout) rootView, cl, iv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
