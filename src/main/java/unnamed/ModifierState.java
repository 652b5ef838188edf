package unnamed;

class ModifierState {

    /**
     * Clears the secondary masks from the flags when the primary mask has its
     * lowest bit set, or clears the primary mask when the combined secondary
     * masks have it. Throws if both have it.
     */
    private static int applyMask(int flags, int primary_mask, int secondary_mask1, int secondary_mask2) {

        // In this algorithm we just take some combinations of masks and
        // if one of them is present - remove other.
        boolean primary_set = (primary_mask & 1) != 0;
        // The test is on bit 0 of the masks, not of flags. With the masks isPrimary passes, the
        // primary always has it and the secondaries never do, so each call just clears the
        // secondary bits.
        int secondaryMask = secondary_mask1 | secondary_mask2;
        boolean secondarySet = (secondaryMask & 1) != 0;
        if (primary_set) {
            if (secondarySet) {
                throw new IllegalArgumentException("bad arguments");
            }
            flags &= ~secondaryMask;
        } else {
            if (secondarySet) {
                flags &= ~primary_mask;
            }
        }
        return flags;
    }

    /**
     * Normalizes modifier flags.
     * <p>
     * Sets bit 0x01 if either 0x40 or 0x80 is set, sets bit 0x02 if either
     * 0x10 or 0x20 is set, and keeps only the low byte without bit 0x08.
     */
    public int normalizeFlags(int flags) {
        if ((flags & (0x40 | 0x80)) != 0) {
            flags |= 1;
        }
        if ((flags & (0x10 | 0x20)) != 0) {
            flags |= 2;
        }

        // 0xff - 0x08 is 0xF7. For example, 0x48 becomes 0x49 and then 0x41.
        flags &= 0xff - 0x08;

        return flags;
    }

    /**
     * True only if 0x01 alone remains. 0x40 gives 0x41 and then 0x01, so it is true. 0x10 leaves
     * 0x02, and 0x45 leaves 0x05, so both are false.
     */
    public boolean isPrimary(int flags) {
        flags = normalizeFlags(flags);
        flags &= 0xff - 0x08;
        flags = applyMask(flags, 0x01, 0x40, 0x80);
        flags = applyMask(flags, 0x02, 0x10, 0x20);
        return 1 == flags;
    }

    /**
     * Bit 0x08 and anything above the low byte are ignored, so 0x108 counts as none.
     */
    public boolean isNone(int flags) {
        flags = normalizeFlags(flags);
        flags &= 0xff - 0x08;
        return 0 == flags;
    }

}
