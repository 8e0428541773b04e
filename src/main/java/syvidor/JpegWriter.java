/*
 * Encodes a BufferedImage as JPEG into an in-memory buffer through ImageIO with an explicit
 * compression quality. writeJpegBytes wraps the buffer in an ImageOutputStream and delegates to
 * writeJpeg, which uses the first JPEG writer registered for the image's type.
 */
package syvidor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Utility class for converting images to JPEG format.
 */
public final class JpegWriter
{
	private static void writeJpeg(BufferedImage image, float quality, ImageOutputStream sink) throws IOException
	{
		// Obtain a writer for the specified format
		final ImageTypeSpecifier spec = ImageTypeSpecifier.createFromRenderedImage(image);
		final Iterator iter = ImageIO.getImageWriters(spec, "jpg");
		ImageWriter writer = null;
		if (iter.hasNext())
			writer = (ImageWriter) iter.next();
		// If no writer supports this image type, the method returns without error and the buffer
		// receives no bytes.
		if (writer == null)
			return;
		
		// Set compression parameters
		final ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// ImageIO expects a quality from 0 to 1. The renderer sets 0.01 times the slider value, so
		// the preset 75 gives 0.75.
		writeParam.setCompressionQuality(quality);
		
		// Write image
		writer.setOutput(sink);
		writer.write(null, new IIOImage(image, null, null), writeParam);
		
		// The stream is flushed before the writer is disposed so all encoded bytes reach the byte
		// buffer.
		sink.flush();
		writer.dispose();
	}
	
	public static void writeJpegBytes(BufferedImage image, float quality, ByteArrayOutputStream buf) throws IOException
	{
		ImageOutputStream sink;
		try
		{
			sink = ImageIO.createImageOutputStream(buf);
		}
		catch (IOException e)
		{
			// The failure is rewrapped as an IIOException, which is still an IOException, keeping
			// the original as its cause.
			throw new IIOException(e.getMessage(), e);
		}
		writeJpeg(image, quality, sink);
		sink.close();
	}
}
