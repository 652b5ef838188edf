/*
 * Lists the outcomes a channel reports; the notifiers turn only SUCCESS into true for listeners.
 */
package unnamed;

public enum ResultCode {
    SUCCESS,
    NO_NETWORK,
    HTTP_ERROR,
    INTERNAL_ERROR
}
