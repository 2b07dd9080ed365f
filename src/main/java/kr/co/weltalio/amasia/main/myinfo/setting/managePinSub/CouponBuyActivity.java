/*
 * Shows a country-specific list of pin-priced coupons, lets the user re-sort it, and passes item
 * taps to CouponItemClickListener to start a purchase. onCreate fixes the surcharge rate, the
 * country and its pin limit before the first loadCoupons call. loadCoupons picks the Korea, Japan
 * or Taiwan endpoint and refills the shared coupons list that CouponAdapter renders. The coupons
 * list, commissionRate, pinSpent, pinLimit, locale and purchaseReady are package-visible because
 * the listener and purchase classes read and write them directly.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import kr.co.weltalio.amasia.model.InumberList;
import kr.co.weltalio.amasia.model.InumberModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.CountryInfo;

import session.AppSession;

import retrofit2.Response;

public class CouponBuyActivity extends AMActivity {

    /**
     * Created in onCreate before the first loadCoupons call, since the load callbacks notify it.
     */
    private CouponAdapter couponAdapter;

    /**
     * Sort keys passed to the list endpoints: priority for the hot tab, DESC for the height tab
     * and ASC for the low price tab.
     */
    private String prioritySort = "priority";
    private String descSort = "DESC";
    private String ascSort = "ASC";

    @BindView(R.id.coupon_pin)
    TextView pinTextView;

    @BindView(R.id.coupon_listview)
    ListView couponeListView;

    @BindView(R.id.coupon_hot_ranking_btn)
    Button hotRankingBtn;

    @BindView(R.id.coupon_height_ranking_btn)
    Button heightRankingBtn;

    @BindView(R.id.coupon_low_price_ranking_btn)
    Button lowPriceRankingBtn;

    @BindView(R.id.coupon_hot_btn_line)
    View hotBtnLine;

    @BindView(R.id.coupon_height_btn_line)
    View heightBtnLine;

    @BindView(R.id.coupon_price_btn_line)
    View priceBtnLine;

    /**
     * The adapter holds this same instance, so loads clear and refill it in place instead of
     * replacing it.
     */
    ArrayList<InumberModel> coupons = new ArrayList<>();

    /**
     * Surcharge fraction added to each sell price, set once in onCreate from gradeDiscountRate.
     */
    double commissionRate;
    /**
     * pinSpent comes from each list response and grows by each purchase price. pinLimit is 20000
     * in Korea and 50000 elsewhere. A tap is blocked when pinSpent plus the new cost exceeds the
     * limit.
     */
    int pinSpent = 0;
    int pinLimit = 0;

    /**
     * Null until onCreate reads it from the session; loadCoupons and the purchase listener
     * dereference it.
     */
    CountryInfo locale = null;

    /**
     * Cleared when a purchase dialog opens and set again when that flow ends, so taps are ignored
     * while a purchase dialog or request is open.
     */
    boolean purchaseReady = true;

    private AdapterView.OnItemClickListener itemClickListener = new CouponItemClickListener(this);

    /**
     * Adds a grade-based extra to the user's grade rate when the intent says the user has no bank
     * account. For example, a GRADE1 user without an account whose grade rate is 0.2 gets 0.25.
     * Grades not listed in the switch get no extra.
     */
    private double gradeDiscountRate(boolean hasAccount) {
        double rate = AppSession.getInstance().user.getGrade().getDiscountRate();
        double extraRate = 0;

        if (!hasAccount) {
            switch (AppSession.getInstance().user.getGrade()) {
                case GRADE1:
                case GRADE4:
                case GRADE5:
                    extraRate = 0.05;
                    break;
                case GRADE2:
                case GRADE3:
                    extraRate = 0.04;
            }
        }

        return rate + extraRate;
    }


    /**
     * Requests the list sorted by the given key from the endpoint for the user's country; a locale
     * other than Korea, Japan or Taiwan sends no request. Both response handlers replace the list
     * only when the body reports success, so a failed load keeps the previous rows.
     */
    private void loadCoupons(String sorting) {
        if (locale.isKorea()) {
            String userId = AppSession.getInstance().user.getUserId();

            ApiFactory.INSTANCE.getApiForActivity(this)
                    .inumberProducts(AppSession.getInstance().getToken(), sorting, userId).
                    enqueue(new AMCallback<AMResponse<InumberList>>(this) {
                        @Override
                        public void onFailure(Throwable t) {
                        }

                        @Override
                        public void onResponse(Response<AMResponse<InumberList>> response) {
                            if (response.body().success) {
                                coupons.clear();
                                coupons.addAll(response.body().data.getCoufuns());
                                // Overwritten from the server on every successful load, including
                                // each reload after sorting.
                                pinSpent = response.body().data.getPin();
                                couponAdapter.notifyDataSetChanged();
                            }
                        }
                    });

        } else {

            String userId = AppSession.getInstance().user.getUserId();

            // One callback shared by the Japan and Taiwan calls, which differ only in endpoint.
            AMCallback<AMResponse<InumberList>> cb = new AMCallback<AMResponse<InumberList>>(this) {
                @Override
                public void onFailure(Throwable t) {

                    Log.d("devlog", "");
                }

                @Override
                public void onResponse(Response<AMResponse<InumberList>> response) {
                    if (response.body().success) {
                        coupons.clear();
                        coupons.addAll(response.body().data.getCoufuns());
                        pinSpent = response.body().data.getPin();
                        couponAdapter.notifyDataSetChanged();
                    }
                }
            };

            if (locale.isJapan()) {
                ApiFactory.INSTANCE.getApiForActivity(this)
                        .inumberJPProducts(AppSession.getInstance().getToken(), sorting, userId).
                        enqueue(cb);
            } else if (locale.isTaiwan()) {
                ApiFactory.INSTANCE.getApiForActivity(this)
                        .inumberTWProducts(AppSession.getInstance().getToken(), sorting, userId).
                        enqueue(cb);
            }
        }

    }

    /**
     * Handles the three sort tabs. It highlights the tapped tab's text and underline, greys the
     * others, then reloads with that tab's sort key. Any other view id, such as the top button
     * bound to this method, returns before any change or reload.
     */
    @OnClick
    void OnClickeBtn(View v) {

        int id = v.getId();

        String sort = prioritySort;
        switch (id) {
            case R.id.coupon_hot_ranking_btn:
                hotRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.maincolor));
                heightRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
                lowPriceRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
                hotBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.maincolor));
                heightBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));
                priceBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));

                sort = prioritySort;
                break;
            case R.id.coupon_height_ranking_btn:
                hotRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
                heightRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.maincolor));
                lowPriceRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
                hotBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));
                heightBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.maincolor));
                priceBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));

                sort = descSort;

                break;
            case R.id.coupon_low_price_ranking_btn:
                hotRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
                heightRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown));
                lowPriceRankingBtn.setTextColor(ContextCompat.getColor(this, R.color.maincolor));
                hotBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));
                heightBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.line));
                priceBtnLine.setBackgroundColor(ContextCompat.getColor(this, R.color.maincolor));

                sort = ascSort;

                break;
            default:
                return;
        }

        loadCoupons(sort);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_buy);
        setBackActionBarTitle(R.string.pin_management_giftcon);

        // Without the INTENT_HAS_BANK extra, the user is treated as having no account and so gets
        // the extra rate.
        boolean hasAccount = getIntent().getBooleanExtra("INTENT_HAS_BANK", false);
        commissionRate = gradeDiscountRate(hasAccount);

        pinTextView.setText(AppSession.getInstance().user.getFormattedPin() + "P");

        couponAdapter = new CouponAdapter(this, coupons);
        couponeListView.setAdapter(couponAdapter);
        couponeListView.setOnItemClickListener(itemClickListener);

        // Read after the adapter is set but before loadCoupons, which needs it.
        locale = AppSession.getInstance().user.getLocale();
        pinLimit = locale.isKorea() ? 20000 : 50000;

        // The first load uses the same key as the hot tab.
        loadCoupons(prioritySort);
    }

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    class CouponItemViewHolder {
        private GradeImageView imageView;
        private TextView nameView;
        private TextView priceView;
        private TextView validDateView;

        public void bindViews(View v) {
            imageView = (GradeImageView) v.findViewById(R.id.coupon_list_item_image);
            nameView = (TextView) v.findViewById(R.id.coupon_list_item_coupon_name);
            priceView = (TextView) v.findViewById(R.id.coupon_list_item_price);
            validDateView = (TextView) v.findViewById(R.id.coupon_list_item_valid_date);
        }
    }

    class CouponAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private ArrayList<InumberModel> coupons;

        /**
         * Keeps the activity's coupons list by reference, so the activity's clear and addAll
         * followed by notifyDataSetChanged refresh the rows.
         */
        public CouponAdapter(Context context, ArrayList<InumberModel> coupons) {
            inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            this.coupons = coupons;
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int i) {
            return coupons.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row position doubles as the id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CouponItemViewHolder holder;
            View rowView;
            // Only new rows are inflated and tagged; a recycled convertView already carries its
            // holder.
            if (convertView == null) {
                holder = new CouponItemViewHolder();
                rowView = inflater.inflate(R.layout.item_coupone_buy_list_item, parent, false);
                holder.bindViews(rowView);
                rowView.setTag(holder);
            } else {
                holder = (CouponItemViewHolder) convertView.getTag();
                rowView = convertView;
            }

            holder.imageView.setGradeImageWithGender(coupons.get(position).getImageUrl(), null, null);
            holder.nameView.setText(coupons.get(position).getCouponName());

            // The shown price includes the surcharge and is truncated to an int. For example, sell
            // price 10000 at rate 0.25 gives a charge of 2500 and a cost of 12500, shown as 12,500
            // at 25 percent. CouponItemClickListener repeats this formula, so both must change
            // together.
            double charge = coupons.get(position).getSellPrice() * commissionRate;
            int cost = (int) (coupons.get(position).getSellPrice() + charge);
            String priceText = NumberFormat.getNumberInstance(Locale.US).format(cost);

            // The percent is truncated too, so a rate of 0.255 shows as 25.
            String priceInfo = String.format(getString(R.string.pin_management_list_commm_info),
                    priceText,
                    (int) (100 * commissionRate));
            holder.priceView.setText(priceInfo);

            // The use term is formatted with US grouping separators, like the price.
            String validDate = String.format(getString(R.string.pin_management_list_item_info1),
                    NumberFormat.getNumberInstance(Locale.US).format(coupons.get(position).getUseTerm()));
            holder.validDateView.setText(validDate);


            return rowView;
        }

    }
}
