package unnamed;

/**
 * The header opens half as far as the finger moves, so a pull feels damped.
 */
public final class DefaultHeaderSpec implements HeaderSpec {
    @Override
    public final float getHeaderHeight(float dragDistance) {
        return dragDistance / 2.0f;
    }
}
