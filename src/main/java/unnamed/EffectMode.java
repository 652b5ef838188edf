/*
 * Picks whether opening the menu drives a visual effect or none.
 */
package unnamed;

public enum EffectMode
{
    NON,
    SCALE;
}
