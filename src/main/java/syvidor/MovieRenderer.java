package syvidor;

import java.awt.Component;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Starts encoding when the simulation locks, writes a frame on each step event and finishes when
 * it unlocks.
 */
final class MovieRenderer implements SimulationListener
{
	private CreateMovieAction2 action;
	private Simulation simulation;
	private AppFrame frame;
	private int imageFormatIndex;
	private int containerIndex;
	private File file;
	private int fps;
	private int compression;
	private boolean logo;
	private MessagePanel messagePanel;
	private ComponentListener resizeListener;
	private int areaIndex;
	private Component glassPane;

	MovieRenderer(CreateMovieAction2 action, Simulation simulation, AppFrame frame, int imageFormatIndex, int containerIndex, File file, int fps, int compression, boolean logo, MessagePanel messagePanel, MovieResizeListener resizeListener, int areaIndex, Component glassPane)
	{
		this.action = action;
		this.simulation = simulation;
		this.frame = frame;
		this.imageFormatIndex = imageFormatIndex;
		this.containerIndex = containerIndex;
		this.file = file;
		this.fps = fps;
		this.compression = compression;
		this.logo = logo;
		this.messagePanel = messagePanel;
		this.resizeListener = resizeListener;
		this.areaIndex = areaIndex;
		this.glassPane = glassPane;
	}

	private boolean wasResizable;
	private FrameSource frameSource;
	private boolean writeFailed;

	@Override
	public final void stateChanged(SystemEvent event)
	{
		if (event.index == 4) // Event type
		{
			// Handle simulation locking
			if (simulation.locked)
			{
				// Disable user interface
				wasResizable = frame.isResizable();
				// Resizing is turned off while recording, and wasResizable makes sure it is turned
				// back on only if it was on before.
				if (wasResizable)
					frame.setResizable(false);

				try
				{
					// Initialize movie output
					frameSource = CreateMovieAction2.createFrameSource(imageFormatIndex, containerIndex, file);

					// Apply video parameters to sink
					frameSource.frameRate = fps;
					// The slider's 0 to 100 becomes 0 to 1, so 75 gives 0.75.
					frameSource.quality = 0.01f * compression;
					frameSource.image = logo ? UiUtils.logo : null;

					// Update glass pane message
					messagePanel.removeComponentListener(resizeListener);
					if (areaIndex == 2)
						messagePanel.setVisible(false);
					messagePanel.setMessage(describeTime(0));
				}
				catch (IOException e)
				{
					// If the sink cannot be opened, frameSource stays null, so only the window is
					// restored.
					SwingUtils.reportWriteError(file, e);
					restoreWindow();
				}
			}
			else
			{
				// Write last frame
				writeFrame();
				finish();
			}
		}
		else if (event.index == 2) // Event type
		{
			// Write frame to movie
			writeFrame();
		}
	}

	// **************************** Image writer ****************************

	private void writeFrame()
	{
		// Capture frame from current view
		final BufferedImage frameImage = frame.captureImage(CreateMovieAction2.frameSizeFor(areaIndex));

		try
		{
			frameSource.writeFrame(frameImage);

			final int frameNo = frameSource.frameCount;
			final int modulus = fps >>> 1;
			final int phase = frameNo % modulus;

			// Update glass pane message
			messagePanel.setMessage(describeTime(frameNo));
		}
		catch (IOException e)
		{
			SwingUtils.reportWriteError(file, e);
			writeFailed = true;
			finish();
		}
	}

	// **************************** Movie sink ****************************

	private void finish()
	{
		// Dispose movie sink
		try
		{
			frameSource.sink.finish();
		}
		catch (IOException e)
		{
			SwingUtils.reportWriteError(file, e);
			writeFailed = true;
		}

		restoreWindow();
		// The saved message is shown only when no write error was reported.
		if (!writeFailed)
			Dialogs.showMessage(null, "?MovieSaved", file.getName());
	}

	private void restoreWindow()
	{
		// Enable user interface
		if (wasResizable)
			frame.setResizable(true);

		// Remove animation listener and glass pane
		simulation.detachListener(this);
		// Puts back the glass pane saved before recording began.
		frame.setGlassPane(glassPane);
	}

	private String describeTime(int frameNo)
	{
		// 48 frames at 24 fps reads 2.00 seconds.
		final double optionsAnim = frameNo / (double) fps;
		final StringBuilder desc = new StringBuilder(32);
		desc.append(String.format("%.2f", optionsAnim)).append(" ").append(LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", "Second+10", new Object[0]));
		desc.append(" : ").append(frameNo).append(" ").append(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Frames", new Object[0]));
		return desc.toString();
	}
}
