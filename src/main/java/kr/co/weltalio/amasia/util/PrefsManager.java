package kr.co.weltalio.amasia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lazy singleton without synchronization. setContext must be called before any get or put, or
 * context is null. All values live in the "Amasia" file.
 */
public class PrefsManager {
    private static PrefsManager instance;
    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }

        return instance;
    }

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Missing keys read as false, 0 or null respectively.
     */
    public boolean getBoolean2 (String key) {
        SharedPreferences pref2  = context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);

        return pref2.getBoolean(key,false);
    }

    /**
     * Same as getBoolean2; the name most callers use.
     */
    public boolean getBoolean(String key) {
        return getBoolean2(key);
    }

    public int getInt2 (String key) {
        SharedPreferences pref2  = context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);

        return pref2.getInt(key,0);
    }

    /**
     * null means never stored. Translator relies on this to tell "absent" from a stored "".
     */
    public String getString2 (String key) {
        SharedPreferences pref2  = context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);

        return pref2.getString(key,null);
    }

    /**
     * Wipes the whole file but keeps the seven settings read above. commit writes the clear
     * synchronously before the restored values are applied.
     */
    public void resetPreferences() {
        boolean isNotiOn = getInstance().getBoolean2("PREF_NOTI_ON_");
        boolean isAutoDeletePhoto = getInstance().getBoolean2("PREF_AUTO_DELETE_PHOTO");
        boolean isAutoDeleteVoice = getInstance().getBoolean2("PREF_AUTO_DELETE_VOICE");
        boolean isAutoDeleteVideo = getInstance().getBoolean2("PREF_AUTO_DELETE_VIDEO");
        int isNotiMode = getInstance().getInt2("PREF_NOTI_MODE");
        int isNotiContent = getInstance().getInt2("PREF_NOTI_CONTENT");
        boolean isChecked = getInstance().getBoolean2("IS_CHECKED_GUIDE");

        SharedPreferences pref2  = this.context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref2.edit();
        editor.clear();
        editor.commit();

        getInstance().putBoolean("PREF_AUTO_DELETE_PHOTO", isAutoDeletePhoto);
        getInstance().putBoolean("PREF_AUTO_DELETE_VOICE", isAutoDeleteVoice);
        getInstance().putBoolean("PREF_AUTO_DELETE_VIDEO", isAutoDeleteVideo);
        getInstance().putBoolean("PREF_NOTI_ON_", isNotiOn);
        getInstance().putInt("PREF_NOTI_MODE", isNotiMode);
        getInstance().putInt("PREF_NOTI_CONTENT", isNotiContent);
        getInstance().putBoolean("IS_CHECKED_GUIDE",isChecked);
    }

    public void putBoolean(String key, Boolean vlaue) {
        SharedPreferences pref2  = this.context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref2.edit();
        editor.putBoolean(key,vlaue);
        editor.apply();
    }

    public void putInt(String key, int vlaue) {
        SharedPreferences pref2  = this.context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref2.edit();
        editor.putInt(key,vlaue);
        editor.apply();
    }

    /**
     * apply writes to disk asynchronously, but the new value is readable at once.
     */
    public void putString(String key, String vlaue) {
        SharedPreferences pref2  = this.context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref2.edit();
        editor.putString(key,vlaue);
        editor.apply();
    }
}
