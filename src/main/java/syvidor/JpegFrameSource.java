/*
 * Encodes each frame as a standalone JPEG at the inherited quality and hands the bytes to a
 * FileMovieWriter opened on the target path. The stream description names the "jpeg" format and
 * carries the current frame rate.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Frame source that encodes frames in JPEG format and writes them to a file.
 */
public final class JpegFrameSource extends FrameSource
{
	public JpegFrameSource(File path) throws IOException
	{
		setSink(new FileMovieWriter(path));
	}

	@Override
	protected final FrameInfo createFrameBuffer(Dimension resolution)
	{
		return new FrameInfo("jpeg", resolution, -1, FrameInfo.byteArray, frameRate);
	}

	@Override
	protected final byte[] encodeFrame(BufferedImage image)
	{
		byte[] yuv = null;
		final ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
		try
		{
			JpegWriter.writeJpegBytes(image, quality, jpegStream);
			yuv = jpegStream.toByteArray();
			jpegStream.close();
		}
		catch (IOException e)
		{
			// On an encoding failure, the trace is printed and null is returned, and the base
			// class passes that null on to the sink.
			e.printStackTrace();
		}
		return yuv;
	}
}
