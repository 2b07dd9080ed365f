/*
 * Wires the send-star dialog's views. It looks up the star count text view and attaches click
 * listeners to the close button, the purchase button and eight star buttons, each forwarding to
 * the matching dialog method. Every lookup is required, so the layout must contain all eleven ids
 * or binding fails. All star buttons share starBtnsClick and pass the clicked view, which that
 * method uses to pick the amount from its id.
 */
package kr.co.weltalio.amasia.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class SendStarDialog_ViewBinding implements Unbinder {
    /**
     * These fields keep the clickable views for the binding's lifetime; unbind neither clears them
     * nor detaches their listeners.
     */
    private View closeBtnView;
    private View purchaseStarView;
    private View star1View;
    private View star5View;
    private View star10View;
    private View star20View;
    private View star30View;
    private View star40View;
    private View star50View;
    private View star100View;

    @UiThread
    public SendStarDialog_ViewBinding(SendStarDialog target, View source) {
        target.starTextView = Utils.findRequiredViewAsType(source, R.id.star_textview, "field 'starTextView'", TextView.class);
        closeBtnView = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickCloseBtn'");
        // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
        // a quick double tap calls onClickCloseBtn once.
        closeBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCloseBtn();
            }
        });
        purchaseStarView = Utils.findRequiredView(source, R.id.purchase_star, "method 'onClickPurchaseStarBtn'");
        purchaseStarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPurchaseStarBtn();
            }
        });
        // Each star button passes the view itself, because starBtnsClick reads its id to choose 1,
        // 5, 10, 20, 30, 40 or 50 stars.
        star1View = Utils.findRequiredView(source, R.id.star1, "method 'starBtnsClick'");
        star1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starBtnsClick(p0);
            }
        });
        star5View = Utils.findRequiredView(source, R.id.star5, "method 'starBtnsClick'");
        star5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starBtnsClick(p0);
            }
        });
        star10View = Utils.findRequiredView(source, R.id.star10, "method 'starBtnsClick'");
        star10View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starBtnsClick(p0);
            }
        });
        star20View = Utils.findRequiredView(source, R.id.star20, "method 'starBtnsClick'");
        star20View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starBtnsClick(p0);
            }
        });
        star30View = Utils.findRequiredView(source, R.id.star30, "method 'starBtnsClick'");
        star30View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starBtnsClick(p0);
            }
        });
        star40View = Utils.findRequiredView(source, R.id.star40, "method 'starBtnsClick'");
        star40View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starBtnsClick(p0);
            }
        });
        star50View = Utils.findRequiredView(source, R.id.star50, "method 'starBtnsClick'");
        star50View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starBtnsClick(p0);
            }
        });
        // star100 has no case in starBtnsClick's switch, so clicking it sends 100 only because 100
        // is that method's starting value.
        star100View = Utils.findRequiredView(source, R.id.star100, "method 'starBtnsClick'");
        star100View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.starBtnsClick(p0);
            }
        });
    }

    /**
     * Listeners stay attached after unbind, so clicks still reach the dialog for as long as its
     * views live.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }
}
