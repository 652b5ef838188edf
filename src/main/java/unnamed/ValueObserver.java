/*
 * An observer node that also caches the last int or string value and forwards it to a ValueSetter
 * target while the group is enabled. On a group change it replays the cached value first, then the
 * stored boolean state through ObserverNode.
 */
package unnamed;

final class ValueObserver extends ObserverNode implements ValueSetter {
    ValueObserver(ObserverGroup observerGroup, ValueSetter valueSetter) {
        super(observerGroup, valueSetter);
    }

    @Override
    public final ValueSetter setIntValue(int i) {
        // The values are compared as boxed Integers, so setting 5 twice forwards it only once. An
        // int never equals a cached String.
        if (!Integer.valueOf(i).equals(value)) {
            value = i;
            if (group.isEnabled()) {
                ((ValueSetter) target).setIntValue(i);
            }
        }

        return this;
    }

    @Override
    public final ValueSetter setStringValue(String s) {
        // A null argument throws NullPointerException here.
        if (!s.equals(value)) {
            value = s;
            if (group.isEnabled()) {
                ((ValueSetter) target).setStringValue(s);
            }
        }

        return this;
    }

    @Override
    public final void onChanged() {
        if (group.isEnabled()) {
            if (value instanceof Integer) {
                ((ValueSetter) target).setIntValue((Integer) value);
            } else if (value instanceof String) {
                ((ValueSetter) target).setStringValue((String) value);
            }
        }
        super.onChanged();
    }

    private Object value;
}
