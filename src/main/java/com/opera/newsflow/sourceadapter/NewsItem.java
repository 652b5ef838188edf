/*
 * Read-only contract for a news feed entry, extending DataItem with its link, text, timing, images
 * and presentation data, plus flags telling ads and videos apart.
 */
package com.opera.newsflow.sourceadapter;

import java.util.List;

import unnamed.ComparableItem;
import unnamed.DataItem;
import unnamed.ItemStyle;

public interface NewsItem extends DataItem {
    String getUrl();
    String getDescription();
    String getSource();
    long getTimestamp();
    int getType();
    String getImageUrl();
    List<NewsItem$Image> getImages();
    ComparableItem getAction();
    ItemStyle getStyle();
    boolean isAd();
    boolean isVideo();
    long getDuration();
}
