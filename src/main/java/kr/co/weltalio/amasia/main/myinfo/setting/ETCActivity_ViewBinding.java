/*
 * Wires the seven account setting rows to ETCActivity.onClick. The constructor finds each row by
 * id, stores it, and installs a debouncing listener that forwards the tapped view, so onClick can
 * switch on its id. unbind detaches all seven listeners and clears the fields, and the
 * marketingSmsView check makes a second call throw.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class ETCActivity_ViewBinding implements Unbinder {
  /**
   * These fields are held only so unbind can remove the listeners later.
   */
  private View marketingSmsView;
  private View changePhoneView;
  private View changeEmailView;
  private View changePwView;
  private View blockView;
  private View logoutView;
  private View withdrawalView;

  @UiThread
  public ETCActivity_ViewBinding(final ETCActivity target, View source) {
    // A row missing from the layout makes findRequiredView fail with this description, so every
    // listed id must exist in the inflated view.
    marketingSmsView = Utils.findRequiredView(source, R.id.etc_marketing_sms, "method 'onClick'");
    // Debouncing drops a repeat tap before it re-enables, so a double tap cannot open the logout
    // or marketing confirm twice.
    marketingSmsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    changePhoneView = Utils.findRequiredView(source, R.id.etc_change_phone, "method 'onClick'");
    changePhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    changeEmailView = Utils.findRequiredView(source, R.id.etc_change_email, "method 'onClick'");
    changeEmailView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    changePwView = Utils.findRequiredView(source, R.id.etc_change_pw, "method 'onClick'");
    changePwView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    blockView = Utils.findRequiredView(source, R.id.etc_block, "method 'onClick'");
    blockView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    logoutView = Utils.findRequiredView(source, R.id.etc_logout, "method 'onClick'");
    logoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    withdrawalView = Utils.findRequiredView(source, R.id.etc_withdrawal, "method 'onClick'");
    withdrawalView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // One check covers all seven fields, because they are always set together and cleared
    // together.
    if (marketingSmsView == null) throw new IllegalStateException("Bindings already cleared.");

    marketingSmsView.setOnClickListener(null);
    marketingSmsView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    changeEmailView.setOnClickListener(null);
    changeEmailView = null;
    changePwView.setOnClickListener(null);
    changePwView = null;
    blockView.setOnClickListener(null);
    blockView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    withdrawalView.setOnClickListener(null);
    withdrawalView = null;
  }
}
