package syvidor;

/**
 * Paints the objects beyond the stars of a sky view into the same image and overlay as the
 * star painter.
 */
public final class DeepSkyPainter {

    private final ImageSize view;
    private final GraphicsSink canvas;
    private final MarkerRaster sink;

    /**
     * The references are stored as given, so the painter draws into the caller's image and
     * overlay.
     */
    public DeepSkyPainter(ImageSize visibleSize, GraphicsSink image, MarkerRaster sink) {
        this.view = visibleSize;
        this.canvas = image;
        this.sink = sink;
    }

    public final String toString() {
        return getClass().getName();
    }
}
