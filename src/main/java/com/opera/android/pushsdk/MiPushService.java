package com.opera.android.pushsdk;

/**
 * The push service of the third-party push channel. The third-party SDK only registers the app
 * (see esn); message checks, sync and log upload run as in PushService, under this service's own
 * alarm.
 */
public class MiPushService extends PushService {
}
