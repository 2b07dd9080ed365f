/*
 * Hashes a string to lowercase hex SHA-256 and Base64-encodes a string, both from the bytes of the
 * platform default charset.
 */
package kr.co.weltalio.amasia.util;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {
    public static String sha256(String str){
        String SHA = "";
        try{
            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            sh.update(str.getBytes());
            byte byteData[] = sh.digest();
            StringBuffer sb = new StringBuffer();
            for(int i = 0 ; i < byteData.length ; i++){
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1,
                // which zero-pads each byte. For example, 0x0a gives 266, then "10a", then "0a",
                // so the result is 64 characters.
                sb.append(Integer.toString((byteData[i]&0xff) + 0x100, 16).substring(1));
            }
            SHA = sb.toString();

        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
            SHA = null;
        }

        return SHA;
    }

    public static String base64Encode(String text) {
        Log.d("md5", Base64.encodeToString(text.getBytes(), 0));
        return Base64.encodeToString(text.getBytes(), 0);
    }
}
