/*
 * Connects the fragment's allEventBtn view to onClickAllEvents: the constructor finds the required
 * view under the given root and sets a debouncing click listener on it, and unbind removes that
 * listener and drops the view reference.
 */
package kr.co.weltalio.amasia.main.membergrid;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class MemberGridFragment_ViewBinding implements Unbinder {
  private View viewAllEventBtn;

  @UiThread
  public MemberGridFragment_ViewBinding(final MemberGridFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.allEventBtn, "method 'onClickAllEvents'");
    viewAllEventBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAllEvents();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null check turns a second unbind into a no-op.
    if (viewAllEventBtn != null) {
      viewAllEventBtn.setOnClickListener(null);
      viewAllEventBtn = null;
    }
  }
}
