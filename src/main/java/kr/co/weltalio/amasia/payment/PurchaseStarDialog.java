/*
 * Shows a bottom-anchored dialog for trading pin balance for stars, listing up to eight star
 * products from AppSession. Tapping a row stores that product's bonus, star-plus-bonus and price
 * in the selected fields, then a confirm dialog runs buyClickListener, which reads those fields.
 * buyClickListener first checks the pin balance locally: a shortfall offers to hand off to the
 * listener's insufficient-pin path, otherwise it posts the trade to the server. Only a successful
 * response updates the session star and pin values, logs an AppsFlyer event, shows a done message,
 * notifies the listener and dismisses.
 */
package kr.co.weltalio.amasia.payment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class PurchaseStarDialog extends Dialog {

    /**
     * onStarPurchased gets the stars including bonus; onInsufficientPin is called when the user
     * accepts the buy prompt shown for a pin shortfall.
     */
    public interface OnStarPurchaseListener {
        void onStarPurchased(int starAmount);
        void onInsufficientPin();
    }

    @BindView(R.id.user_star) TextView userStarView;
    @BindViews({R.id.star_layout1, R.id.star_layout2, R.id.star_layout3, R.id.star_layout4, R.id.star_layout5, R.id.star_layout6, R.id.star_layout7, R.id.star_layout8}) List<LinearLayout> purchaseStarLayous;

    private Context context;
    private OnStarPurchaseListener listener;
    /**
     * Set by starBtnClick and read later by buyClickListener and the server callback; selectedStar
     * already includes the bonus, e.g. 100 stars with 10 bonus gives 110.
     */
    private int selectedStar = 0;
    private int selectedPrice = 0;
    private int selectedBonus = 0;

    public PurchaseStarDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.context = context;
    }

    public void setListener(OnStarPurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * Closing is not blocked while a server request is outstanding.
     */
    @OnClick
    void onClickCloseBtn() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_purchase_star);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Anchors the window to the bottom and clears FLAG_DIM_BEHIND so the screen behind is not
        // dimmed.
        lp.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);

        ButterKnife.bind(this);

        userStarView.setText(NumberFormat.getNumberInstance(Locale.US).format(AppSession.getInstance().user.getStar()));

        // Row i shows product i, so starProducts may hold at most eight entries, otherwise
        // purchaseStarLayous.get(i) throws.
        for (int i=0;i<AppSession.getInstance().starProducts.size();i++) {
            purchaseStarLayous.get(i).setVisibility(View.VISIBLE);
            TextView starView = (TextView)purchaseStarLayous.get(i).findViewWithTag("star");
            TextView bonusView = (TextView)purchaseStarLayous.get(i).findViewWithTag("bonus");
            TextView priceView = (TextView)purchaseStarLayous.get(i).findViewWithTag("price");

            starView.setText(NumberFormat.getNumberInstance(Locale.US).format(AppSession.getInstance().starProducts.get(i).getStar()));
            // Prices are in pin, with US grouping and a Pin suffix, e.g. 1200 becomes 1,200Pin.
            priceView.setText(NumberFormat.getNumberInstance(Locale.US).format(AppSession.getInstance().starProducts.get(i).getPrice()) + "Pin");

            if(AppSession.getInstance().starProducts.get(i).getBonus() == 0) {
                // INVISIBLE hides a zero bonus but keeps its space in the row.
                bonusView.setVisibility(View.INVISIBLE);
            } else {
                bonusView.setText("+" + NumberFormat.getNumberInstance(Locale.US).format(AppSession.getInstance().starProducts.get(i).getBonus()));
            }
        }
    }

    @OnClick
    void starBtnClick(View v) {
        // Maps the tapped layout id to product index 0 to 7; an id outside the switch keeps the
        // previous selection, which the confirm dialog then shows.
        switch (v.getId()) {
            case R.id.star_layout1:
                selectedBonus = AppSession.getInstance().starProducts.get(0).getBonus();
                selectedStar = AppSession.getInstance().starProducts.get(0).getStar() + selectedBonus;
                selectedPrice = AppSession.getInstance().starProducts.get(0).getPrice();
                break;
            case R.id.star_layout2:
                selectedBonus = AppSession.getInstance().starProducts.get(1).getBonus();
                selectedStar = AppSession.getInstance().starProducts.get(1).getStar() + selectedBonus;
                selectedPrice = AppSession.getInstance().starProducts.get(1).getPrice();
                break;
            case R.id.star_layout3:
                selectedBonus = AppSession.getInstance().starProducts.get(2).getBonus();
                selectedStar = AppSession.getInstance().starProducts.get(2).getStar() + selectedBonus;
                selectedPrice = AppSession.getInstance().starProducts.get(2).getPrice();
                break;
            case R.id.star_layout4:
                selectedBonus = AppSession.getInstance().starProducts.get(3).getBonus();
                selectedStar = AppSession.getInstance().starProducts.get(3).getStar() + selectedBonus;
                selectedPrice = AppSession.getInstance().starProducts.get(3).getPrice();
                break;
            case R.id.star_layout5:
                selectedBonus = AppSession.getInstance().starProducts.get(4).getBonus();
                selectedStar = AppSession.getInstance().starProducts.get(4).getStar() + selectedBonus;
                selectedPrice = AppSession.getInstance().starProducts.get(4).getPrice();
                break;
            case R.id.star_layout6:
                selectedBonus = AppSession.getInstance().starProducts.get(5).getBonus();
                selectedStar = AppSession.getInstance().starProducts.get(5).getStar() + selectedBonus;
                selectedPrice = AppSession.getInstance().starProducts.get(5).getPrice();
                break;
            case R.id.star_layout7:
                selectedBonus = AppSession.getInstance().starProducts.get(6).getBonus();
                selectedStar = AppSession.getInstance().starProducts.get(6).getStar() + selectedBonus;
                selectedPrice = AppSession.getInstance().starProducts.get(6).getPrice();
                break;
            case R.id.star_layout8:
                selectedBonus = AppSession.getInstance().starProducts.get(7).getBonus();
                selectedStar = AppSession.getInstance().starProducts.get(7).getStar() + selectedBonus;
                selectedPrice = AppSession.getInstance().starProducts.get(7).getPrice();
                break;
        }

        // The title shows the current star balance and the body shows the selected stars and pin
        // price; confirming runs buyClickListener.
        BasicDialogFactory.showTitledConfirm(getContext(),
                String.format(context.getString(R.string.star_dialog_title), AppSession.getInstance().user.getFormattedStar()),
                String.format(context.getString(R.string.star_dialog_info), NumberFormat.getNumberInstance(Locale.US).format(selectedStar), NumberFormat.getNumberInstance(Locale.US).format(selectedPrice)))
                .setOnConfirmListener(buyClickListener).show();

    }

    /**
     * Held as an instance field, it reads the selected fields at click time, so it sees the latest
     * row tapped.
     */
    View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A balance equal to the price is allowed, e.g. 1200 - 1200 = 0; only a negative
            // result, e.g. 500 - 1200 = -700, takes the shortfall path.
            int resultPin = AppSession.getInstance().user.getPin() - selectedPrice;

            if(resultPin < 0) {
                BasicDialogFactory.showCustomConfirm(getContext(),
                        String.format(context.getString(R.string.star_dialog_need_more_title), AppSession.getInstance().user.getFormattedStar()),
                        context.getString(R.string.star_dialog_need_more_info),
                        context.getString(R.string.buy)).setOnConfirmListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        listener.onInsufficientPin();
                                        // After handing off to the listener, the star dialog
                                        // closes itself.
                                        dismiss();
                                    }
                                }).show();
                return;
            }

            // The request carries the stars including bonus, the pin price and the user id.
            JsonBodyBuilder body = new JsonBodyBuilder();
            body.put("star", selectedStar);
            body.put("pin", selectedPrice);
            body.put("userId", AppSession.getInstance().user.getUserId());

            // The dialog must be built with an AMActivity context; any other context fails this
            // cast.
            AMActivity activity = (AMActivity)context;
            ApiFactory.INSTANCE.getApiForActivity(activity).updateStarInfo(AppSession.getInstance().getToken(), body.build()).enqueue(
                    new AMCallback<AMResponse<EmptyResponse>>(activity) {
                        @Override
                        public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                            // resultPin was computed before the request, so on success the session
                            // pin becomes that value, e.g. 2000 - 1200 = 800, while the stars are
                            // added to the current balance.
                            if (response.body().success) {
                                AppSession.getInstance().user.addStar(selectedStar);
                                AppSession.getInstance().user.setPin(resultPin);

                                Map<String, Object> logMap = new HashMap<>();
                                logMap.put("userId", AppSession.getInstance().user.getUserId());
                                logMap.put("gender" , AppSession.getInstance().user.getGender().toString());
                                logMap.put("age" , AppSession.getInstance().user.getAge());
                                logMap.put("country" , AppSession.getInstance().user.getCountry());
                                logMap.put("star" , selectedStar);

                                AppsFlyerLib.getInstance().logEvent(PurchaseStarDialog.this.getContext(), "buyStar", logMap);

                                BasicDialogFactory.showMessage(PurchaseStarDialog.this.getContext(), String.format(context.getString(R.string.star_buy_done), NumberFormat.getNumberInstance(Locale.US).format(selectedStar))).show();
                                // The balance label is refreshed before dismiss, using the
                                // session's own formatting rather than the US formatter used in
                                // onCreate.
                                userStarView.setText(AppSession.getInstance().user.getFormattedStar());
                                if (listener != null) {
                                    listener.onStarPurchased(selectedStar);
                                }
                                PurchaseStarDialog.this.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
        }
    };
}
