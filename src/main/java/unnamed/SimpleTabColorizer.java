package unnamed;

/**
 * Indicator colours taken in turn from a list, one per tab position.
 */
public final class SimpleTabColorizer implements TabColorizer {
    public int[] indicatorColors;

    @Override
    public final int getIndicatorColor(int position) {
        return indicatorColors[position % indicatorColors.length];
    }
}
