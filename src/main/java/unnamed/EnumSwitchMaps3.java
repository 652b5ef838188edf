/*
 * Builds two lookup tables that turn a Rotation or GradientType ordinal into a 1-based case
 * number, so CW_180, ordinal 2, maps to 3. Each store sits in its own NoSuchFieldError catch, so a
 * constant missing at run time leaves its slot 0 instead of failing class setup.
 */
package unnamed;

public final class EnumSwitchMaps3
{

    public static final int[] $SwitchMap$unnamed$Rotation = new int[Rotation.values().length];
    public static final int[] $SwitchMap$unnamed$GradientType;

    static 
    {
        try
        {
            $SwitchMap$unnamed$Rotation[Rotation.CW_0.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$unnamed$Rotation[Rotation.CW_90.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$unnamed$Rotation[Rotation.CW_180.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$unnamed$Rotation[Rotation.CW_270.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) { }
        // Sized from values(), so there is exactly one slot per declared constant.
        $SwitchMap$unnamed$GradientType = new int[GradientType.values().length];
        try
        {
            $SwitchMap$unnamed$GradientType[GradientType.LINEAR.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$unnamed$GradientType[GradientType.RADIAL.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
    }
}
