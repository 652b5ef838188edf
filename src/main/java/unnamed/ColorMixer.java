package unnamed;

import android.graphics.Color;

/**
 * Class for calculating mixed colors.
 */
public final class ColorMixer {

    /**
     * Mixes two color values to one.
     *
     * @param c1   color value of first color
     * @param c2   color value of second color
     * @param mix1 amount of first color value in the mix (0.0 to 1.0)
     * @return the mixed color value
     */
    public static int blendColors(int c1, int c2, float mix1) {

        // Alpha is taken from neither input, so the result is always opaque.
        int red1 = Color.red(c1);
        int red2 = Color.red(c2);
        int green1 = Color.green(c1);
        int green2 = Color.green(c2);
        int blue1 = Color.blue(c1);
        int blue2 = Color.blue(c2);

        float mix2 = 1 - mix1;

        // The cast truncates. With mix1 = 0.25 and reds of 200 and 100: 50 + 75 = 125.
        int red = (int) (red1 * mix1 + red2 * mix2);
        int green = (int) (green1 * mix1 + green2 * mix2);
        int blue = (int) (blue1 * mix1 + blue2 * mix2);

        return Color.rgb(red, green, blue);
    }
}
