/*
 * A state listener that also accepts int and string values, returning a ValueSetter so calls can
 * be chained.
 */
package unnamed;

interface ValueSetter extends StateListener {
   ValueSetter setIntValue(int value);

   ValueSetter setStringValue(String value);
}
