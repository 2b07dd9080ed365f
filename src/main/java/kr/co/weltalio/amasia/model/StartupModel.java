package kr.co.weltalio.amasia.model;

/**
 * Startup configuration, the data of POST startup/{platform}, filled by Gson from the fields
 * below. SplashActivity stores it as AppSession.startupModel, and the rest of the app reads the
 * same object as AppSession.config.
 *
 * The table fields (pinInfo, starInfo, styleInfo, restrictWords, chattingRestrictWords,
 * restrictIds, masterIds, dayPin, dayPinGlobal, newDayPin, rewardEvent, messageNoticeInfo) are
 * JSON texts that the callers parse themselves, for example pinInfo
 * {"pinInfo_v1":[{"id","name","price","pin","bonus"}]} and masterIds {"masterIds":["id"]}.
 */
public class StartupModel {

    private String currentVersion; // version code of the store build, e.g. "93"
    private boolean maintenence;
    private String maintenenceInfo;
    private boolean forceUpdate;
    private String paymentKey;

    private String dayPin; // {"M":{"GRADE1":10,...},"F":{"GRADE_FEMALE":10}}
    private String dayPinGlobal;
    private String newDayPin;

    private String pinInfo;
    private String starInfo;
    private String styleInfo;
    private String restrictWords;
    private String chattingRestrictWords;
    private String restrictIds;
    private String masterIds;

    private String amqp; // "user:password" of the chat broker
    private int restrictMaxSecond; // chat send cooldown after a restricted word, 0 = no word check
    private String rewardEvent; // {"male":{"isDoing","pin"},"female":{"isDoing","pin"}}
    private int currency; // local currency units per pin for cash-out
    private String messageNoticeInfo; // ChatNoticesResponse JSON

    public String getCurrentVersion() {
        return currentVersion;
    }

    public boolean isMaintenence() {
        return maintenence;
    }

    public String getMaintenenceInfo() {
        return maintenenceInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getPaymentKey() {
        return paymentKey;
    }

    public String getDayPin() {
        return dayPin;
    }

    public String getDayPinGlobal() {
        return dayPinGlobal;
    }

    public String getNewDayPin() {
        return newDayPin;
    }

    public String getPinInfo() {
        return pinInfo;
    }

    public String getStarInfo() {
        return starInfo;
    }

    public String getStyleInfo() {
        return styleInfo;
    }

    public String getRestrictWords() {
        return restrictWords;
    }

    public String getChattingRestrictWords() {
        return chattingRestrictWords;
    }

    public String getRestrictIds() {
        return restrictIds;
    }

    public String getMasterIds() {
        return masterIds;
    }

    public String getAmqp() {
        return amqp;
    }

    public int getRestrictMaxSecond() {
        return restrictMaxSecond;
    }

    public String getRewardEvent() {
        return rewardEvent;
    }

    public int getCurrency() {
        return currency;
    }

    public String getMessageNoticeInfo() {
        return messageNoticeInfo;
    }
}
