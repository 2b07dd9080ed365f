package kr.co.weltalio.amasia.common.profile.sub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import kr.co.weltalio.amasia.util.CountryInfo;

/**
 * Bottom part of the viewer's own profile for a man: name, age, location, grade and rank, and the
 * pin and star balances with their purchase buttons. The buttons report taps through the abstract
 * onClick methods, which the presenter implements.
 */
public abstract class ProfileMyMale extends FrameLayout {
    public final ImageView gradeImageView;
    public final TextView gradeTextView;
    public final TextView rankTextView;
    public final TextView pinValueView;
    public final TextView starValueView;

    private final TextView nameTextView;
    private final TextView ageTextView;
    private final ImageView locationImageView;
    private final TextView locationTextView;

    public ProfileMyMale(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_profile_my_male, this, true);

        nameTextView = findViewById(R.id.profile_name_textview);
        ageTextView = findViewById(R.id.profile_age_textview);
        locationImageView = findViewById(R.id.profile_location_imageview);
        locationTextView = findViewById(R.id.profile_location_textview);
        gradeImageView = findViewById(R.id.profile_grade_imageview);
        gradeTextView = findViewById(R.id.profile_grade_textview);
        rankTextView = findViewById(R.id.profile_rank_textview);
        pinValueView = findViewById(R.id.profile_pin_value_textview);
        starValueView = findViewById(R.id.profile_star_value_textview);

        findViewById(R.id.profile_purchase_pin_button).setOnClickListener(v -> onClickPurchasePin());
        findViewById(R.id.profile_purchase_star_button).setOnClickListener(v -> onClickPurchaseStar());
    }

    /** The pin purchase button was tapped. */
    public abstract void onClickPurchasePin();

    /** The star purchase button was tapped. */
    public abstract void onClickPurchaseStar();

    /**
     * Home-country users show their region text with the location icon; others show the
     * country's name and its flag.
     */
    public void setProfileInfo(String location, String nickname, String age, CountryInfo countryInfo) {
        nameTextView.setText(nickname);
        ageTextView.setText(age);

        if (countryInfo.isDomestic()) {
            locationTextView.setText(location);
            locationImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_main_location));
        } else {
            locationTextView.setText(countryInfo.getDisplayName());
            Glide.with(getContext()).asBitmap().load(countryInfo.getFlagImageUrl()).circleCrop().into(locationImageView);
        }
    }
}
