package kr.co.weltalio.amasia.common.profile.sub.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import kr.co.weltalio.amasia.util.CountryInfo;

/**
 * Bottom part of a man's profile as a woman sees it: name, age, location and distance, grade,
 * rank, stars and pins, the preference block (profile_pref_view, profile_pref_textview,
 * profile_more, filled by the section) and the start chat button. heartOn and heartOff are the
 * follow icons the section puts on the activity's heart button.
 */
public abstract class ProfileFemaleToMale extends FrameLayout {
    public final Drawable heartOn;
    public final Drawable heartOff;
    public final ImageView gradeImageView;
    public final TextView gradeTextView;
    public final TextView rankTextView;
    public final TextView starTextView;
    public final TextView pinTextView;

    private final TextView nameTextView;
    private final TextView ageTextView;
    private final ImageView locationImageView;
    private final TextView locationTextView;
    private final TextView distanceTextView;

    public ProfileFemaleToMale(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_profile_female_to_male, this, true);

        heartOn = ContextCompat.getDrawable(context, R.drawable.heart_on);
        heartOff = ContextCompat.getDrawable(context, R.drawable.heart_off);

        nameTextView = findViewById(R.id.profile_name_textview);
        ageTextView = findViewById(R.id.profile_age_textview);
        locationImageView = findViewById(R.id.profile_location_imageview);
        locationTextView = findViewById(R.id.profile_location_textview);
        distanceTextView = findViewById(R.id.profile_distance_textview);
        gradeImageView = findViewById(R.id.profile_grade_imageview);
        gradeTextView = findViewById(R.id.profile_grade_textview);
        rankTextView = findViewById(R.id.profile_rank_textview);
        starTextView = findViewById(R.id.profile_star_textview);
        pinTextView = findViewById(R.id.profile_pin_textview);

        findViewById(R.id.profile_start_chat_button).setOnClickListener(v -> onClickStartChat());
    }

    /** The start chat button was tapped. */
    public abstract void onClickStartChat();

    public void setDistance(CharSequence distance) {
        distanceTextView.setText(distance);
    }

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
