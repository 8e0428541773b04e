/*
 * Converts each frame into a bottom-up array of 3 bytes per pixel and writes it to a
 * FileMovieWriter. The byte and row buffers are cached and reallocated only when the frame
 * dimensions change. The array returned by encodeFrame is that cached buffer, so the next frame
 * overwrites it.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

/**
 * Frame source that encodes frames in raw RGB format and writes them to a file.
 */
public final class RawFrameSource extends FrameSource
{
	// Cached buffers
	private byte[] pixelBytes;
	private int[] rowPixels;

	public RawFrameSource(File path) throws IOException
	{
		// Initialize buffers
		this.pixelBytes = new byte[0];
		this.rowPixels = new int[0];

		setSink(new FileMovieWriter(path));
	}

	@Override
	protected final FrameInfo createFrameBuffer(Dimension resolution)
	{
		final int frameSize = resolution.width * resolution.height * 3;

		// The frame size is width times height times 3 and the row stride is width times 3. For
		// example, a 640 by 480 frame is 921600 bytes with a 1920-byte stride.
		return new RawFrameInfo(resolution, frameSize, RawFrameInfo.byteArray, frameRate, 24, 3, 2, 1, 3, resolution.width * 3, 1, -1);
	}

	// **************************** Encoding ****************************

	@Override
	protected final byte[] encodeFrame(BufferedImage image)
	{
		final int imageWidth = image.getWidth();
		final int imageHeight = image.getHeight();
		final int frameSize = 3 * imageWidth * imageHeight;

		// Resize buffers if the image size changed
		if (pixelBytes.length != frameSize)
			pixelBytes = new byte[frameSize];
		if (rowPixels.length != imageWidth)
			rowPixels = new int[imageWidth];

		// Convert RGB to frame
		final byte[] frame = pixelBytes;
		final int[] row = rowPixels;
		final Raster raster = image.getRaster();
		// Only rasters with an int transfer type are accepted. Any other image type throws.
		if (raster.getTransferType() == DataBuffer.TYPE_INT)
		{
			for (int y = imageHeight; --y >= 0;)
			{
				raster.getDataElements(0, y, imageWidth, 1, row);
				// Source row y goes to destination row imageHeight - 1 - y. With a height of 480,
				// source row 0 lands at offset width times 479.
				final int offset = imageWidth * (imageHeight - 1 - y); // Rows are stored bottom-up
				for (int x = row.length; --x >= 0;)
				{
					final int pixel = row[x];
					// Bytes are written lowest first: bits 0 to 7, then 8 to 15, then 16 to 23.
					// For a packed 0xRRGGBB pixel that order is blue, green, red, and any top byte
					// is dropped.
					frame[3 * (offset + x) + 0] = (byte) pixel;
					frame[3 * (offset + x) + 1] = (byte) (pixel >>> 8);
					frame[3 * (offset + x) + 2] = (byte) (pixel >>> 16);
				}
			}
		}
		else
		{
			throw new IllegalArgumentException("Incorrect image type");
		}

		// The returned array is the cached buffer itself, not a fresh copy.
		return frame;
	}
}
