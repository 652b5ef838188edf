package unnamed;

/**
 * How a ScrollController moves sideways: by pixels (POSITION) or a page at a time (PAGE).
 */
public enum ScrollMode {
    POSITION,
    PAGE
}
