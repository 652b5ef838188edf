/*
 * Exception that keeps an integer code and a message string as fields.
 */
package unnamed;

final class LinkException extends Exception {
    final int code;
    final String message;

    LinkException(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
