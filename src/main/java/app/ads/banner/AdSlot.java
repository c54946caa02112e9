package app.ads.banner;

/** One place in the app an ad goes into. */
public class AdSlot {
}
