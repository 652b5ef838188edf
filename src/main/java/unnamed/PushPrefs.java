/*
 * Process-wide preference store for the push code: reads come from a PrefsWrapper with defaults
 * taken from settingsBundle, and each write is persisted at once. Both prefs and settingsBundle
 * start null and must be assigned before any get or put. Typed helpers store flags as int 1 or 0,
 * clamp the ping interval and stamp an expiry on the server address.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

public final class PushPrefs {
    private static final PushPrefs instance;
    public boolean ready;
    public Bundle settingsBundle;
    public PrefsWrapper prefs;

    static {
        instance = new PushPrefs();
    }

    private PushPrefs() {
    }

    public static PushPrefs getInstance() {
        return PushPrefs.instance;
    }

    @SuppressLint({ "NewApi" })
    private static void apply(final PrefsWrapper prefs) {
        // API 9 and later flush through PreferenceFlusher with the wrapper's editor; older
        // releases commit.
        if (Build.VERSION.SDK_INT >= 9) {
            PreferenceFlusher.flush(prefs.editor);
        }
        else {
            prefs.commit();
        }
    }

    public final void setMtdServerIp(final String ip, final long count) {
        // The expiry is absolute, now plus count milliseconds: count 3600000 expires an hour after
        // the call.
        this.putLong("mtd_server_ip_ttl", System.currentTimeMillis() + count);
        this.putString("mtd_server_ip", ip);
    }

    public final String getString(final String key) {
        return this.prefs.getString(key, this.settingsBundle.getString(key));
    }

    public final long getLong(final String key) {
        // A key absent from both sources reads as 0, the Bundle default, which hasSid treats as no
        // sid.
        return this.prefs.getLong(key, this.settingsBundle.getLong(key));
    }

    public final void setForceStop(final boolean flag) {
        this.putInt("force_stop", flag ? 1 : 0);
    }

    public final boolean isUserTestServer() {
        return this.getInt("user_test_server") == 1;
    }

    public final boolean hasSid() {
        return this.getLong("sid") != 0L;
    }

    public final boolean hasUserId() {
        return !TextUtils.isEmpty((CharSequence)this.getString("user_id"));
    }

    public final int getInt(final String key) {
        return this.prefs.getInt(key, this.settingsBundle.getInt(key));
    }

    public final void putInt(final String key, final int value) {
        this.prefs.putInt(key, value, false);
        apply(this.prefs);
    }

    public final void putLong(final String key, final long value) {
        this.prefs.putLong(key, value, false);
        apply(this.prefs);
    }

    public final void putString(final String key, final String value) {
        this.prefs.putString(key, value, false);
        apply(this.prefs);
    }

    public final void setPingInterval(final int interval) {
        // Values under 60000 are raised to it, so 30000 is stored as 60000.
        this.putInt("ping_interval", (interval < 60000) ? 60000 : interval);
    }

    public final boolean isForceStop() {
        return this.getInt("force_stop") == 1;
    }
}
