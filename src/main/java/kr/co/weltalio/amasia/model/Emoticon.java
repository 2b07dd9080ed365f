package kr.co.weltalio.amasia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * A chat emoticon. Its name is what a message of type "emoticon" carries (toString), and its
 * picture is the asset "emoticon/<name in lower case>.png".
 */
public enum Emoticon {
    EMOTICON1_01,
    EMOTICON1_02,
    EMOTICON1_03,
    EMOTICON1_04,
    EMOTICON1_05,
    EMOTICON1_06,
    EMOTICON1_07,
    EMOTICON1_08,
    EMOTICON1_09,
    EMOTICON1_10,
    EMOTICON1_11,
    EMOTICON1_12,
    EMOTICON1_13,
    EMOTICON1_14,
    EMOTICON1_15,
    EMOTICON1_16,
    EMOTICON2_01,
    EMOTICON2_02,
    EMOTICON2_03,
    EMOTICON2_04,
    EMOTICON2_05,
    EMOTICON2_06,
    EMOTICON2_07,
    EMOTICON2_08,
    EMOTICON2_09,
    EMOTICON2_10,
    EMOTICON2_11,
    EMOTICON2_12,
    EMOTICON2_13,
    EMOTICON2_14,
    EMOTICON2_15,
    EMOTICON2_16;

    /**
     * Decodes the picture from the app's assets; null when the asset cannot be read.
     */
    public Bitmap getImage(Context context) {
        String path = "emoticon/" + name().toLowerCase(Locale.ROOT) + ".png";
        try (InputStream stream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
