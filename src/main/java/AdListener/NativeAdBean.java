package AdListener;

/** One splash native ad: its image and title. */
public class NativeAdBean {
    public String imageUrl, title;

    /**
     * Either value may be null; NativeAdRenderer skips a null title.
     */
    public NativeAdBean(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getImageUrl() { return imageUrl; }
}
