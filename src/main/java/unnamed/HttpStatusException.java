/*
 * Throwable that carries the HTTP status code and message of a response that is not 200.
 */
package unnamed;

public final class HttpStatusException extends Throwable {

    private final int statusCode;

    public HttpStatusException(final int statusCode, final String statusMessage) {
        super(statusMessage);
        this.statusCode = statusCode;
    }
}
