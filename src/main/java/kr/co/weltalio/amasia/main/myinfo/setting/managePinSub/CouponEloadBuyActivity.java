/*
 * Lists e-load products the user can buy with points and carries out the purchase. The list is
 * fetched with a sort key chosen by three tab buttons and loaded into eloadModels, which the
 * adapter reads directly, so each reload clears and refills that same list before notifying.
 * Tapping a row computes the adjusted price, shows an error if the user's points fall short, and
 * otherwise opens CouponBuyInputPhoneActivity for a result. When it returns the row index and
 * phone number, purchaseEload recomputes the price, sends it as a negative point change, and on
 * success updates the session balance and header.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import kr.co.weltalio.amasia.model.ELoadList;
import kr.co.weltalio.amasia.model.ELoadModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

public class CouponEloadBuyActivity extends AMActivity {


    @BindView(R.id.coupon_buy_pin_textview)             TextView pinTextView;
    @BindView(R.id.coupon_height_ranking_btn)           Button heightRankingBtn;
    @BindView(R.id.coupon_hot_ranking_btn)              Button hotRankingBtn;
    @BindView(R.id.coupon_low_price_ranking_btn)        Button lowPriceRankingBtn;

    @BindView(R.id.coupon_hot_ranking_btn_line)         View hotBtnLine;
    @BindView(R.id.coupon_height_ranking_btn_line)      View heightBtnLine;
    @BindView(R.id.coupon_low_price_ranking_btn_line)   View priceBtnLine;

    @BindView(R.id.coupon_list_item)                    ListView couponeListView;





    /**
     * Sort keys sent to the server: "priority" for the hot tab and the first load, "DESC" for the
     * height tab, "ASC" for the low-price tab.
     */
    private String sortField = "priority";
    private String descOrder = "DESC";
    private String ascOrder = "ASC";



    private int totalPin;
    /**
     * Set once in onCreate and used for every shown and charged price, so the list, the balance
     * check and the purchase all use the same rate.
     */
    private double gradeDiscount;

    private ELoadAdapter adapter;

    /**
     * Shared by reference with the adapter. Change its contents in place rather than assigning a
     * new list, or the adapter keeps reading the old one.
     */
    private ArrayList<ELoadModel> eloadModels = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_buy);
        setBackActionBarTitle(R.string.pin_management_giftcon);

        Intent intent = getIntent();
        // A missing extra means false, which makes calculateDiscount add its grade-based extra
        // amount.
        gradeDiscount = calculateDiscount(intent.getBooleanExtra("INTENT_HAS_BANK", false));
        pinTextView.setText(AppSession.getInstance().user.getFormattedPin() + "P");


        adapter = new ELoadAdapter(this, eloadModels);
        couponeListView.setAdapter(adapter);
        couponeListView.setOnItemClickListener(itemClickListener);

        loadProducts(sortField);

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

            // Price is the item's points plus points times gradeDiscount, truncated: 1000 points
            // at 0.15 gives 1150.
            int actualPrice = (int) (eloadModels.get(i).getPin() + eloadModels.get(i).getPin() * gradeDiscount);
            // A balance equal to the price is enough. Only a strictly smaller balance shows the
            // not-enough-points dialog.
            if( AppSession.getInstance().user.getPin() < actualPrice ) {
                BasicDialogFactory.showTitledMessage(CouponEloadBuyActivity.this,
                                                     getString(R.string.pin_management_eload_purchase_disable_title),
                                                     getString(R.string.pin_management_eload_purchase_disable_pin))
                        .show();
            } else {

                Intent intent = new Intent(getBaseContext(), CouponBuyInputPhoneActivity.class);
                // The row position makes a round trip through the phone screen and then indexes
                // eloadModels as it stands when the result arrives.
                intent.putExtra("INTENT_COUPON_BUY_ITEM_IDX", i);
                intent.putExtra("INTENT_COUPON_BUY_ITEM_NAME", eloadModels.get(i).getName());
                intent.putExtra("INTENT_COUPON_BUY_ITEM_PIN", actualPrice);
                intent.putExtra("INTENT_COUPON_BUY_ITEM_DESCRIPTION", eloadModels.get(i).getDescription());

                // Request code 1020 ties this launch to the matching branch in onActivityResult.
                startActivityForResult(intent, 1020);
            }
        }
    };

    @OnClick({
            R.id.coupon_height_ranking_btn,
            R.id.coupon_hot_ranking_btn,
            R.id.coupon_low_price_ranking_btn
    })
    void OnClickeBtn(View view) {
        String sort;

        // Each case highlights its own tab and underline in the main color, greys the other two,
        // and picks its sort key. An unknown id returns without reloading.
        switch (view.getId()) {
            case R.id.coupon_height_ranking_btn:
                hotRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
                heightRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.maincolor));
                lowPriceRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));

                hotBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));
                heightBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.maincolor));
                priceBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));

                sort = descOrder;
                break;
            case R.id.coupon_hot_ranking_btn:
                hotRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.maincolor));
                heightRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
                lowPriceRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));

                hotBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.maincolor));
                heightBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));
                priceBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));

                sort = sortField;
                break;
            case R.id.coupon_low_price_ranking_btn:
                hotRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
                heightRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
                lowPriceRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.maincolor));

                hotBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));
                heightBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));
                priceBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.maincolor));

                sort = ascOrder;
                break;
            default:
                return;
        }

        loadProducts(sort);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for every request code.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        else if (requestCode == 1020) {
            if( data == null ) {
                return;
            }
            int position = data.getIntExtra("INTENT_COUPON_BUY_ITEM_IDX", 0);
            String phoneNum = data.getStringExtra("INTENT_COUPON_BUY_PHONE_NUMBER");

            // Drops an index that no longer fits the list, e.g. if a reload shrank it while the
            // phone screen was open.
            if( position < 0 || position >= eloadModels.size() ) {
                return;
            }
            ELoadModel eload = eloadModels.get(position);
            purchaseEload(eload, phoneNum);
        }
    }

    private void purchaseEload(final ELoadModel eload, final String phoneNum) {

        // Uses the same formula as the row click, so the charge matches the price that was checked
        // and shown.
        final int actualPrice = (int) (eload.getPin() + eload.getPin() * gradeDiscount);

        JsonBodyBuilder json = new JsonBodyBuilder();
        json.put("userId", AppSession.getInstance().user.getUserId());
        json.put("sku", eload.getSku());
        json.put("name", AppSession.getInstance().user.getUserId());
        json.put("phone", phoneNum);
        // Sent as a negative value: a price of 1150 goes out as -1150.
        json.put("pin", -actualPrice);

        ApiFactory.INSTANCE.getApiForActivity(this)
                .buyEload(AppSession.getInstance().getAuthToken(), json.build())
                .enqueue(new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if(response.body().success) {
                    // The local balance is lowered by the same amount without refetching, so the
                    // header shows the new total at once.
                    AppSession.getInstance().user.setPin(AppSession.getInstance().user.getPin() - actualPrice);
                    pinTextView.setText(AppSession.getInstance().user.getFormattedPin() + "P");

                    String body = String.format(getString(R.string.pin_management_eload_purchase_success),
                            phoneNum, eload.getName());
                    BasicDialogFactory.showTitledMessage(CouponEloadBuyActivity.this,
                                                         getString(R.string.pin_management_eload_purchase_success_title),
                                                         body)
                            .show();
                }
                else {
                    // Any response without success shows the phone-related failure message.
                    BasicDialogFactory.showTitledMessage(CouponEloadBuyActivity.this,
                                                         getString(R.string.pin_management_eload_purchase_disable_title),
                                                         getString(R.string.pin_management_eload_purchase_disable_phone))
                            .show();
                }
            }
        });
    }


    /**
     * Starts from the grade's own rate. For users without a bank account it adds 0.05 for GRADE1,
     * GRADE4 and GRADE5, or 0.04 for GRADE2 and GRADE3; any other grade gets no addition. Example:
     * a GRADE2 user with no bank account and a base rate of 0.10 ends at about 0.14.
     */
    private double calculateDiscount(boolean hasBankAccount) {
        double actualDiscount = AppSession.getInstance().user.getGrade().getDiscountRate();
        if(! hasBankAccount) {
            switch (AppSession.getInstance().user.getGrade()) {
                case GRADE4:
                case GRADE5:
                case GRADE1:
                    actualDiscount += 0.05;
                    break;
                case GRADE2:
                case GRADE3:
                    actualDiscount += 0.04;
                    break;
            }
        }
        return actualDiscount;
    }

    /**
     * Replaces the list contents only on a successful response; a failure leaves the current rows
     * as they are. The adapter must exist before the first call, as onCreate ensures.
     */
    private void loadProducts(final String sort) {

        String userId = AppSession.getInstance().user.getUserId();
        ApiFactory.INSTANCE.getApiForActivity(this)
                .eloadProducts(AppSession.getInstance().getAuthToken(), sort, userId)
                .enqueue(new AMCallback<AMResponse<ELoadList>>(this) {
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onResponse(Response<AMResponse<ELoadList>> response) {
                if( response.body().success ) {
                    // Cleared and refilled in place, so the adapter, which holds this same list,
                    // sees the new rows after the notify.
                    eloadModels.clear();
                    eloadModels.addAll(response.body().data.getCoufuns());
                    totalPin = response.body().data.getPin();

                    adapter.notifyDataSetChanged();
                }
            }
        });


    }



    /**
     * Caches a row's four child views, so recycled rows skip the findViewById lookups.
     */
    class CouponItemHolder {
        private GradeImageView imageView;
        private TextView nameView;
        private TextView priceView;
        private TextView validDateView;

        public void bindViews(View view) {
            imageView = (GradeImageView) view.findViewById(R.id.coupon_list_item_image);
            nameView = (TextView) view.findViewById(R.id.coupon_list_item_coupon_name);
            priceView = (TextView) view.findViewById(R.id.coupon_list_item_price);
            validDateView = (TextView) view.findViewById(R.id.coupon_list_item_valid_date);
        }
    }

    /**
     * Reads the activity's shared list directly, and each item's id is just its position.
     */
    class ELoadAdapter extends BaseAdapter {

        private ArrayList<ELoadModel> items;
        private LayoutInflater inflater;

        public ELoadAdapter(Context context, ArrayList<ELoadModel> items) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CouponItemHolder holder;
            View view;
            // A row is inflated and tagged with a new holder only when no recycled view is
            // offered. Otherwise the holder is read back from the recycled view's tag.
            if(convertView == null) {
                holder = new CouponItemHolder();
                view = inflater.inflate(R.layout.item_coupone_buy_list_item, parent, false);
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                holder = (CouponItemHolder) convertView.getTag();
                view = convertView;
            }

            Glide.with(CouponEloadBuyActivity.this)
                    .load(items.get(position).getImage()).centerCrop()
                    .into(holder.imageView.getMainImageView());
            holder.nameView.setText(items.get(position).getName());

            // Same price formula as the click handler. It is shown with US grouping and the rate
            // as a whole percent, e.g. "1,150" with 15.
            double actualPrice = items.get(position).getPin() + items.get(position).getPin() * gradeDiscount;
            String formattedPrice = NumberFormat.getNumberInstance(Locale.US).format( (int) (actualPrice) );

            String description = String.format(getString(R.string.pin_management_list_commm_info),
                    formattedPrice, (int) (gradeDiscount * 100));
            holder.priceView.setText(description);
            // The valid-date slot is filled with a single space for e-load rows.
            holder.validDateView.setText(" ");

            return view;
        }
    }

}
