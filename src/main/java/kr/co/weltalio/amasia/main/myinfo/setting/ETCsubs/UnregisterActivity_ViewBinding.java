/*
 * Wires UnregisterActivity's two buttons: each is looked up as a required view in the given root
 * and its clicks are routed through a debouncing listener to clickedProposalBtn or
 * clickedUnregisterBtn. No fields are set on the activity, since it only needs the clicks.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class UnregisterActivity_ViewBinding implements Unbinder {
  private View proposalBtnView;

  private View unregisterBtnView;

  @UiThread
  public UnregisterActivity_ViewBinding(final UnregisterActivity target, View source) {
    View view;
    // The description string is used in the error raised if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.unregister_proposal_btn, "method 'clickedProposalBtn'");
    proposalBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickedProposalBtn();
      }
    });
    // The same local variable is reused for the second button, whose view is kept in
    // unregisterBtnView.
    view = Utils.findRequiredView(source, R.id.unregister_unregister_btn, "method 'clickedUnregisterBtn'");
    unregisterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickedUnregisterBtn();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
