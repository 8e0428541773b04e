/*
 * A FrameSource that writes frames to a file sink as uncompressed 24-bit RGB, three bytes per
 * pixel, in row order. createFrameBuffer describes the layout and encodeFrame unpacks each
 * int-packed pixel into R, G and B bytes. encodeFrame reuses its frame and row buffers across
 * calls.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

public final class RawRgbMovieWriter extends FrameSource
{
    /**
     * Both arrays are reused and replaced only when the frame size changes. encodeFrame returns
     * this same array, so its caller must consume the bytes before the next encode.
     */
    private byte frameBuffer[] = new byte[0];
    private int  rowBuffer[]   = new int [0];

    public RawRgbMovieWriter(File outFile)
    throws  IOException
    { super(); this.setSink(new FileDataSource(outFile)); }


    protected final FrameInfo createFrameBuffer(Dimension frameSize)
    {
        // A 640x480 frame needs 640*480*3 = 921,600 bytes, and each row is 640*3 = 1,920 bytes.
        int frameByteSize = frameSize.width * frameSize.height * 3;

        RawFrameInfo frameInfo = new RawFrameInfo(frameSize,
                                                  frameByteSize,
                                                  RawFrameInfo.DEFAULT_FORMAT,
                                                  super.frameRate,
                                                  24,
                                                  1,
                                                  2, 3, 3,
                                                  frameSize.width * 3,
                                                  0,
                                                  -1);
        return frameInfo;
    }

    protected final byte[] encodeFrame (BufferedImage frame)
    {
        final int width  = frame.getWidth();
        final int height = frame.getHeight();

        final int frameByteSize = width * height * 3;

        if (this.frameBuffer.length != frameByteSize)
            this.frameBuffer = new byte[frameByteSize];

        if (this.rowBuffer.length != width)
            this.rowBuffer = new int[width];

        final byte frameData[]  = this.frameBuffer;
        final int  rowBuffer[]  = this.rowBuffer;

        final Raster frameRaster = frame.getRaster();

        // Only rasters that move pixels as packed ints are accepted; any other type throws
        // IllegalArgumentException.
        if (frameRaster.getTransferType() == DataBuffer.TYPE_INT)
        {
            int itemColor;
            int rowStart;

            // Rows are visited bottom-up, but rowStart = width*y puts each row at its own offset,
            // so the output stays top row first.
            for (int y = height; --y >= 0;)
            {
                frameRaster.getDataElements(0, y, width, 1, rowBuffer);
                rowStart = width * y;

                for (int x = rowBuffer.length; --x >= 0;)
                {
                    itemColor = rowBuffer[x];

                    // From 0xFF336699 this writes 0x33, 0x66 and 0x99; the top byte, alpha, is
                    // dropped.
                    frameData[3 * (rowStart + x) + 0] = (byte)(itemColor >>> 16);
                    frameData[3 * (rowStart + x) + 1] = (byte)(itemColor >>> 8);
                    frameData[3 * (rowStart + x) + 2] = (byte) itemColor;
                }
            }

        } else
            throw new IllegalArgumentException("Incorrect image type");

        return frameData;
    }
}
