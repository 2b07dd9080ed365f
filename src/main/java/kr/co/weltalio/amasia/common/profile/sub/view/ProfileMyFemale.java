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
 * Bottom part of the viewer's own profile for a woman: name, age, location, grade, pin balance,
 * and the chat pin, first message and gallery rows. The rows report taps through the abstract
 * onClick methods, which the presenter implements.
 */
public abstract class ProfileMyFemale extends FrameLayout {
    public final ImageView gradeImageView;
    public final TextView gradeTextView;
    public final TextView pinValueView;
    public final TextView chatPinTextView;
    public final ImageView firstAlertImageView;
    public final ImageView albumAlertImageView;

    private final TextView nameTextView;
    private final TextView ageTextView;
    private final ImageView locationImageView;
    private final TextView locationTextView;

    public ProfileMyFemale(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_profile_my_female, this, true);

        nameTextView = findViewById(R.id.profile_name_textview);
        ageTextView = findViewById(R.id.profile_age_textview);
        locationImageView = findViewById(R.id.profile_location_imageview);
        locationTextView = findViewById(R.id.profile_location_textview);
        gradeImageView = findViewById(R.id.profile_grade_imageview);
        gradeTextView = findViewById(R.id.profile_grade_textview);
        pinValueView = findViewById(R.id.profile_pin_value_textview);
        chatPinTextView = findViewById(R.id.profile_chat_pin_textview);
        firstAlertImageView = findViewById(R.id.profile_first_msg_alert_imageview);
        albumAlertImageView = findViewById(R.id.profile_album_alert_imageview);

        findViewById(R.id.profile_chat_pin_row).setOnClickListener(v -> onClickPin());
        findViewById(R.id.profile_first_msg_row).setOnClickListener(v -> onClickFirstMsg());
        findViewById(R.id.gallery).setOnClickListener(v -> onClickGallery());
    }

    /** The chat pin row was tapped. */
    public abstract void onClickPin();

    /** The first message row was tapped. */
    public abstract void onClickFirstMsg();

    /** The gallery row was tapped. */
    public abstract void onClickGallery();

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
