/*
 * True for a null or zero-length string; a string of only spaces counts as content.
 */
package app.ads.sdk.banner.common;

public class ParamCheck {
    public static boolean isEmpty(String value) { return value == null || value.isEmpty(); }
}
