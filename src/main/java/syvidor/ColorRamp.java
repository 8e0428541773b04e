/*
 * Holds an ordered array of colors. The two-argument constructor fills every slot with one color,
 * and the three-argument constructor fills a straight-line RGB-and-alpha gradient through
 * fillGradient.
 */
package syvidor;

import java.awt.Color;

public final class ColorRamp {

    // Class fields

    // Colors in low-to-high sequence.
    public Color[] colors;

    // Constructors

    public ColorRamp(int arraySize, Color startColor) {
        super();
        this.colors = new Color[arraySize];
        for (int i = colors.length; --i >= 0;) {
            this.colors[i] = startColor;
        }
    }

    public ColorRamp(int arraySize, Color startColor, Color endColor) {
        // Slots start as null here and are all overwritten by fillGradient.
        this(arraySize, null);
        this.fillGradient(startColor, endColor);
    }

    // finalize, toString

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName() + ": size=" + colors.length;
    }

    // Gradient

    public final void fillGradient(Color start, Color end) {

        // Do the interpolation in RGB space.
        int startRed, startGreen, startBlue, startAlpha;
        int endRed, endGreen, endBlue, endAlpha;
        startRed = start.getRed();    // 0-255
        startGreen = start.getGreen();
        startBlue = start.getBlue();
        startAlpha = start.getAlpha();
        endRed = end.getRed();
        endGreen = end.getGreen();
        endBlue = end.getBlue();
        endAlpha = end.getAlpha();
        // Calculate the deltas.
        int deltaRed, deltaGreen, deltaBlue, deltaAlpha;
        deltaRed = endRed - startRed;
        deltaGreen = endGreen - startGreen;
        deltaBlue = endBlue - startBlue;
        deltaAlpha = endAlpha - startAlpha;

        // Fill array by changing components.

        int maxIndex = this.colors.length - 1;
        // At i = 0 each channel equals the start value, and at i = maxIndex it equals the end
        // value exactly.
        for (int i = 0, li = maxIndex; i <= li; i++) {
            int red, green, blue, alpha;
            // Integer division truncates toward zero. For example, with 5 colors and red going
            // from 0 to 255, maxIndex is 4, so i = 1 gives 0 + 255/4 = 63 and i = 4 gives 255.
            red = startRed + ((deltaRed * i) / maxIndex);
            green = startGreen + ((deltaGreen * i) / maxIndex);
            blue = startBlue + ((deltaBlue * i) / maxIndex);
            alpha = startAlpha + ((deltaAlpha * i) / maxIndex);
            this.colors[i] = new Color(red, green, blue, alpha);
        }
    }
}
