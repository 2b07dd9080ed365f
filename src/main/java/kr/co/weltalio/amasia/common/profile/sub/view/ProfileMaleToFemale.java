package kr.co.weltalio.amasia.common.profile.sub.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import kr.co.weltalio.amasia.util.CountryInfo;

/**
 * Bottom part of a woman's profile as a man sees it: name, age, location and distance, the
 * publisher note, the gallery row (with its new-album mark gallery_new_imageview), the preference
 * block (filled by the section), and the send star and start chat buttons. heartOn and heartOff
 * are the follow icons the section puts on the activity's heart button.
 */
public abstract class ProfileMaleToFemale extends FrameLayout {
    public final Drawable heartOn;
    public final Drawable heartOff;
    /** Shown by the section only when the profile user is a publisher. */
    public final View publisherIntroduce;

    private final TextView nameTextView;
    private final TextView ageTextView;
    private final ImageView locationImageView;
    private final TextView locationTextView;
    private final TextView distanceTextView;

    public ProfileMaleToFemale(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_profile_male_to_female, this, true);

        heartOn = ContextCompat.getDrawable(context, R.drawable.heart_on);
        heartOff = ContextCompat.getDrawable(context, R.drawable.heart_off);

        nameTextView = findViewById(R.id.profile_name_textview);
        ageTextView = findViewById(R.id.profile_age_textview);
        locationImageView = findViewById(R.id.profile_location_imageview);
        locationTextView = findViewById(R.id.profile_location_textview);
        distanceTextView = findViewById(R.id.profile_distance_textview);
        publisherIntroduce = findViewById(R.id.profile_publisher_introduce);

        findViewById(R.id.gallery).setOnClickListener(v -> onClickGallery());
        findViewById(R.id.profile_send_star_button).setOnClickListener(v -> onClickSendStar());
        findViewById(R.id.profile_start_chat_button).setOnClickListener(v -> onClickStartChat());
    }

    /** The gallery row was tapped. */
    public abstract void onClickGallery();

    /** The send star button was tapped. */
    public abstract void onClickSendStar();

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
