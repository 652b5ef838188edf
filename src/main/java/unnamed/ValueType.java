/*
 * Lists the types a stored setting can have, each with the byte code UserInfo writes to its file.
 */
package unnamed;

enum ValueType
{
    STRING((byte)1),//字符串
    INT((byte)2),//int
    LONG((byte)3),//long
    BOOLEAN((byte)4);//布尔
    /**
     * These codes are in saved files, so changing one stops older files from loading.
     */
    final byte value;

    ValueType(byte v)
    {
        value = v;
    }

    /**
     * Searches the codes in order; an unknown byte gives null.
     */
    static ValueType convertFromByte(byte v)
    {
        ValueType vt = null;
        for(int i = 0, j = values().length; i < j; i++)
        {
            vt = values()[i];
            if(vt.value == v)
            {
                return vt;
            }
        }
        return null;
    }

}
