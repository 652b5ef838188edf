/*
 * Two gradient kinds, mapped by EnumSwitchMaps3 to case numbers 1 and 2.
 */
package unnamed;

public enum GradientType {

    LINEAR,
    RADIAL;

}
