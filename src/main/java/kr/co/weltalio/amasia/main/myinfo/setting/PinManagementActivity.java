/*
 * Shows the user's pin balance, the state of the bank account and identity check, and today's and
 * last week's pin records. It also routes taps on five rows to the purchase, cash-out, bank and
 * certification screens. bankInfo and certified are the shared state: the two loaders refill them
 * on every onResume, each then redraws through updateStatusViews, and hasBank and openExchange
 * read them when a row is tapped. Before the first answers arrive the screen shows no account and
 * not certified, so an early cash-out tap is turned away. The two record lists load alongside and
 * each fills its own text view.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.AUTGuideActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.CouponBuyActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.CouponEloadBuyActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.ExchangeApplicationActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.managePinSub.ManagePinAUTActivity;
import kr.co.weltalio.amasia.model.BankExchangeModel;
import kr.co.weltalio.amasia.model.BankModel;
import kr.co.weltalio.amasia.model.CertifiedUserModel;
import kr.co.weltalio.amasia.model.PaymentModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.CountryInfo;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The pin management hub: pin balance, spending pins on coupons (Korea, Japan, Taiwan) or mobile
 * top-ups (elsewhere), cash-out, the bank account and identity checks a cash-out needs, and
 * today's and the last week's pin records.
 */
public class PinManagementActivity extends AMActivity {
    /** The registered bank account, null while none is registered (or not loaded yet). */
    private BankExchangeModel bankInfo;
    /**
     * False until loadCertifiedInfo gets an answer. It keeps its last value while a new check is
     * in flight.
     */
    private boolean certified = false;

    private TextView pinTextView;
    private TextView bankStatusTextView;
    private TextView certStatusTextView;
    private TextView todayRecordsTextView;
    private TextView weekRecordsTextView;

    /** A checked account lowers the commission on coupons and top-ups and allows cash-outs. */
    private boolean hasBank() {
        // A WAITING or REJECTED account counts the same as having none.
        return bankInfo != null && bankInfo.getStatus() == BankModel.Status.ACCEPT;
    }

    /**
     * Called in onCreate and onResume before any answer, and again after each loader, so bankInfo
     * may still be null when it runs.
     */
    private void updateStatusViews() {
        pinTextView.setText(AppSession.getInstance().user.getFormattedPin() + " P");

        int bankStatus;
        // A missing status is shown as no account, not as waiting.
        if (bankInfo == null || bankInfo.getStatus() == null) {
            bankStatus = R.string.mainscreens_pin_management_bank_none;
        } else {
            switch (bankInfo.getStatus()) {
                case ACCEPT:
                    bankStatus = R.string.mainscreens_pin_management_bank_accept;
                    break;
                case REJECTED:
                    bankStatus = R.string.mainscreens_pin_management_bank_rejected;
                    break;
                // Covers WAITING, the only other Status value.
                default:
                    bankStatus = R.string.mainscreens_pin_management_bank_waiting;
                    break;
            }
        }
        bankStatusTextView.setText(bankStatus);

        certStatusTextView.setText(certified ? R.string.mainscreens_pin_management_certified
                : R.string.mainscreens_pin_management_not_certified);
    }

