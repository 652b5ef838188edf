package unnamed;

/**
 * A partner ad that comes inside a news feed answer (Toutiao, Baidu), shown as a feed row.
 */
public interface AdWrapper {
    String getTitle();

    /**
     * Opens the ad (through listener when given) and reports the click for channel.
     */
    void onClick(AdClickListener listener, String channel, AdPlacement placement);

    /**
     * Reports that the ad was shown in channel.
     */
    void onDisplay(String channel, AdPlacement placement);

    long getTimestamp();

    AdProvider getAdSource();

    ImageType getImageType();

    /**
     * The first image, or null when there is none.
     */
    ImageInfo getImage();

    ImageInfo[] getAllImages();

    String getSummary();
}
