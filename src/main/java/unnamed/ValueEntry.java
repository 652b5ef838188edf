/*
 * Holds one typed setting value owned by a ValueMap: ints, longs and booleans share longValue, and
 * strings use stringValue.
 */
package unnamed;

public final class ValueEntry
{

    /**
     * Every constructor sets -1 first, so a string entry keeps -1 here; booleans are stored as 1
     * or 0.
     */
    long longValue;
    ValueType type;
    final ValueMap owner;
    public String stringValue;

    public final boolean getBoolean()
    {
        return longValue != 0L;
    }

    /**
     * Gives the text UserInfo puts into its digest: "true" or "false", the number, or the string,
     * with a null string given as "null".
     */
    final String asString()
    {
        String s = "";
        switch(type)
        {
        default:
            return s;

        case BOOLEAN:
            return longValue != 0L ? "true" : "false";

        case STRING:
            return stringValue != null ? stringValue : "null";

        case LONG:
        case INT:
            return String.valueOf(longValue);
        }
    }

    ValueEntry(ValueMap ValueMap, int i)
    {
        owner = ValueMap;
        longValue = -1L;
        type = ValueType.INT;
        longValue = i;
    }

    ValueEntry(ValueMap ValueMap, long l)
    {
        owner = ValueMap;
        longValue = -1L;
        type = ValueType.LONG;
        longValue = l;
    }

    ValueEntry(ValueMap ValueMap, String s)
    {
        owner = ValueMap;
        longValue = -1L;
        type = ValueType.STRING;
        stringValue = s;
    }

    ValueEntry(ValueMap ValueMap, boolean flag)
    {
        owner = ValueMap;
        longValue = -1L;
        type = ValueType.BOOLEAN;
        byte byte0;
        if(flag)
        {
            byte0 = 1;
        } else
        {
            byte0 = 0;
        }
        longValue = byte0;
    }


}
