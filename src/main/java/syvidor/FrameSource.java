package syvidor;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Base class for streaming video encoders.
 */
public abstract class FrameSource
{
	// Encoding parameters
	float frameRate;
	float quality;

	// Frame buffers
	private FrameInfo frameBuffer;

	AbstractMovieWriter sink; // Video stream output

	int frameCount;

	Image image;

	public FrameSource()
	{
		this.frameRate = 24.0f;
		this.quality = 0.95f;
		this.image = null;
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	// **************************** Streams ****************************

	final public void setSink(AbstractMovieWriter sink)
	{
		this.sink = sink;
		frameBuffer = null;
		// A new sink restarts the frame count, and that count drives the elapsed-time display.
		frameCount = 0;
	}

	public final void writeFrame(BufferedImage frame) throws IOException
	{
		final int inputWidth = frame.getWidth();
		final int inputHeight = frame.getHeight();

		// Apply watermark
		if (image != null)
			UiUtils.drawWatermark(image, frame);

		// Re-create frame stream if necessary
		if (frameBuffer == null || frameBuffer.getSize().getWidth() != inputWidth || frameBuffer.getSize().getHeight() != inputHeight)
		{
			frameBuffer = createFrameBuffer(new Dimension(inputWidth, inputHeight));
			sink.setFrameInfo(frameBuffer);
		}

		// Write frame to stream
		final byte[] yuv = encodeFrame(frame);
		sink.writeFrame(yuv);

		// Update frame index
		frameCount++;
	}

	// **************************** Encoding ****************************

	protected abstract FrameInfo createFrameBuffer(Dimension resolution);

	/**
	 * Encodes the next frame to the video stream.
	 * @param frame image of the next frame
	 * @return Encoded bytes for the next frame
	 */
	protected abstract byte[] encodeFrame(BufferedImage frame);
}
