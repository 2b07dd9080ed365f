/*
 * Binds PublisherListFragment's views through ButterKnife: the constructor looks up the
 * RecyclerView into the fragment's recyclerView field and wires followlist_btn to the fragment's
 * hide(), throwing if either id is missing from source.
 */
package kr.co.weltalio.amasia.main.followinglist;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class PublisherListFragment_ViewBinding implements Unbinder {
  private View hideButton;

  @UiThread
  public PublisherListFragment_ViewBinding(final PublisherListFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    hideButton = Utils.findRequiredView(source, R.id.followlist_btn, "method 'hide'");
    hideButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hide();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
