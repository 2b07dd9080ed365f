/*
 * Gson-mapped entry of the list in HelloResponse, holding a language code, alarm settings and
 * server addresses, each filled from its snake_case JSON key and read back through a plain getter.
 * Every field starts as an empty string in the constructor, so a key missing from the JSON leaves
 * "" instead of null. Nothing here checks, parses or combines the values; callers get the raw text
 * exactly as Gson stored it.
 */
package kr.co.weltalio.amasia.model.response;

import com.google.gson.annotations.SerializedName;

public final class HelloDetail {

    @SerializedName("lang")
    private final String lang;

    /**
     * Held as raw text; nothing in this class turns it into a boolean, so callers compare the
     * string themselves.
     */
    @SerializedName("alarm_yn")
    private final String alarmYn;

    @SerializedName("alarm_msg")
    private final String alarmMsg;

    @SerializedName("alarm_title")
    private final String alarmTitle;

    @SerializedName("alarm_type")
    private final String alarmType;

    @SerializedName("alarm_url")
    private final String alarmUrl;

    @SerializedName("base_url")
    private final String baseUrl;

    @SerializedName("amqp_server")
    private final String amqpServer;

    @SerializedName("chat_server")
    private final String chatServer;

    // Assigned here rather than inline so the values are not compile-time constants
    // and Gson can overwrite them.
    public HelloDetail() {
        lang = "";
        alarmYn = "";
        alarmMsg = "";
        alarmTitle = "";
        alarmType = "";
        alarmUrl = "";
        baseUrl = "";
        amqpServer = "";
        chatServer = "";
    }

    public final String getAlarmMsg() {
        return alarmMsg;
    }

    public final String getAlarmTitle() {
        return alarmTitle;
    }

    public final String getAlarmType() {
        return alarmType;
    }

    public final String getAlarmUrl() {
        return alarmUrl;
    }

    public final String getAlarmYn() {
        return alarmYn;
    }

    public final String getAmqpServer() {
        return amqpServer;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getChatServer() {
        return chatServer;
    }

    public final String getLang() {
        return lang;
    }
}
