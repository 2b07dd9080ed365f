package kr.co.weltalio.amasia.model;

import android.content.Context;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.DateUtil;

/**
 * The current user's subscription to one publisher, valid until expiredAt (a server date string).
 */
public class SubscribeModel {
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    private String publisherId;
    private String expiredAt;
    private PublishModel publisher;

    public String getPublisherId() {
        return publisherId;
    }

    public PublishModel getPublisher() {
        return publisher;
    }

    /**
     * Days left, a started day counting as a whole one: 29 days and 2 hours give 30. 0 once
     * expired.
     */
    public int getRemainDaysInt() {
        long remain = getRemainMillis();
        if (remain <= 0) return 0;

        return (int) ((remain + DAY_MILLIS - 1) / DAY_MILLIS);
    }

    /**
     * e.g. "구독 30일 남음".
     */
    public String getRemainDays(Context context) {
        return String.format(context.getString(R.string.publish_chatlist_days), getRemainDaysInt());
    }

    /**
     * Like getRemainDays, but on the last day in hours (a started hour counting as a whole one),
     * e.g. "구독 5시간 남음".
     */
    public String getRemainDays2(Context context) {
        long remain = getRemainMillis();
        if (remain > 0 && remain < DAY_MILLIS) {
            int hours = (int) ((remain + HOUR_MILLIS - 1) / HOUR_MILLIS);
            return String.format(context.getString(R.string.publish_remain_hours), hours);
        }
        return getRemainDays(context);
    }

    private long getRemainMillis() {
        return DateUtil.toMillis(expiredAt) - System.currentTimeMillis();
    }
}
