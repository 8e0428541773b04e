/*
 * Handles the create-movie command. If the simulation is already locked it beeps and stops.
 * Otherwise it shows a preset options dialog, builds a suggested file name from the chosen
 * formats, asks for a target file, installs a message glass pane, and registers a MovieRenderer
 * with the simulation. No frames are written here. The renderer reacts to later simulation events
 * and calls back into frameSizeFor and createFrameSource. The area-index and format-index mappings
 * in those helpers and in describeFrameSize must therefore stay consistent with the dialog's combo
 * entries.
 */
package syvidor;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;

/**
 * Action to create a movie of the simulation.
 */
public final class CreateMovieAction2 extends Action
{
	@Override
	public final void perform(AppFrame parent)
	{
		// Refuse while the simulation is locked
		if (parent.getModel().locked)
		{
			// Send a warning feedback
			UIManager.getLookAndFeel().provideErrorFeedback(parent);
			return;
		}

		// Obtain label
		final String category = "Resources/Bundles/Control/Control";
		// The label is fetched with no format arguments, and trailing dots are stripped so the
		// same text can title the bordered panel, the dialog and the file chooser.
		String title = LabelResources.getLabelFromBundle(category, "Tools+CreateMovie+Text", new Object[0]);
		title = TextUtil2.stripTrailingDots(title);

		// Get parameters from options dialog
		final ExportOptionsPanel contentPane = new ExportOptionsPanel();
		// With these presets, area index 1 maps through frameSizeFor to capture size 5, image
		// format 0 is JPEG, and the container defaults per platform through defaultFormatIndex.
		contentPane.areaCombo.setSelectedIndex(1);
		contentPane.movieFormatCombo.setSelectedIndex(defaultFormatIndex);
		contentPane.fpsSlider.setValue(24);
		contentPane.compressionSlider.setValue(75);
		contentPane.imageFormatCombo.setSelectedIndex(0);
		contentPane.logoCheckBox.setSelected(true);
		contentPane.setBorder(SwingUtils.createTitledPaddingBorder(title, 10, 10));

		final String helpPath = "SyviDor-Help/Menus/Tools/CreateMovie.html";
		final OptionDialog dialog = new OptionDialog(parent, title, contentPane, helpPath);
		dialog.setVisible(true);
		// Cancelling here leaves the window untouched, because no listener or glass pane has been
		// installed yet.
		if (!dialog.accepted)
			return; // Ignore if dialog is cancelled

		// Obtain parameters from dialog
		final int containerIndex = contentPane.movieFormatCombo.getSelectedIndex();
		final int imageFormatIndex = contentPane.imageFormatCombo.getSelectedIndex();
		final int frameRate = contentPane.fpsSlider.getValue();
		final int sizeIndex = contentPane.areaCombo.getSelectedIndex();
		final int qualityOptions = contentPane.compressionSlider.getValue();
		final boolean includeLogo = contentPane.logoCheckBox.isSelected();

		// Obtain save path
		Platform.sleepShort();
		final String fileBase = parent.document.project.getName2();
		final String imageExt;
		// Only indices 0 and 1 are handled and any other value throws, so a new combo entry must
		// also be added here and in createFrameSource.
		if (imageFormatIndex == 0)
			imageExt = "JPEG";
		else if (imageFormatIndex == 1)
			imageExt = "PNG";
		else
			throw new IllegalArgumentException();
		final String mediaExt;
		if (containerIndex == 0)
			mediaExt = ".avi";
		else if (containerIndex == 1)
			mediaExt = ".mov";
		else
			throw new IllegalArgumentException();
		// For a project named Orbit, JPEG, 24 fps and container index 1, the suggested name is
		// "Orbit (JPEG 24fps).mov".
		final File path = SwingUtils.chooseFile(parent, title, FileKind.MOVIE, fileBase + " (" + imageExt + " " + frameRate + "fps)" + mediaExt);
		if (path == null)
			return; // Ignore if save option cancelled
		if (!SwingUtils.checkWritable(path))
			return;

		// Add glass pane
		parent.content.addKeyListener(new MovieKeyListener(this));
		final Component oldGlassPane = parent.getGlassPane();
		final MessagePanel newGlassPane = new MessagePanel(parent);
		parent.setGlassPane(newGlassPane);
		// The panel first shows the capture dimensions that the chosen area would produce,
		// measured by describeFrameSize.
		newGlassPane.setMessage(describeFrameSize(parent, sizeIndex));
		
		// Resize glass pane when size changes
		final MovieResizeListener peerHandler = new MovieResizeListener(this, newGlassPane, parent, sizeIndex);
		newGlassPane.addComponentListener(peerHandler);
		newGlassPane.setOpaque(false);
		// Area index 3, which maps to capture size 0, starts with the message panel hidden.
		newGlassPane.setVisible(sizeIndex != 3);

		// Write to movie file
		final Simulation simulation = parent.getModel();
		// Nothing is recorded until the simulation sends its lock event to this listener. The old
		// glass pane is passed along so the renderer can put it back when finished or when opening
		// the output fails.
		simulation.addListener(new MovieRenderer(this, simulation, parent, imageFormatIndex, containerIndex, path, frameRate, qualityOptions, includeLogo, newGlassPane, peerHandler, sizeIndex, oldGlassPane));
	}

	/**
	 * Container index 0 (.avi) on Windows builds and 1 (.mov) on all others.
	 */
	private static final int defaultFormatIndex = BuildFlags.isWindows ? 0 : 1;

	// **************************** Helper methods ****************************

	static String describeFrameSize(AppFrame parent, int sizeIndex)
	{
		// The size is found by actually capturing an image, so every call renders a full frame,
		// including each call made from a resize event.
		final BufferedImage refImage = parent.captureImage(frameSizeFor(sizeIndex));
		final StringBuilder message = new StringBuilder(32);
		message.append("\t\t");
		message.append(refImage.getWidth()).append(" x ").append(refImage.getHeight());
		message.append(" ").append(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Pixels", new Object[0]).toLowerCase());

		return message.toString();
	}

	/**
	 * Maps area indices 0, 1, 2 and 3 to capture arguments 6, 5, 1 and 0. Any other index throws.
	 */
	static int frameSizeFor(int sizeIndex)
	{
		if (sizeIndex == 0)
			return 6;
		if (sizeIndex == 1)
			return 5;
		if (sizeIndex == 2)
			return 1;
		if (sizeIndex == 3)
			return 0;
		throw new IllegalArgumentException();
	}

	/**
	 * JPEG with .avi gives JpegFrameSource, index 1 with .avi gives RawFrameSource, JPEG with .mov
	 * gives JpegMovieWriter, and index 1 with .mov gives RawRgbMovieWriter. Any other pair throws,
	 * and constructors that open the file may throw IOException.
	 */
	static FrameSource createFrameSource(int imageFormatIndex, int containerIndex, File path) throws IOException
	{
		FrameSource sink;
		if (imageFormatIndex == 0 && containerIndex == 0)
			sink = new JpegFrameSource(path);
		else if (imageFormatIndex == 1 && containerIndex == 0)
			sink = new RawFrameSource(path);
		else if (imageFormatIndex == 0 && containerIndex == 1)
			sink = new JpegMovieWriter(path);
		else if (imageFormatIndex == 1 && containerIndex == 1)
			sink = new RawRgbMovieWriter(path);
		else
			throw new IllegalArgumentException();
		return sink;
	}
}
