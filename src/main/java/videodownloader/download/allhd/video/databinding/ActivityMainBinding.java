/*
 * Gives typed access to the activity_main layout. inflate produces the view tree and passes it to
 * bind. bind finds each required child, cbn and then fl, and either builds the binding or throws
 * for the first missing one. Fields are final and are set only through the private constructor.
 */
package videodownloader.download.allhd.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import videodownloader.download.allhd.video.R;

/**
 * Typed references into R.layout.activity_main: the fragment container fl and the bottom bar cbn.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cbn;

  @NonNull
  public final FrameLayout fl;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView cbn, @NonNull FrameLayout fl) {
    this.rootView = rootView;
    this.cbn = cbn;
    this.fl = fl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params. The view is added
    // to parent afterwards, only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cbn is checked before fl, so when both are missing the exception names cbn.
      id = R.id.cbn;
      RecyclerView cbn = ViewBindings.findChildViewById(rootView, id);
      if (cbn == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      // Each null result breaks out of the labelled block. id then holds the id that was not
      // found, and the throw below reports it.
      if (fl == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, cbn, fl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
