/*
 * Gson model for the channel_guide_card object. Its contents array fills items, which starts as an
 * empty list, so a missing key leaves it empty rather than null.
 */
package com.opera.android.card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonModel;

@JsonModel
public final class ChannelGuideCard$ChannelGuideContent {
    @Expose @SerializedName("contents")
    final List<ChannelGuideCard$ChannelGuideItem> items = new ArrayList<>();
}
