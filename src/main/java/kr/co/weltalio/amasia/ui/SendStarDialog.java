/*
 * Shows a bottom-anchored dialog where the user picks how many stars to send, checked against the
 * session user's balance. The binding class routes each star button to starBtnsClick. That method
 * either reports a shortfall through the listener, or logs an analytics event and asks for
 * confirmation before calling onStarSend and closing. The close button only dismisses, and the
 * purchase button dismisses after calling onPurchaseStar.
 */
package kr.co.weltalio.amasia.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

public class SendStarDialog extends Dialog {

    private SendStarListener listener;

    @BindView(R.id.star_textview)
    TextView starTextView;

    /**
     * Callbacks for the dialog's three outcomes; the dialog only calls them and does not change
     * the balance itself.
     */
    public interface SendStarListener {
        void onStarSend(int stars);
        void onNotEnoughStars();
        void onPurchaseStar();
    }

    public SendStarDialog(Context context, SendStarListener listener) {
        super(context);
        // Window features must be requested before content is set, so this runs in the
        // constructor, ahead of setContentView in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.listener = listener;
    }

    @OnClick
    void onClickCloseBtn() {
        dismiss();
    }

    @OnClick
    void onClickPurchaseStarBtn() {
        listener.onPurchaseStar();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_star);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the bottom-aligned dialog undimmed.
        wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        // Binding must come after setContentView, because the views it looks up exist only once
        // the layout is inflated.
        ButterKnife.bind(this);

        // Formats the balance with US digit grouping, so 12345 stars reads as 12,345.
        starTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(AppSession.getInstance().myUser.getStar()));
    }

    @OnClick
    void starBtnsClick(View view) {
        // Starts at 100 because the star100 button has no case below and so sends 100; any other
        // unmatched id also falls back to 100.
        int selectedStar = 100;
        switch (view.getId()) {
            case R.id.star1: selectedStar=1; break;
            case R.id.star5: selectedStar=5; break;
            case R.id.star10: selectedStar=10; break;
            case R.id.star20: selectedStar=20; break;
            case R.id.star30: selectedStar=30; break;
            case R.id.star40: selectedStar=40; break;
            case R.id.star50: selectedStar=50; break;
        }

        if (AppSession.getInstance().myUser.getStar() < selectedStar) {
            Toast.makeText(getContext(), getContext().getString(R.string.star_dialog_need_more_star_info), Toast.LENGTH_SHORT).show();
            listener.onNotEnoughStars();
            return;
        }

        // The event is logged before the confirmation dialog, so it is recorded even if the user
        // then cancels.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("userId", AppSession.getInstance().myUser.getUserId());
        eventValue.put("gender", AppSession.getInstance().myUser.getGender().toString());
        eventValue.put("age", AppSession.getInstance().myUser.getAge());
        eventValue.put("country", AppSession.getInstance().myUser.getCountry());
        eventValue.put("star", selectedStar);
        AppsFlyerLib.getInstance().logEvent(getContext(), "sendStar", eventValue);

        // Copied to a final local so the confirm lambda can capture it.
        final int stars = selectedStar;
        BasicDialogFactory.showConfirm(getContext(), String.format(getContext().getString(R.string.star_dialog_send_info), selectedStar))
                .setOnConfirmListener(v ->  {
                    listener.onStarSend(stars);
                    SendStarDialog.this.dismiss();
                })
                .show();
    }
}
