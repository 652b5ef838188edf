/*
 * Error raised when a data type's remote data is rejected, worded like "dataType = 3 reason =
 * ..."; Locale.US keeps the digits ASCII.
 */
package unnamed;

import java.util.Locale;

final class DataTypeException extends Exception {
    DataTypeException(int dataType, String reason) {
        super(String.format(Locale.US, "dataType = %d reason = %s", dataType, reason));
    }
}
