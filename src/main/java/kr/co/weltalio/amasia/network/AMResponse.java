/*
 * Generic reply envelope with a success flag, error fields and typed data, plus a server time
 * string that the getters turn into a day value, a "dd" formatted value or epoch millis through
 * DateUtil.
 */
package kr.co.weltalio.amasia.network;

import kr.co.weltalio.amasia.util.DateUtil;

public class AMResponse<T> {
    private String serverTime;

    public String error;
    public T data;
    public String errMessage;
    public boolean success;

    public String getServerTime() {
        return serverTime;
    }

    public String getServerTimeDay() {
        return DateUtil.getDay(serverTime);
    }

    public String getServerTimeDayFix() {
        return DateUtil.format(serverTime, "dd");
    }

    public long getServerTimeMiils() {
        return DateUtil.getMillis(serverTime);
    }
}
