package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A member as the server keeps it. The first group of fields carries the app's UserModel names
 * (the JSON the app reads); the rest is server-side state that is never sent as such.
 */
public final class User {
    public String userId;
    public String password;
    /** The user's own access token, checked against the x-access-token header. */
    public String token;
    public String nickname;
    /** "M" or "F". */
    public String gender;
    public int age;
    public String country;
    public String countryCode;
    public String phone;
    public String lang;
    public String province;
    public String city;
    public double latitude;
    public double longitude;
    public String imageUrl;
    public String statusMessage;
    /** JSON text {"text": ..., "voice": voice JSON text}. */
    public String greetingMessage;
    /** JSON array text of image URLs. */
    public String bgImages;
    /** JSON text of a video, or null. */
    public String bgVideo;
    /** JSON array text of style codes. */
    public String styles;
    /** JSON array text of preference codes. */
    public String preferences;
    public int level;
    public int pin;
    public int star;
    public int chatPin;
    public int ranking;
    public boolean isCert;
    public boolean isPublisher;
    public boolean isWithdraw;
    public boolean isReward;
    public boolean isSelfie;
    public String createdAt;
    public String lastLoggedInTime;
    public String suspendedUntil;
    public String suspendReason;
    /** The user's albums as AlbumModel JSON objects. */
    public JsonArray albums = new JsonArray();

    // ---- server side ----

    /** Notices ({"type","message"}) handed out once, with the next login. */
    public final List<JsonObject> pendingNotifications = new ArrayList<>();
    /** The device token of the last login; a different token elsewhere means a duplicate login. */
    public String deviceToken;
    /** Server day (UTC, yyyy-MM-dd) of the last "day_pin" payment. */
    public String lastDayPinDay;
    /** Publisher only: pins a 30-day subscription costs. */
    public int publishPin;
    /** Consent to marketing messages (ETC screen). */
    public boolean marketingAgreement = true;
    /** The member's own recommend code (others enter it at signup), null until made. */
    public String recommendCode;
    /** The recommend code this member entered at signup. */
    public String recommendedBy;

    public boolean isMale() {
        return "M".equals(gender);
    }

    public boolean isFemale() {
        return "F".equals(gender);
    }

    /** Country code and number joined, as the app sends the member's registered phone. */
    public String joinedPhone() {
        return Objects.toString(countryCode, "") + Objects.toString(phone, "");
    }

    /** Suspended at the given time (millis). */
    public boolean isSuspended(long now) {
        return suspendedUntil != null && Json.millis(suspendedUntil) > now;
    }
}
