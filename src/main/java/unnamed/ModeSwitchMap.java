/*
 * Maps LoadOption ordinals to switch case numbers. Only Lazy gets 1; every other constant reads 0.
 */
package unnamed;

final class ModeSwitchMap {
    static final int[] $SwitchMap$unnamed$LoadOption = new int[LoadOption.values().length];

    static {
        try {
            $SwitchMap$unnamed$LoadOption[LoadOption.Lazy.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
