/*
 * Builds terms-page URLs for five document types on one endpoint. Each adds the build flavor as
 * app and the device language as lang before a fixed type value.
 */
package app.constants

import com.ahing.korean.BuildConfig
import java.util.Locale

object TermsUrls {
    private fun getAppParam() = "&app=${BuildConfig.FLAVOR}"
    /**
     * Locale.getDefault() is read on every call, so a locale change shows up in the next URL. For
     * example, a Korean default locale gives "&lang=KO".
     */
    private fun getLanguageParam() = "&lang=${Locale.getDefault().language.toUpperCase()}"
    /** 서비스이용약관 */
    fun getServiceTermsUrl() = "https://api.service.example/startup/terms?" + getAppParam() + getLanguageParam() + "&type=service"
    /** 개인정보취급방침 */
    fun getPrivacyTermsUrl() = "https://api.service.example/startup/terms?" + getAppParam() + getLanguageParam() + "&type=privacy"
    /** 마케팅 수신동의 */
    fun getMarketingTermsUrl() = "https://api.service.example/startup/terms?" + getAppParam() + getLanguageParam() + "&type=marketing"
    /** 위치기반 서비스 */
    fun getLocationTermsUrl() = "https://api.service.example/startup/terms?" + getAppParam() + getLanguageParam() + "&type=location"
    /** 청소년 고객보호정책 */
    fun getYouthTermsUrl() = "https://api.service.example/startup/terms?" + getAppParam() + getLanguageParam() + "&type=youth"
}
