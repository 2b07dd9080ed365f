/*
 * Shows a confirmation dialog for buying one coupon. The caller builds it with a discount rate,
 * chains setItem, setConfirmListener and optionally hideCancelButton, then shows it; onCreate
 * reads all of that state to fill the views. The price line adds the discount to the item's sell
 * price. The top message depends on whether the cancel button is visible and whether the user's
 * locale uses email, phone or neither. Pressing OK dismisses the dialog and then calls the confirm
 * listener with the clicked view.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.Locale;

import kr.co.weltalio.amasia.model.InumberModel;

import session.AppSession;

public class CouponBuyDialog extends Dialog {
    /**
     * Runs after the dialog is dismissed. It may stay null, and then the buttons just dismiss.
     */
    private View.OnClickListener confirmListener;

    @BindView(R.id.image_view)          ImageView imageView;
    @BindView(R.id.dialog_top_info)            TextView topInfo;
    @BindView(R.id.dialog_coupon_name)         TextView couponName;
    @BindView(R.id.dialog_price)               TextView priceTextView;
    @BindView(R.id.dialog_valid_date)          TextView validDate;

    @BindView(R.id.dialog_ok_btn)              Button okBtn;
    @BindView(R.id.dialog_cancel_btn)          Button cancelBtn;

    /**
     * Read only in onCreate, so hideCancelButton must be called before the dialog is first shown
     * to have any effect.
     */
    boolean cancelHidden = false;
    Context context;

    InumberModel item;
    /**
     * Fraction added on top of the sell price, e.g. 0.1 adds a tenth. It is also shown as a whole
     * percent.
     */
    double discount;

    public CouponBuyDialog(Context context, double discount) {
        super(context);
        this.context = context;
        this.discount = discount;
    }

    public CouponBuyDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public CouponBuyDialog hideCancelButton() {
        cancelHidden = true;
        return this;
    }

    @OnClick(R.id.dialog_cancel_btn)
    void cancelClicked() {
        dismiss();
    }

    /**
     * Must be set before the dialog is shown, because onCreate reads the item's image URL, name,
     * sell price and use term without a null check.
     */
    public CouponBuyDialog setItem(InumberModel item) {
        this.item = item;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView. The transparent background
        // replaces the default dialog window background so only the layout is drawn.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_coupon_buy);
        ButterKnife.bind(this);
        // The phone number is used only by the fallback branches below, for locales that use
        // neither email nor phone.
        String phoneUnlocalizedString = AppSession.getInstance().user.getPhone();

        this.setCanceledOnTouchOutside(false);

        // Hide cancel button only if explicitly set.
        if (cancelHidden) {
            cancelBtn.setVisibility(View.GONE);
        }

        if (cancelBtn.getVisibility() == View.VISIBLE) {// Top info depends on whether the cancel button is shown
            // The first message set goes with a visible cancel button and the second with a hidden
            // one. In each set, email and phone locales get fixed text in greyish brown, while
            // other locales get the phone number formatted in and keep the layout's text color.
            if (AppSession.getInstance().user.getLocale().usesEmail()) {
                topInfo.setText(context.getString(R.string.pin_management_dialog_coupon_top_info1_email));
                topInfo.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown));
            }
            else if (AppSession.getInstance().user.getLocale().usesPhone()) {
                topInfo.setText(context.getString(R.string.pin_management_dialog_coupon_top_info1_phone));
                topInfo.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown));
            }
            else
                topInfo.setText(String.format(
                        context.getString(R.string.pin_management_dialog_coupon_top_info1), phoneUnlocalizedString));
        }
        else {
            if (AppSession.getInstance().user.getLocale().usesEmail()) {
                topInfo.setText(context.getString(R.string.pin_management_dialog_coupon_top_info2_email));
                topInfo.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown));
            }
            else if (AppSession.getInstance().user.getLocale().usesPhone()) {
                topInfo.setText(context.getString(R.string.pin_management_dialog_coupon_top_info2_phone));
                topInfo.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown));
            }
            else
                topInfo.setText(String.format(
                        context.getString(R.string.pin_management_dialog_coupon_top_info2), phoneUnlocalizedString));
        }

        Glide.with(context).load(item.getImageUrl()).centerCrop().into(imageView);
        couponName.setText(item.getCouponName());

        // Example: sell price 1000 and discount 0.1 give 1100.0. The cast below truncates any
        // fraction, and Locale.US grouping prints it as "1,100" next to the percent 10.
        double price = item.getSellPrice() + item.getSellPrice() * discount;

        String formattedPrice = NumberFormat.getNumberInstance(Locale.US).format( (int) (price) );
        priceTextView.setText(String.format(context.getString(R.string.pin_management_list_commm_info),
                                            formattedPrice, (int) (discount * 100)));
        // The use term also gets US grouping, so 1500 shows as "1,500".
        validDate.setText(String.format(context.getString(R.string.pin_management_list_item_info1),
                                        NumberFormat.getNumberInstance(Locale.US).format( item.getUseTerm() )));


        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }
}
