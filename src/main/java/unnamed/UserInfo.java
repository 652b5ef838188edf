/*
 * Stores typed user settings (string, int, long, boolean) in a ValueMap and persists them under
 * kind 16 and name "userinfo". getInstance builds the single instance and reads the file once.
 * putLong and putBoolean change a value and then call scheduleSave, which posts one
 * UserInfoSaveTask three seconds later. The file holds a count, then a key, a type byte and a
 * value for each entry, and ends with a digest string. save and getInstance build the same
 * bracketed text from the count, each value and the device key, and compare its MD5 digest; on a
 * mismatch or any read error, every value is dropped.
 */
package unnamed;

import android.os.Handler;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;

public final class UserInfo
{

    /**
     * Public, so callers may put values through it directly; ValueMap.putInt and putString do not
     * schedule a save, so scheduleSave must be called after them.
     */
    public ValueMap values = new ValueMap(this, (byte) 0);
    /**
     * Created with the instance, so getInstance must first run on a thread with a looper.
     */
    public Handler handler = new Handler();
    // 单例
    private static UserInfo instance;
    public Runnable saveTask;

    private UserInfo()
    {
    }

    public static UserInfo getInstance()
    {
        if(instance == null)
        {
            instance = new UserInfo();
            // The file is read only when the instance is first created; if there is no file, the
            // values stay empty.
            DataInputStream datainputstream = FavoriteStorage.openInput(16, "userinfo");
            if(datainputstream != null)
            {
                ValueMap valuemap = instance.values;
                try
                {
                    int j = datainputstream.readInt();
                    // s collects the text the digest is checked against, starting with the count,
                    // for example "[2]".
                    String s = (new StringBuilder(String.valueOf(""))).append("[").append(j).append("]").toString();
                    for(; j > 0; j--)
                    {
                        String s1 = datainputstream.readUTF();
                        // A byte with no matching type gives null; switching on null throws, which
                        // lands in the catch below and clears every value.
                        ValueType valuetype = ValueType.convertFromByte(datainputstream.readByte());
                        switch(valuetype)
                        {
                        case STRING:
                        {
                            String s4 = null;
                            // The int is only a null marker: -1 means null and no UTF follows. Any
                            // other value means a string follows, and the int itself is not used.
                            int i = datainputstream.readInt();
                            if(i != -1)
                                s4 = datainputstream.readUTF();
                            valuemap.putString(s1, s4);
                            StringBuilder stringbuilder1 = (new StringBuilder(String.valueOf(s))).append("[");
                            ValueEntry valueentry = valuemap.values.get(s1);
                            // Appends the stored value's asString, so a null string is recorded as
                            // "null", the same text save uses.
                            s = stringbuilder1.append(valueentry != null ? valueentry.asString() : null).append("]").toString();
                            break;
                        }
                        case INT:
                        {
                            int k = datainputstream.readInt();
                            valuemap.putInt(s1, k);
                            s = (new StringBuilder(String.valueOf(s))).append("[").append(k).append("]").toString();
                            break;
                        }
                        case LONG:
                        {
                            long l = datainputstream.readLong();
                            valuemap.putLong(s1, l);
                            s = (new StringBuilder(String.valueOf(s))).append("[").append(l).append("]").toString();
                            break;
                        }
                        case BOOLEAN:
                        {
                            byte byte0 = datainputstream.readByte();
                            valuemap.putBoolean(s1, byte0 != 0);
                            // The raw byte is appended here, while save appends 1 or 0, so the
                            // texts match for files that save wrote.
                            s = (new StringBuilder(String.valueOf(s))).append("[").append(byte0).append("]").toString();
                            break;
                        }
                        default:
                            break;
                        }
                    }

                    // Example: an int 5 and a boolean true give "[2][5][1]", followed by "[", the
                    // device key and "]". The UTF stored after the entries must match the MD5
                    // result of DataUtils.hashString for this text, ignoring case, or all values
                    // are discarded. Because the device key is part of the text, a file only loads
                    // where the same key is produced.
                    String s5 = (new StringBuilder(String.valueOf(s))).append("[").append(ValueMap.getDeviceKey()).append("]").toString();
                    if(!datainputstream.readUTF().equalsIgnoreCase(DataUtils.hashString(s5, "MD5")))
                    {
                        valuemap.values.clear();
                    }
                }
                catch(Throwable e)
                {
                    valuemap.values.clear();
                }
                finally
                {
                    IoUtils.closeAll(new Closeable[]{datainputstream});
                }
            }
        }
        return instance;
    }

