/*
 * The kinds of ad a request can name; AdFetcher sends the name lowercased.
 */
package app.ads.banner;

public enum AdType {
    NATIVE, PREFETCH, BANNER, INTERSTITIAL
}
