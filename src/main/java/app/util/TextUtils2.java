/*
 * Static text helpers that return the UTF-8 charset, a lowercase hex MD5 digest of a string, and a
 * URL built by appending query parameters to a base address.
 */
package app.util;

import android.net.Uri;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public abstract class TextUtils2 {

    public static Charset utf8() {
        return StandardCharsets.UTF_8;
    }
    public static String md5(String input) {
        MessageDigest messageDigest;
        // Preset to 16 bytes so a failed MD5 lookup still yields 32 hex characters.
        byte[] digest = new byte[16];
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, not utf8().
            messageDigest.update(input.getBytes());
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            AppLog.e(e.getMessage(), e);

        }

        //convert the byte to hex format
        StringBuilder sb = new StringBuilder();
        for (byte aDigest : digest) {
            // Adding 0x100 keeps leading zeros, e.g. 0x0a becomes "10a", then "0a".
            sb.append(Integer.toString((aDigest & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    public static String buildUrl(String baseUrl, HashMap<String, String> urlQueryArguments) {
        Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
        // Parameter order follows HashMap iteration, not insertion order.
        for (Map.Entry<String, String> pair : urlQueryArguments.entrySet()) {
            uri.appendQueryParameter(pair.getKey(), pair.getValue());
        }
        return uri.build().toString();
    }
}
