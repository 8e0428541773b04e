/*
 * Builds the export options panel: the capture area choice, the movie format, a frame-rate slider,
 * a compression slider, the image format and a logo checkbox. The controls are stacked vertically
 * and the visible strings come from the label bundle. The controls are package-visible fields so
 * that the compression listener and other code can read them. The image format combo drives the
 * compression slider's enabled state through CompressionToggleListener.
 */
package syvidor;

import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;

public final class ExportOptionsPanel extends JPanel
{
    /**
     * Package-private so that other classes in the package can read the user's choices directly.
     */
    JComboBox areaCombo;
    JComboBox movieFormatCombo;
    JSlider   fpsSlider;

    JSlider   compressionSlider;
    JComboBox imageFormatCombo;
    JCheckBox logoCheckBox;

    public ExportOptionsPanel()
    {
        ////////////////

        String captureAreaLabels[] = new String[]
        {
            LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "MainArea", new Object[0]),
            LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "MainAreaStatusBar", new Object[0]),
            LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "EntireWindow", new Object[0]),
            LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "EntireScreen", new Object[0]),
        };

        // The entries follow the order of the label array, so index 0 is the main area and index 3
        // is the entire screen.
        this.areaCombo = new JComboBox(captureAreaLabels);

        ////////////////

        String movieFormatLabels[] = {
            "AVI",
            "QuickTime",
        };

        this.movieFormatCombo = new JComboBox(movieFormatLabels);

        JLabel movieFormatLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "MovieFormat", new Object[0]));
        movieFormatLabel.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "MovieFormat2", new Object[0]));
        movieFormatLabel.setLabelFor(this.movieFormatCombo);

        //------------------

        this.fpsSlider = new JSlider(0, 40);
        // With snapping and a minor spacing of 1, the slider settles on whole values from 0 to 40,
        // with labels at every 10.
        this.fpsSlider.setMajorTickSpacing(10);
        this.fpsSlider.setMinorTickSpacing(1);
        this.fpsSlider.setPaintTicks(true);
        this.fpsSlider.setPaintLabels(true);
        this.fpsSlider.setSnapToTicks(true);
        this.fpsSlider.setBorder(BorderFactory.createTitledBorder(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "FramesPerSecond", new Object[0])));

        ////////////////

        // build range label for compression slider
        String formatSmall, formatHigh;
        // These become the labels at the two ends of the compression slider.
        formatSmall = toHtmlLabel ("SmallSize");
        formatHigh  = toHtmlLabel ("HighQuality");

        // The range 50 to 95 is shown with only two labels, at the ends, through the label table
        // below, not numbered ticks.
        this.compressionSlider = new JSlider(50, 95);
        this.compressionSlider.setMajorTickSpacing(10);
        this.compressionSlider.setMinorTickSpacing(1);

        // build range label for compression slider

        Hashtable labels = new Hashtable();
        // The keys are the slider's own minimum and maximum, autoboxed to Integer as JSlider
        // expects, so they follow any change to the range.
        labels.put(this.compressionSlider.getMinimum(), new JLabel(formatSmall));
        labels.put(this.compressionSlider.getMaximum(), new JLabel(formatHigh));
        this.compressionSlider.setLabelTable(labels);
        this.compressionSlider.setPaintLabels(true);
        this.compressionSlider.setSnapToTicks(true);
        this.compressionSlider.setBorder(BorderFactory.createTitledBorder(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Compression", new Object[0])));

        ////////////////

        String imageFormatLabels[] = { "JPEG", "PNG" };
        // JPEG must stay at index 0, because CompressionToggleListener enables compression only
        // for that index. JPEG is also the default selection, which matches the slider starting
        // out enabled.
        this.imageFormatCombo = new JComboBox(imageFormatLabels);


        JLabel imageFormatLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ImageFormat", new Object[0]));
        imageFormatLabel.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ImageFormat2", new Object[0]));
        imageFormatLabel.setLabelFor(imageFormatCombo);

        //------------------

        this.imageFormatCombo.addActionListener(new CompressionToggleListener(this));

        /////////////////

        this.logoCheckBox = new JCheckBox();
        this.logoCheckBox.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "IncludeLogo", new Object[0]));
        this.logoCheckBox.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "IncludeLogo2", new Object[0]));

        ////////////////

        JPanel videoFormatPanel = new JPanel();
        videoFormatPanel.add(movieFormatLabel); videoFormatPanel.add(this.movieFormatCombo);

        JPanel fpsPanel = new JPanel();
        fpsPanel.add(this.fpsSlider);

        JPanel compressionPanel = new JPanel();
        compressionPanel.add(this.compressionSlider);

        // This panel holds the image format combo, its label and the logo checkbox.
        JPanel imageFormatPanel = new JPanel();
        // The label and combo are added first so that they sit before the checkbox in the row's
        // default flow layout.
        imageFormatPanel.add(imageFormatLabel); imageFormatPanel.add(this.imageFormatCombo);
        imageFormatPanel.add(this.logoCheckBox);

        ////////////////

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // The area combo is added without a wrapper panel, so it stretches across the box layout's
        // width.
        this.add(this.areaCombo);

        this.add (new JSeparator());

        this.add(videoFormatPanel);
        this.add(fpsPanel);
        this.add(compressionPanel);

        this.add(imageFormatPanel);

        ////////////////

        Bindings.registry.register(this);
    }

    protected final void finalize()
    throws Throwable
    {
        super.finalize();
    }

    /**
     * Returns the class name, not the default form with an identity hash.
     */
    public final String toString()
    { return this.getClass().getName(); }


    /**
     * Spaces in the bundle text become line breaks, so a two-word label such as one for
     * "SmallSize" shows as two centred, smaller lines under the slider.
     */
    private static String toHtmlLabel (String stringKey)
    {
        StringBuilder buffer = new StringBuilder(64);

        buffer.append("<html>" + "<center>" + "<font size=-2>");
        buffer.append(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", stringKey, new Object[0]).replaceAll(" ", "<br>"));
        buffer.append("</font>" + "</center>");
        return buffer.toString();
    }
}