    private void loadBankInfo() {
        ApiFactory.INSTANCE.getApiForActivity(this)
                .getBankInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId())
                .enqueue(new AMCallback<AMResponse<BankExchangeModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<BankExchangeModel>> response) {
                        // An answer with success false clears any account from an earlier load.
                        bankInfo = response.body().success ? response.body().data : null;
                        updateStatusViews();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    private void loadCertifiedInfo() {
        ApiFactory.INSTANCE.getApiForActivity(this)
                .getCertifiedInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId())
                .enqueue(new AMCallback<AMResponse<CertifiedUserModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<CertifiedUserModel>> response) {
                        // Certified means a successful answer that carries any data. A success
                        // with no data clears the flag.
                        certified = response.body().success && response.body().data != null;
                        updateStatusViews();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /** Today's and the last week's pin records: one line each, the newest last. */
    private void loadRecords(Call<AMResponse<List<PaymentModel>>> call, final TextView target) {
        // Used by both record lists. target is the view that receives this call's lines.
        call.enqueue(new AMCallback<AMResponse<List<PaymentModel>>>(this) {
            @Override
            public void onResponse(Response<AMResponse<List<PaymentModel>>> response) {
                // On failure or with no data the view keeps whatever text it had.
                if (!response.body().success || response.body().data == null) return;
                StringBuilder lines = new StringBuilder();
                for (PaymentModel p : response.body().data) {
                    // The newline goes only between entries, never after the last one.
                    if (lines.length() > 0) lines.append('\n');
                    // Signed, with grouping in the US format: 1500 becomes "+1,500 P" and -300
                    // becomes "-300 P". A null or empty description falls back to the type.
                    lines.append(String.format(Locale.US, "%s %+,d P", p.getDescription() == null || p.getDescription().isEmpty()
                            ? p.getType() : p.getDescription(), p.getPin()));
                }
                // An empty list shows the no-records text instead of a blank view.
                target.setText(lines.length() > 0 ? lines.toString() : getString(R.string.money_records_none));
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private void openWithBankFlag(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        // hasBank is read at tap time, so a tap made before the bank answer arrives passes false.
        intent.putExtra("INTENT_HAS_BANK", hasBank());
        startActivity(intent);
    }

    private void openBankStatus() {
        Intent intent = new Intent(this, ManagePinAUTActivity.class);
        // Passes null when no account has been loaded.
        intent.putExtra("INTENT_BANK_INFO", bankInfo);
        startActivity(intent);
    }

    private void openCertification() {
        startActivity(new Intent(this, AUTGuideActivity.class));
    }

    /**
     * A cash-out needs the identity check and an accepted bank account; otherwise the user is
     * told which is missing and taken to it.
     */
    private void openExchange() {
        // The identity check is asked for first, so a user missing both is sent there before the
        // bank step.
        if (!certified) {
            BasicDialogFactory.showMessage(this, getString(R.string.mainscreens_pin_management_need_cert))
                    .setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCertification();
                        }
                    }).show();
        } else if (!hasBank()) {
            BasicDialogFactory.showMessage(this, getString(R.string.mainscreens_pin_management_need_bank))
                    .setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openBankStatus();
                        }
                    }).show();
        } else {
            // Reached only with certified true and an ACCEPT account, so the extra is never null
            // here.
            Intent intent = new Intent(this, ExchangeApplicationActivity.class);
            intent.putExtra("INTENT_BANK_INFO", bankInfo);
            startActivity(intent);
        }
    }

    /**
     * One listener serves all five rows, which it tells apart by view id. Any other id does
     * nothing.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.pin_management_coupon_row) {
                openWithBankFlag(CouponBuyActivity.class);
            } else if (id == R.id.pin_management_eload_row) {
                openWithBankFlag(CouponEloadBuyActivity.class);
            } else if (id == R.id.pin_management_exchange_row) {
                openExchange();
            } else if (id == R.id.pin_management_bank_row) {
                openBankStatus();
            } else if (id == R.id.pin_management_cert_row) {
                // A certified user only sees a confirmation message; the certification screen does
                // not open again.
                if (certified) {
                    BasicDialogFactory.showMessage(PinManagementActivity.this, getString(R.string.certification_ok)).show();
                } else {
                    openCertification();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_management);
        setBackActionBarTitle(R.string.mainscreens_pin_management_title);

        pinTextView = findViewById(R.id.pin_management_pin_textview);
        bankStatusTextView = findViewById(R.id.pin_management_bank_status);
        certStatusTextView = findViewById(R.id.pin_management_cert_status);
        todayRecordsTextView = findViewById(R.id.pin_management_today_records);
        weekRecordsTextView = findViewById(R.id.pin_management_week_records);

        // Coupons are sold for Korea, Japan and Taiwan; other countries get mobile top-ups.
        CountryInfo locale = AppSession.getInstance().user.getLocale();
        // Exactly one of the coupon and top-up rows is visible, chosen once at creation from the
        // user's country.
        boolean couponCountry = locale.isKorea() || locale.isJapan() || locale.isTaiwan();
        findViewById(R.id.pin_management_coupon_row).setVisibility(couponCountry ? View.VISIBLE : View.GONE);
        findViewById(R.id.pin_management_eload_row).setVisibility(couponCountry ? View.GONE : View.VISIBLE);

        // The listener is set on the hidden row too; a GONE view cannot be tapped.
        int[] rows = {
                R.id.pin_management_coupon_row, R.id.pin_management_eload_row, R.id.pin_management_exchange_row,
                R.id.pin_management_bank_row, R.id.pin_management_cert_row
        };
        for (int row : rows) {
            findViewById(row).setOnClickListener(rowClickListener);
        }

        // Draws the balance and the default states before any server answer arrives.
        updateStatusViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchases, cash-outs and checks made on the screens opened from here change these.
        updateStatusViews();
        // Four requests start together and their answers can arrive in any order. Each answer
        // updates only its own part of the screen.
        loadBankInfo();
        loadCertifiedInfo();
        String token = AppSession.getInstance().getToken();
        String userId = AppSession.getInstance().user.getUserId();
        loadRecords(ApiFactory.INSTANCE.getApiForActivity(this).getTodayPayments(token, userId), todayRecordsTextView);
        loadRecords(ApiFactory.INSTANCE.getApiForActivity(this).getLastWeekPayments(token, userId), weekRecordsTextView);
    }
}
