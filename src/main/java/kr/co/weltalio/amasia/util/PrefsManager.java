/*
 * Lazily created singleton that reads and writes one private SharedPreferences file named
 * "Amasia". setContext must run before any get or put, because each call opens the file through
 * that context. Getters return false, 0 or null for missing keys, and puts save with apply.
 */
package kr.co.weltalio.amasia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    /**
     * Created on the first getInstance call and reused afterwards; it holds whatever context
     * setContext last stored.
     */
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

    public boolean getBoolean2 (String key) {
        SharedPreferences prefs  = context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);

        return prefs.getBoolean(key,false);
    }

    /**
     * Same as getBoolean2; the name most callers use.
     */
    public boolean getBoolean(String key) {
        return getBoolean2(key);
    }

    public int getInt2 (String key) {
        SharedPreferences prefs  = context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);

        return prefs.getInt(key,0);
    }

    public String getString2 (String key) {
        SharedPreferences prefs  = context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);

        return prefs.getString(key,null);
    }

    /**
     * Keeps seven settings across a wipe: it reads them, clears the whole file with a synchronous
     * commit, then writes them back with apply. Keys that were absent are written back with their
     * default, false or 0, so they exist in the file after a reset.
     */
    public void resetPreferences() {
        boolean isNotiOn = getInstance().getBoolean2("PREF_NOTI_ON_");
        boolean isAutoDeletePhoto = getInstance().getBoolean2("PREF_AUTO_DELETE_PHOTO");
        boolean isAutoDeleteVoice = getInstance().getBoolean2("PREF_AUTO_DELETE_VOICE");
        boolean isAutoDeleteVideo = getInstance().getBoolean2("PREF_AUTO_DELETE_VIDEO");
        int isNotiMode = getInstance().getInt2("PREF_NOTI_MODE");
        int isNotiContent = getInstance().getInt2("PREF_NOTI_CONTENT");
        boolean isChecked = getInstance().getBoolean2("IS_CHECKED_GUIDE");

        SharedPreferences prefs  = this.context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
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

    /**
     * putBoolean unboxes value, so a null value throws NullPointerException.
     */
    public void putBoolean(String key, Boolean value) {
        SharedPreferences prefs  = this.context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs  = this.context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key,value);
        editor.apply();
    }

    /**
     * apply updates the in-memory copy at once, so a getString2 right after this call already sees
     * the new value.
     */
    public void putString(String key, String value) {
        SharedPreferences prefs  = this.context.getSharedPreferences("Amasia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key,value);
        editor.apply();
    }
}
