package app.photo.core.base.net.volcengine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing, HMAC and date helpers of the request signature.
 */
public final class SignUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private SignUtils() {
    }

    /**
     * SHA-256 of the UTF-8 bytes of content, as lowercase hex.
     */
    public static String sha256Hex(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Every Java platform must provide SHA-256, so this only wraps a checked exception
            // that is not expected.
            throw new IllegalStateException(e);
        }
    }

    /**
     * HMAC-SHA256 of the UTF-8 bytes of content under key.
     */
    public static byte[] hmacSha256(byte[] key, String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Two lowercase hex characters per byte, high nibble first. The & 0x0f masks the sign
     * extension of negative bytes, so (byte) 0xAB gives "ab".
     */
    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * The current time in UTC as the X-Date header wants it, e.g. 20240101T120000Z.
     */
    public static String getCurrentDateTime() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * The date part (yyyyMMdd) of an X-Date value.
     */
    public static String toShortDate(String xDate) {
        // Returns the first 8 characters. An input shorter than 8 throws
        // StringIndexOutOfBoundsException.
        return xDate.substring(0, 8);
    }
}
