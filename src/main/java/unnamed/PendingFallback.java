package unnamed;

/**
 * A saved page being loaded some other way than by its file URL.
 */
interface PendingFallback {
    void load(String path);

    void complete();

    void cancel();
}
