/*
 * Pixel drawing operations, implemented by RasterCanvas over packed RGB ints: single pixels,
 * whole-image passes and straight lines.
 */
package syvidor;

public interface PixelSink {

    void setPixel(int x, int y, int color);

    void lightenPixel(int x, int y, int color);

    void invert();

    void toGrayscale(int[] canvas);

    void convertColor(int[] canvas);

    void drawHorizontalLine(int x, int y, int width, int color);

    void drawVerticalLine(int x, int y, int height, int color);
}
