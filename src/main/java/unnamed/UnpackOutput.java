package unnamed;

/**
 * Where an LzmaUnpacker's unpacked data goes; the native unpacker fills it.
 */
public final class UnpackOutput {
}
