/*
 * Gson model for one channel entry from the contents array, with an id, two display names, a slot
 * position and a file name. parseConfig drops entries that lack an id or either name. A position
 * of zero or less means no fixed slot, and getChannelItems then assigns one.
 */
package com.opera.android.card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonModel;

@JsonModel
public final class ChannelGuideCard$ChannelGuideItem {
    @Expose @SerializedName("id")
    public String id;
    @Expose @SerializedName("name_cn")
    public String nameCn;
    @Expose @SerializedName("name_eng")
    public String nameEng;
    @Expose @SerializedName("position")
    public int position;
    @Expose @SerializedName("file_name")
    public String fileName;

    public ChannelGuideCard$ChannelGuideItem() {}
    /**
     * getChannelItems uses this to copy a cached item, so it can assign a position without
     * changing the cached config.
     */
    public ChannelGuideCard$ChannelGuideItem(String id, String nameCn, String nameEng, int position,
                            String fileName) {
        this.id = id;
        this.nameCn = nameCn;
        this.nameEng = nameEng;
        this.position = position;
        this.fileName = fileName;
    }
}
