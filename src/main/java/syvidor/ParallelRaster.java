package syvidor;

/**
 * Parallel rasterizer.
 */
public final class ParallelRaster extends MultiThreader implements ChunkWorker {

    /**
     * Create a parallel rasterizer for the given <I>size</I>. Pixel colors are output to
     * <I>sink</I>.
     */
    public ParallelRaster(Document document, ImageSize size, PixelSink sink) {
        this.size = size;

        // At least one thread, at most one per processor, roughly one per 100000 pixels; a
        // 1000x1000 image asks for 10.
        int threadCount = MathUtil2.clamp
            (1, size.width * size.height / 100000, Runtime.getRuntime().availableProcessors());
        setThreads(threadCount);

        workers2 = new RowRenderer[threadCount];

        for (int i = workers2.length; --i >= 0;) {
            workers2[i] = new RowRenderer(document, size, sink);
        }
    }

    public final String toString() {
        return super.toString();
    }

    /**
     * Starts row renderer with the given thread index. Is called for each thread.
     */
    public final void process(int threadIndex) {
        // Column strips rounded up by one so the strips always cover the full width; width 10 over
        // 3 threads gives strips of 4, 4 and 2.
        int dx = size.width / getThreads() + 1;
        int xStart = threadIndex * dx;

        // The last strip is trimmed to the image edge so no columns past the width are rendered.
        int width = Math.min(dx, size.width - xStart);
        workers2[threadIndex].renderChunk(xStart, width, size.height);
    }

    private ImageSize size;
    private RowRenderer[] workers2;
}