    public final int getInt(String s)
    {
        ValueEntry valueentry = values.values.get(s);
        if (valueentry != null)
        {
            // Numbers and booleans share longValue, so a boolean reads as 0 or 1, a string entry
            // reads as -1, and a long is cut to its low 32 bits.
            return (int)(valueentry.longValue);
        }
        else
        {
            return 0;
        }
    }

    public final void putLong(String s, long l)
    {
        values.putLong(s, l);
        scheduleSave();
    }

    public final void putBoolean(String s, boolean flag)
    {
        values.putBoolean(s, flag);
        scheduleSave();
    }

    public final long getLong(String s)
    {
        ValueEntry valueentry = values.values.get(s);
        if(valueentry == null)
        {
            return 0L;
        } else
        {
            return valueentry.longValue;
        }
    }

    /**
     * While a save is pending, further calls add nothing; save clears saveTask when it finishes.
     */
    public final void scheduleSave()
    {
        if(saveTask == null)
        {
            saveTask = new UserInfoSaveTask(this);
            handler.postDelayed(saveTask, 3000L);
        }
    }

    public final void save()
    {
        DataOutputStream dataoutputstream = FavoriteStorage.openOutput(16, "userinfo");
        if(dataoutputstream != null)
        {
            ValueMap valuemap = values;
            try
            {
                // s must grow exactly as in getInstance: the count, then each value in the order
                // written, then the device key.
                String s = (new StringBuilder(String.valueOf(""))).append("[").append(valuemap.values.size()).append("]").toString();
                dataoutputstream.writeInt(valuemap.values.size());
                for(Map.Entry<String, ValueEntry> entry : valuemap.values.entrySet())
                {
                    ValueEntry valueentry = entry.getValue();
                    dataoutputstream.writeUTF(entry.getKey());
                    // Writes one byte, the type's code from ValueType.
                    dataoutputstream.write(valueentry.type.value);
                    switch (valueentry.type)
                    {
                    case STRING:
                    {
                        s = (new StringBuilder(String.valueOf(s))).append("[").append(valueentry.asString()).append("]").toString();
                        String s1 = valueentry.stringValue;
                        if(s1 == null)
                        {
                            dataoutputstream.writeInt(-1);
                        } else
                        {
                            // Writes the string length, which load reads only to check for the -1
                            // null marker.
                            dataoutputstream.writeInt(s1.length());
                            dataoutputstream.writeUTF(s1);
                        }
                        break;
                    }
                    case INT:
                        s = (new StringBuilder(String.valueOf(s))).append("[").append((int)valueentry.longValue).append("]").toString();
                        dataoutputstream.writeInt((int)valueentry.longValue);
                        break;
                    case LONG:
                        s = (new StringBuilder(String.valueOf(s))).append("[").append(valueentry.longValue).append("]").toString();
                        dataoutputstream.writeLong(valueentry.longValue);
                        break;
                    case BOOLEAN:
                    {
                        int i;
                        if(valueentry.getBoolean())
                        {
                            i = 1;
                        } else
                        {
                            i = 0;
                        }
                        s = (new StringBuilder(String.valueOf(s))).append("[").append(i).append("]").toString();
                        dataoutputstream.writeByte(i);
                        break;
                    }
                    default:
                        break;
                    }
                }

                String obj = (new StringBuilder(String.valueOf(s))).append("[").append(ValueMap.getDeviceKey()).append("]").toString();
                dataoutputstream.writeUTF(DataUtils.hashString(obj, "MD5"));
            }
            catch(Throwable throwable)
            {
            }
            finally
            {
                IoUtils.closeAll(new Closeable[]{dataoutputstream});
            }
        }
        // Cleared even when no stream opened or writing failed, so later changes can schedule
        // another save.
        saveTask = null;
    }

}
