package kr.co.weltalio.amasia.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import com.ahing.korean.R;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.weltalio.amasia.model.preference.IPreference;
import kr.co.weltalio.amasia.model.preference.Preference;
import kr.co.weltalio.amasia.model.preference.PreferenceGroup;
import kr.co.weltalio.amasia.util.CountryInfo;
import kr.co.weltalio.amasia.util.DateUtil;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.UserGrade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.AppSession;

/**
 * A member as the server sends it (login, signup, user info, member lists). Gson fills the fields
 * by name. Dates are server date strings (see DateUtil). styles, preferences and bgImages hold JSON
 * array text, greetingMessage a JSON object {"text": ..., "voice": voice JSON text} and bgVideo a
 * video's JSON text (see VideoModel).
 */
public class UserModel implements Serializable {
    /** Distance used when either user has no location: 999,999 km. */
    private static final int UNKNOWN_METERS = 999999 * 1000;
    /** A login within this time counts as recent (shown as active). */
    private static final long RECENT_LOGIN_MILLIS = 60 * 60 * 1000;
    /** Members who joined within this time are new: 7 days. */
    private static final long NEW_USER_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public String userId;
    private String password;
    /** The user's own access token, sent as x-access-token. */
    private String token;
    private String nickname;
    /** "M" or "F". */
    private String gender;
    private int age;
    /** Upper-case ISO country code, e.g. "KR". */
    private String country;
    /** Phone country calling code, e.g. "+82". */
    private String countryCode;
    private String phone;
    /** The app language of the user, e.g. "ko". */
    private String lang;
    private String province;
    private String city;
    private double latitude;
    private double longitude;

    private String imageUrl;
    private String statusMessage;
    private String greetingMessage;
    private String bgImages;
    private String bgVideo;
    private String styles;
    private String preferences;

    /** Grade level 1..5, see UserGrade.fromLevel. */
    private int level;
    private int pin;
    private int star;
    /** Pins a male user pays per chat message to this (female) user. */
    private int chatPin;
    /** Rank among members; 0 when not ranked. */
    private int ranking;
    private int fanCount;

    public boolean isCert;
    private boolean isPublisher;
    private boolean isWithdraw;
    private boolean isReward;
    private boolean isSelfie;

    private String createdAt;
    private String lastLoggedInTime;
    /** End of a suspension, null when the user was never suspended. */
    private String suspendedUntil;
    private String suspendReason;

    private List<AlbumModel> albums;
    private List<NotificationModel> notifications;

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public Gender getGender() {
        return Gender.fromCode(gender);
    }

    public int getAge() {
        return age;
    }

    /** The age as shown in lists and profiles, e.g. "25세". */
    public String getAgeString(Context context) {
        return String.format(context.getString(R.string.age_d), age);
    }

    public String getCountry() {
        return country;
    }

