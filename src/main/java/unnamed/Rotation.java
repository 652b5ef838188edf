/*
 * Four clockwise rotation steps, which EnumSwitchMaps3 maps to case numbers 1 to 4.
 */
package unnamed;

public enum Rotation {

    CW_0,
    CW_90,
    CW_180,
    CW_270;

}
