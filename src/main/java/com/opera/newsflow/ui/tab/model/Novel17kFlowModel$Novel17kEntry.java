/*
 * One config entry; parseConfig keeps it only when id, name and url are all non-empty and its id
 * is unique.
 */
package com.opera.newsflow.ui.tab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.UsedByReflection;

@UsedByReflection
public final class Novel17kFlowModel$Novel17kEntry {
    @Expose @SerializedName("id") public String id;
    @Expose @SerializedName("name") public String name;
    @Expose @SerializedName("url") public String url;
}