    public CountryInfo getLocale() {
        return CountryInfo.forCode(country);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** Province and city, e.g. "서울 강남구"; only the province when there is no city. */
    public String getLocation() {
        if (province == null) return "";
        if (city == null || city.length() == 0) return province;

        return province + " " + city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Distance in meters between this user and the logged-in user. A user without a location
     * (latitude or longitude 0) gives 999,999 km.
     */
    public int getMeters() {
        UserModel me = AppSession.getInstance().user;
        if (latitude == 0 || longitude == 0 || me.getLatitude() == 0 || me.getLongitude() == 0) {
            return UNKNOWN_METERS;
        }

        float[] results = new float[1];
        Location.distanceBetween(me.getLatitude(), me.getLongitude(), latitude, longitude, results);

        return (int) results[0];
    }

    /** Distance to the logged-in user in whole km, e.g. "1,234 km", or "unknown". */
    public String getDistance(Context context) {
        int meters = getMeters();
        if (meters == UNKNOWN_METERS) {
            return context.getString(R.string.unknown);
        }

        return NumberFormat.getNumberInstance(Locale.US).format(meters / 1000) + " km";
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean hasStatusMessage() {
        return statusMessage != null && statusMessage.length() > 0;
    }

    /**
     * One part of greetingMessage, or null when the greeting or that part is missing.
     */
    private String getGreetingPart(String key) {
        if (greetingMessage == null || greetingMessage.length() == 0) return null;

        try {
            JSONObject json = new JSONObject(greetingMessage);
            if (json.isNull(key)) return null;
            return json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /** The text greeting (first message), or null. */
    public String getGreetingMessage() {
        return getGreetingPart("text");
    }

    /** The voice greeting as JSON text holding its "url", or null. */
    public String getVoiceGreetingMessage() {
        return getGreetingPart("voice");
    }

    public boolean hasGreetingMsgBoth() {
        return getGreetingMessage() != null && getVoiceGreetingMessage() != null;
    }

    /** The background images as JSON array text of URLs, or null when there are none. */
    public String getBgImages() {
        if (bgImages == null || bgImages.equals("") || bgImages.equals("[]")) return null;

        return bgImages;
    }

    /** The first background image, or null when there are none. */
    public String getMainBgImage() {
        if (getBgImages() == null) return null;

        try {
            return new JSONArray(bgImages).getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean hasBgVideo() {
        return bgVideo != null && bgVideo.length() > 0;
    }

    public VideoModel getBgVideo() {
        return new VideoModel(bgVideo);
    }

    /** The style codes (see Style.getRawValueList); empty when none are set. */
    public List<String> getStyles() {
        List<String> list = new ArrayList<>();
        if (styles == null || styles.length() == 0) return list;

        try {
            JSONArray array = new JSONArray(styles);
            for (int i = 0; i < array.length(); i += 1) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /** @param styles JSON array text of style codes */
    public void setStyles(String styles) {
        this.styles = styles;
    }

    public int getStyleCount() {
        return getStyles().size();
    }

    /**
     * The user's preferences in stored order, out of those of the user's gender. Stored values
     * that match no preference are skipped.
     */
    public List<Preference> getPreferences() {
        List<Preference> list = new ArrayList<>();
        if (preferences == null || preferences.length() == 0) return list;

        try {
            JSONArray array = new JSONArray(preferences);
            for (int i = 0; i < array.length(); i += 1) {
                String raw = array.getString(i);
                Preference match = null;
                for (PreferenceGroup group : PreferenceGroup.values()) {
                    for (Preference p : group.getPreferences(getGender())) {
                        if (p.rawValue().equals(raw)) {
                            match = p;
                            break;
                        }
                    }
                    if (match != null) break;
                }
                if (match != null) list.add(match);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public void setPreferences(List<IPreference> preferences) {
        this.preferences = Preference.toStringArray(preferences);
    }

    /** The user's first preference in group, or null. */
    public Preference getPreferenceByGroup(PreferenceGroup group) {
        for (Preference p : getPreferences()) {
            if (p.getGroup(getGender()) == group) return p;
        }

        return null;
    }

    public boolean hasPreference(PreferenceGroup group) {
        return getPreferenceByGroup(group) != null;
    }

    /**
     * The names of the first six preferences, comma separated, or null when there are none.
     */
    public String getPreferenceInfo(Context context) {
        List<Preference> list = getPreferences();
        if (list.size() == 0) return null;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size() && i < 6; i += 1) {
            if (i > 0) sb.append(", ");
            sb.append(list.get(i).getUIName(context));
        }

        return sb.toString();
    }

    public UserGrade getGrade() {
        return UserGrade.fromLevel(level);
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    /** amount may be negative (a payment). */
    public void addPin(int amount) {
        pin += amount;
    }

    /** The pin balance with thousands separators, e.g. "12,345". */
    public String getFormattedPin() {
        return NumberFormat.getNumberInstance(Locale.US).format(pin);
    }

    public int getStar() {
        return star;
    }

    /** amount may be negative (stars sent). */
    public void addStar(int amount) {
        star += amount;
    }

    public String getFormattedStar() {
        return NumberFormat.getNumberInstance(Locale.US).format(star);
    }

    public int getChatPin() {
        return chatPin;
    }

    public boolean hasRanking() {
        return ranking > 0;
    }

    public int getRanking() {
        return ranking;
    }

    public int getFanCount() {
        return fanCount;
    }

    public boolean isPublisher() {
        return isPublisher;
    }

    public boolean isWithdraw() {
        return isWithdraw;
    }

    public boolean isReward() {
        return isReward;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }

    public boolean isSelfie() {
        return isSelfie;
    }

    /** Joined within the last 7 days. */
    public boolean isNewUser() {
        return System.currentTimeMillis() - DateUtil.toMillis(createdAt) < NEW_USER_MILLIS;
    }

    public String getLastLoggedInTime() {
        return lastLoggedInTime;
    }

    public void setLastLoggedInTime(String lastLoggedInTime) {
        this.lastLoggedInTime = lastLoggedInTime;
    }

    /** The day of the month of the last login, as AMResponse.getServerTimeDayFix gives it. */
    public String getLastLoggedInDay() {
        return DateUtil.format(lastLoggedInTime, "dd");
    }

    private boolean isRecentlyLoggedIn() {
        return lastLoggedInTime != null
                && System.currentTimeMillis() - DateUtil.toMillis(lastLoggedInTime) < RECENT_LOGIN_MILLIS;
    }

    /** How long ago the user last logged in, e.g. "5 minutes ago". */
    public String getLastLoggedInTime(Context context) {
        if (lastLoggedInTime == null) return context.getString(R.string.unknown);

        return DateUtils.getRelativeTimeSpanString(DateUtil.toMillis(lastLoggedInTime),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** A lit dot for a login within the last hour, otherwise a grey one. */
    public Drawable getLastLoggedInTimeDrawable(Context context) {
        return ContextCompat.getDrawable(context, isRecentlyLoggedIn() ? R.drawable.dot_on : R.drawable.dot_off);
    }

    public int getLastLoggedInTimeTextColor(Context context) {
        return ContextCompat.getColor(context, isRecentlyLoggedIn() ? R.color.maincolor : R.color.grey4);
    }

    public void setAlbums(List<AlbumModel> albums) {
        this.albums = albums;
    }

    public boolean hasAlbum() {
        return albums != null && albums.size() > 0;
    }

    /** Some album was created within the last 7 days. */
    public boolean hasNewAlbum() {
        if (albums == null) return false;

        for (AlbumModel album : albums) {
            if (album.isNew()) return true;
        }

        return false;
    }

    /** The creation date of the newest album, "" when there is none. */
    public String lastAlbumCreatedAt() {
        String last = "";
        if (albums == null) return last;

        for (AlbumModel album : albums) {
            if (album.getCreatedAt() != null && album.getCreatedAt().compareTo(last) > 0) {
                last = album.getCreatedAt();
            }
        }

        return last;
    }

    public List<NotificationModel> getNotifications() {
        return notifications;
    }

    /** Drops the notifications once shown. */
    public void resetNotifications() {
        notifications = null;
    }

    /** Suspended at serverTime (milliseconds). */
    public boolean isSuspended(long serverTime) {
        return suspendedUntil != null && DateUtil.toMillis(suspendedUntil) > serverTime;
    }

    /**
     * The suspension as JSON text for UsageRestrictionActivity: {"userId", "reason",
     * "suspendedUntil", "remainMillis"} (remainMillis counted from serverTime).
     */
    public String getSuspendedModel(long serverTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("reason", suspendReason);
            json.put("suspendedUntil", suspendedUntil);
            json.put("remainMillis", DateUtil.toMillis(suspendedUntil) - serverTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
