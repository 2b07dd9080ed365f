/*
 * Wires the seven customer service rows to CSActivity.onClick. The constructor looks up each row
 * by id in the source view and stores it. It then installs a debouncing listener that forwards the
 * clicked view, and onClick switches on that view's id. unbind removes every listener and drops
 * every stored view. The noticeView check makes a second unbind throw.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class CSActivity_ViewBinding implements Unbinder {
  /**
   * These fields exist only so unbind can detach the listeners; the activity itself holds no
   * reference to the rows.
   */
  private View noticeView;
  private View faqView;
  private View feedbackView;
  private View useClauseView;
  private View privateInfoClauseView;
  private View gpsClauseView;
  private View checkUpdateView;

  @UiThread
  public CSActivity_ViewBinding(final CSActivity target, View source) {
    // findRequiredView fails with an error naming this description when the id is missing from the
    // layout, so every row must be present in the inflated view.
    noticeView = Utils.findRequiredView(source, R.id.cs_notice, "method 'onClick'");
    // The debouncing listener drops a repeat tap that arrives before it re-enables, so a quick
    // double tap does not start a screen twice.
    noticeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The view is passed through unchanged, so onClick can tell the seven rows apart by id.
        target.onClick(view);
      }
    });
    faqView = Utils.findRequiredView(source, R.id.cs_faq, "method 'onClick'");
    faqView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    feedbackView = Utils.findRequiredView(source, R.id.cs_feedback, "method 'onClick'");
    feedbackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    useClauseView = Utils.findRequiredView(source, R.id.cs_use_clause, "method 'onClick'");
    useClauseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    privateInfoClauseView = Utils.findRequiredView(source, R.id.cs_private_info_clause, "method 'onClick'");
    privateInfoClauseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    gpsClauseView = Utils.findRequiredView(source, R.id.cs_gps_clause, "method 'onClick'");
    gpsClauseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    checkUpdateView = Utils.findRequiredView(source, R.id.cs_check_update, "method 'onClick'");
    checkUpdateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Checking only the first field is enough, because the constructor sets all seven and unbind
    // clears all seven together.
    if (noticeView == null) throw new IllegalStateException("Bindings already cleared.");

    noticeView.setOnClickListener(null);
    noticeView = null;
    faqView.setOnClickListener(null);
    faqView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    useClauseView.setOnClickListener(null);
    useClauseView = null;
    privateInfoClauseView.setOnClickListener(null);
    privateInfoClauseView = null;
    gpsClauseView.setOnClickListener(null);
    gpsClauseView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
  }
}
