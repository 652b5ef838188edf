/*
 * Maps setting keys to typed ValueEntry objects for UserInfo, and builds the device key that
 * UserInfo mixes into its stored digest.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class ValueMap
{

    /**
     * Each put replaces any earlier entry for the same key, even one of another type.
     */
    public HashMap<String, ValueEntry> values;
    final UserInfo owner;

    private ValueMap(UserInfo userinfo)
    {
        owner = userinfo;
        values = new HashMap<String, ValueEntry>();
    }

    static String getDeviceKey()
    {
        Context context = AppEnvironment2.getAppContext();
        // The default user agent followed directly by the value of DeviceInfoUtils.getImei, with
        // no separator.
        return (new StringBuilder(String.valueOf(DeviceInfoUtils.getDefaultUserAgent(context)))).append(DeviceInfoUtils.getImei(context)).toString();
    }

    public final void putInt(String s, int i)
    {
        values.put(s, new ValueEntry(this, i));
    }

    final void putLong(String s, long l)
    {
        values.put(s, new ValueEntry(this, l));
    }

    public final void putString(String s, String s1)
    {
        values.put(s, new ValueEntry(this, s1));
    }

    final void putBoolean(String s, boolean flag)
    {
        values.put(s, new ValueEntry(this, flag));
    }

    ValueMap(UserInfo userinfo, byte byte0)
    {
        this(userinfo);
    }
}
