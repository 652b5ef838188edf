/*
 * Empty Gson model with no fields to read or write.
 */
package com.opera.newsflow.sourceadapter.baidu;

import unnamed.JsonModel;

@JsonModel
final class BaiduApi$ResponseData$ContentInfo {
}
