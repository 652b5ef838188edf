package unnamed;

/**
 * A page-side object that hands HTTP calls, described as JSON, to {@link DeferredCallRunnable}
 * to be sent later off the caller's thread.
 */
interface DeferredCallOwner {
}
