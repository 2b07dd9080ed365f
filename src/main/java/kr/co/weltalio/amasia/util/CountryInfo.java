package kr.co.weltalio.amasia.util;

import java.util.Locale;

import app.constants.CountryCode;

/**
 * A country, known by its upper-case two-letter ISO code ("KR"), as a user's "country" field and
 * the device SIM report it.
 */
public class CountryInfo {
    private static final String FLAG_URL = "https://other-images.example/flags/%s.png";

    private final String code;

    private CountryInfo(String code) {
        this.code = code;
    }

    /**
     * Any case is accepted ("kr" from the SIM, "KR" from the server). A null or blank code gives
     * the flavor's home country.
     */
    public static CountryInfo forCode(String code) {
        if (code == null || code.trim().length() == 0) {
            return new CountryInfo(CountryCode.INSTANCE.getHomeCountry());
        }

        return new CountryInfo(code.trim().toUpperCase(Locale.US));
    }

    public String getCode() {
        return code;
    }

    /** The country's name in English, e.g. "South Korea". */
    public String getName() {
        return new Locale("", code).getDisplayCountry(Locale.ENGLISH);
    }

    /** The country's name in the device language. */
    public String getDisplayName() {
        return new Locale("", code).getDisplayCountry();
    }

    /** URL of the country's flag image. */
    public String getFlagImageUrl() {
        return String.format(FLAG_URL, code.toLowerCase(Locale.US));
    }

    /** Same as getFlagImageUrl. */
    public String getFlagUrl() {
        return getFlagImageUrl();
    }

    /**
     * The language used for texts sent to users of this country, in the form the app sends as
     * "lang" ("ko", "ja", "zh-TW", "zh"); English for other countries.
     */
    public String getLanguageCode() {
        switch (code) {
            case "KR":
                return "ko";
            case "JP":
                return "ja";
            case "TW":
                return "zh-TW";
            case "CN":
                return "zh";
            default:
                return "en";
        }
    }

    /** The flavor's home country (see CountryCode). */
    public boolean isDomestic() {
        return CountryCode.INSTANCE.matchesHomeCountry(code);
    }

    public boolean isKorea() {
        return "KR".equals(code);
    }

    /** Same as isKorea. */
    public boolean isKorean() {
        return isKorea();
    }

    public boolean isJapan() {
        return "JP".equals(code);
    }

    public boolean isTaiwan() {
        return "TW".equals(code);
    }

    public boolean isSameCountry(CountryInfo other) {
        return code.equals(other.code);
    }

    /**
     * Countries outside Korea are on the new (lower) grade rate table, see
     * UserGrade.getDiscountRate.
     */
    public boolean isNewTier() {
        return !isKorea();
    }

    /** Member search works by home-country province and city, so only home-country users get it. */
    public boolean isSearchAllowed() {
        return isDomestic();
    }

    /** Korea, where users sign up with a domestic region or as overseas. */
    public boolean isVerified() {
        return isKorea();
    }

    /** The Philippines, the home country of the DateGlobe flavor. */
    public boolean isVerifiedForDateGlobe() {
        return "PH".equals(code);
    }

    /** Coupons for Japan are delivered to the registered e-mail address. */
    public boolean usesEmail() {
        return isJapan();
    }

    /** Coupons for Taiwan are delivered to the registered phone number. */
    public boolean usesPhone() {
        return isTaiwan();
    }
}
