package unnamed;

/**
 * Traffic that went through the compression proxy: bytes before and after compression.
 */
public final class TurboTrafficEvent {
    public final long originalBytes;
    public final long compressedBytes;

    public TurboTrafficEvent(long originalBytes, long compressedBytes) {
        this.originalBytes = originalBytes;
        this.compressedBytes = compressedBytes;
    }
}
