/*
 * Collects every value sent when a member signs up, as public mutable fields set directly by
 * callers. Most fields start as null, but some have defaults set when the object is created:
 * marketingAgreement and isCert start as true, checkCode starts as an empty string, lang takes the
 * device's default language and platformType takes the Android app name from FlavorConfig.
 */
package kr.co.weltalio.amasia.model;

import java.util.Locale;

import app.constants.FlavorConfig;

/**
 * 가입 회원 정보
 */

public class SignupUserModel {

    public String userId = null;
    public String password = null;

    public String gender = null;
    /**
     * Starts at 0 until the caller sets an age.
     */
    public int age = 0;
    public String province = null;
    public String city = null;

    public String countryCode = null;
    public String phone = null;

    public String nickname = null;
    public String email = null;
    public String styles = null;
    public String certcode = null; // 인증번호
    public String deviceToken = null;
    public String deviceId = null;
    public String deviceInfo = null;

    /**
     * Defaults to opting in, so a caller that never sets this field sends consent as true.
     */
    public boolean marketingAgreement = true; // 마케팅 수신 동의
    public String recommender = null;
    public String app = null;
    public String platform = null;

    public String imageUrl = null;
    public String greetingMessage = null;
    /**
     * Starts as false, while isCert below starts as true; each keeps that value unless a caller
     * changes it.
     */
    public boolean isReward = false;

    public String country = null;
    /**
     * Read from the default Locale once, when the object is constructed; changing the locale later
     * does not update an existing instance.
     */
    public String lang = Locale.getDefault().getLanguage();

    /**
     * Starts as false and stays false unless a caller sets it.
     */
    public boolean isFromPhoneChange = false;
    public String access = null;

    public String preferences = null;
    public boolean isCert = true;
    /**
     * Filled from FlavorConfig when the object is constructed, so it follows the build flavor
     * rather than the caller.
     */
    public String platformType = FlavorConfig.INSTANCE.getAndroidAppName();
    public String checkCode = "";

    @Override
    public String toString() {
        return "SignupUserModel{" +
                "userId='" + userId + '\'' +
                ", password='" + password + '\'' +
                ", gender='" + gender + '\'' +
                ", age=" + age +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", email='" + email + '\'' +
                ", styles='" + styles + '\'' +
                ", certcode='" + certcode + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", marketingAgreement=" + marketingAgreement +
                ", recommender='" + recommender + '\'' +
                ", app='" + app + '\'' +
                ", platform='" + platform + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", greetingMessage='" + greetingMessage + '\'' +
                ", isReward=" + isReward +
                ", country='" + country + '\'' +
                ", lang='" + lang + '\'' +
                ", isFromPhoneChange=" + isFromPhoneChange +
                ", access='" + access + '\'' +
                ", preferences='" + preferences + '\'' +
                ", isCert=" + isCert +
                ", platformType='" + platformType + '\'' +
                ", checkCode='" + checkCode + '\'' +
                '}';
    }
}
