/*
 * Produces two request headers: a per-install device id and an HMAC-SHA256 hex signature over the
 * given headers plus that id. The constructor stores a SharedPreferences handle in a static field
 * that getDuid reads once. After that first read the id lives in the static cache and the handle
 * is cleared, so an instance must be constructed before the first signHeaders call.
 */
package all.me.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static SharedPreferences prefs;

    private static String cachedDuid;

    public CryptoUtils(final Context context) {
        prefs = context.getSharedPreferences("CryptoUtils", Context.MODE_PRIVATE);
    }

    public Map<String, String> signHeaders(Map<String, String> headers) {
        String duid = getDuid();

        String concat = "";

        // Entries are joined in the map's iteration order and the id is appended last, e.g. {a=1}
        // gives "a=1,duid=<id>".
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            concat += String.format("%s=%s,", entry.getKey(), entry.getValue());
        }
        concat += "duid=" + duid;

        String sign = null;
        try {
            sign = hmacSha256(concat, "magic key");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the two generated headers are returned, not the input entries.
        Map<String, String> result = new HashMap<>();
        result.put("x-duid", duid);
        result.put("x-sign", sign);
        return result;
    }

    private String hmacSha256(String value, String key)
            throws InvalidKeyException, NoSuchAlgorithmException
    {
        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
        mac.init(secretKey);
        byte[] hmacData = mac.doFinal(value.getBytes());
        return toHex(hmacData);
    }

    private String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length*2);
        Formatter formatter = new Formatter(builder);
        for (byte b : bytes) {
            // %02x on a byte prints its unsigned value as two lowercase digits, so -1 becomes "ff"
            // and a 32-byte MAC yields 64 characters.
            formatter.format("%02x", b);
        }
        return builder.toString();
    }

    private String getDuid() {
        if (cachedDuid != null) {
            return cachedDuid;
        }

        String deviceId;
        if (!prefs.contains("duid")) {
            prefs
                    .edit()
                    .putString("duid", UUID.randomUUID().toString())
                    .apply();
        }

        // apply() updates the in-memory map at once, so an id stored just above is read back here.
        deviceId = prefs.getString("duid","CryptoUtils");
        cachedDuid = deviceId;
        prefs = null;
        return deviceId;
    }
}
