/*
 * Gson-bound holder for the entries list read from the bundled config JSON, which parseConfig then
 * filters in place.
 */
package com.opera.newsflow.ui.tab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.UsedByReflection;

@UsedByReflection
public class Novel17kFlowModel$Novel17kCfg {
    @Expose @SerializedName("entries") final List<Novel17kFlowModel$Novel17kEntry> entries = new ArrayList<>();
}
