/*
 * Gson model for the top level of the card config JSON, holding the object found under the
 * channel_guide_card key.
 */
package com.opera.android.card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonModel;

@JsonModel
public class ChannelGuideCard$ChannelGuideCardConfig {
    @Expose @SerializedName("channel_guide_card")
    ChannelGuideCard$ChannelGuideContent channelGuideCard;
}
