package app.constants;

/**
 * The product flavours this code is built for. The key is the flavour's name as the build writes it
 * into BuildConfig.FLAVOR; the Kotlin code compares it with flavorKey, the Java code with the other
 * accessors, which all give the same key.
 */
public enum AppFlavor {
    AMASIA("amasia"),
    AMASIA_ONESTORE("amasiaOnestore"),
    AMASIA_Dev("amasiaDev"),
    DATEGLOBE("dateglobe"),
    DAYTALK("daytalk"),
    KMATE("kmate"),
    AHING("ahing"),
    HOBBY_TALK("hobbyTalk"),
    PICTOK("pictok"),
    YEOBO("yeobo"),
    ILRANG("ilrang");

    private final String flavorKey;

    AppFlavor(String flavorKey) {
        this.flavorKey = flavorKey;
    }

    public String getFlavorKey() { return flavorKey; }

    public String getFlavorName() { return flavorKey; }

    public String getKey() { return flavorKey; }

    public String getValue() { return flavorKey; }

    public String getCode() { return flavorKey; }

    public String getAppName() { return flavorKey; }

    public String getAndroidAppName() { return flavorKey; }
}
