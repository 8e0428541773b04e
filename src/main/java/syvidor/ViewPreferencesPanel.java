/*
 * Builds the view preferences page. It holds a font size slider, a button that opens the 3D
 * glasses color choice, checkboxes for right-button navigation and antialiasing, and fourteen
 * labelled color buttons in two columns. loadSettings fills every control from the default values,
 * loadSectionSettings fills them from the currently stored values, and saveSettings writes the
 * controls back to Preferences2. Each saved style keeps its current font and takes only the new
 * color. colorSelector is package-visible so GlassesButtonListener can show it in a dialog and
 * restore it from settings when the dialog is dismissed.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public final class ViewPreferencesPanel extends ToolbarPositionPanel
{
    /**
     * Created in the constructor with the range -3 to 13; its value is stored as the font size
     * adjustment.
     */
    private JSlider fontSizeSlider;
    /**
     * The ellipsis marks that this button opens a dialog rather than acting directly.
     */
    private JButton glassesButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "3DGlasses+Text") + "...");
    /**
     * Never placed in this panel's layout; it appears only inside the dialog opened by
     * GlassesButtonListener, and saveSettings reads its selection.
     */
    ColorPairPanel colorSelector = new ColorPairPanel();
    private JCheckBox rightButtonCheckBox = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "UseRightButtonForNavigation+Text"));
    private JCheckBox antialiasCheckBox = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "Antialias+Text"));
    /**
     * Loaded from the luminous style only, but saveSettings writes its color into both the
     * luminous and the reflective styles.
     */
    private ColorButton nameColorButton = new ColorButton();
    private ColorButton closedOrbitColorButton = new ColorButton();
    private ColorButton openOrbitColorButton = new ColorButton();
    private ColorButton trackColorButton = new ColorButton();
    private ColorButton velocityColorButton = new ColorButton();
    private ColorButton accelerationColorButton = new ColorButton();
    private ColorButton coordinateAxisColorButton = new ColorButton();
    /**
     * This button and the next five, together with angleColorButton, fill the second color column.
     */
    private ColorButton j2000EclipticGridColorButton = new ColorButton();
    private ColorButton j2000EquatorialGridColorButton = new ColorButton();
    private ColorButton jNowEclipticGridColorButton = new ColorButton();
    private ColorButton jNowEquatorialGridColorButton = new ColorButton();
    private ColorButton galacticGridColorButton = new ColorButton();
    private ColorButton horizontalGridColorButton = new ColorButton();
    private ColorButton angleColorButton = new ColorButton();


    public ViewPreferencesPanel()
    {
        super("View");
        // JSlider(-3, 13) starts at the midpoint, 5, until a load method sets the value.
        fontSizeSlider = new JSlider(-3, 13);
        // Major ticks fall every 4 steps from the minimum: -3, 1, 5, 9 and 13.
        fontSizeSlider.setMajorTickSpacing(4);
        fontSizeSlider.setMinorTickSpacing(1);
        Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
        // Labels are keyed by slider value, so "Small" sits at -3 and "Large" at 13.
        labels.put(fontSizeSlider.getMinimum(), new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Small")));
        // The middle label sits at (-3 + 13) / 2 = 5, the same point as the central major tick.
        labels.put((fontSizeSlider.getMinimum() + fontSizeSlider.getMaximum()) / 2, new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Font")));
        labels.put(fontSizeSlider.getMaximum(), new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Large")));
        fontSizeSlider.setLabelTable(labels);
        fontSizeSlider.setPaintTicks(true);
        fontSizeSlider.setPaintLabels(true);
        // With a minor spacing of 1, snapping keeps the value on whole steps between -3 and 13.
        fontSizeSlider.setSnapToTicks(true);

        // The listener keeps a reference to this panel so that it can reach colorSelector.
        glassesButton.addActionListener(new GlassesButtonListener(this));

        // Each label's text comes from a "+Text" key whose "+Mnemonic" partner is bound further
        // down.
        JLabel nameLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "NameColor+Text"));
        JLabel closedOrbitLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "ClosedOrbitColor+Text"));
        JLabel openOrbitLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "OpenOrbitColor+Text"));
        JLabel trackLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "TrackColor+Text"));
        JLabel velocityLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "VelocityColor+Text"));
        JLabel accelerationLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "AccelerationColor+Text"));
        JLabel coordinateAxisLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "CoordinateAxisColor+Text"));
        JLabel j2000EclipticLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "J2000EclipticGridColor+Text"));
        JLabel j2000EquatorialLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "J2000EquatorialGridColor+Text"));
        JLabel jNowEclipticLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "JNowEclipticGridColor+Text"));
        JLabel jNowEquatorialLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "JNowEquatorialGridColor+Text"));
        JLabel galacticLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "GalacticGridColor+Text"));
        JLabel horizontalLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "HorizontalGridColor+Text"));
        JLabel angleLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "AngleColor+Text"));
        // setLabelFor links each label to its button, so the label's mnemonic moves focus to that
        // button.
        nameLabel.setLabelFor(nameColorButton);
        closedOrbitLabel.setLabelFor(closedOrbitColorButton);
        openOrbitLabel.setLabelFor(openOrbitColorButton);
        trackLabel.setLabelFor(trackColorButton);
        velocityLabel.setLabelFor(velocityColorButton);
        accelerationLabel.setLabelFor(accelerationColorButton);
        coordinateAxisLabel.setLabelFor(coordinateAxisColorButton);
        j2000EclipticLabel.setLabelFor(j2000EclipticGridColorButton);
        j2000EquatorialLabel.setLabelFor(j2000EquatorialGridColorButton);
        jNowEclipticLabel.setLabelFor(jNowEclipticGridColorButton);
        jNowEquatorialLabel.setLabelFor(jNowEquatorialGridColorButton);
        galacticLabel.setLabelFor(galacticGridColorButton);
        horizontalLabel.setLabelFor(horizontalGridColorButton);
        angleLabel.setLabelFor(angleColorButton);

        // The glasses button and the two checkboxes take their mnemonics directly; the color rows
        // bind theirs to the labels, which pass focus on to the buttons.
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "3DGlasses+Mnemonic"))
                .bind(glassesButton);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "UseRightButtonForNavigation+Mnemonic"))
                .bind(rightButtonCheckBox);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "Antialias+Mnemonic"))
                .bind(antialiasCheckBox);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "NameColor+Mnemonic"))
                .bind(nameLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "ClosedOrbitColor+Mnemonic"))
                .bind(closedOrbitLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "OpenOrbitColor+Mnemonic"))
                .bind(openOrbitLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "TrackColor+Mnemonic"))
                .bind(trackLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "VelocityColor+Mnemonic"))
                .bind(velocityLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "AccelerationColor+Mnemonic"))
                .bind(accelerationLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "CoordinateAxisColor+Mnemonic"))
                .bind(coordinateAxisLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "J2000EclipticGridColor+Mnemonic"))
                .bind(j2000EclipticLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "J2000EquatorialGridColor+Mnemonic"))
                .bind(j2000EquatorialLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "JNowEclipticGridColor+Mnemonic"))
                .bind(jNowEclipticLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "JNowEquatorialGridColor+Mnemonic"))
                .bind(jNowEquatorialLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "GalacticGridColor+Mnemonic"))
                .bind(galacticLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "HorizontalGridColor+Mnemonic"))
                .bind(horizontalLabel);
        MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "AngleColor+Mnemonic"))
                .bind(angleLabel);

        // Two rows of two cells hold the slider, the glasses button, the navigation checkbox and
        // the antialias checkbox.
        JPanel generalPanel = new JPanel(new ScalingGridLayout(2, 2, 10, 10));
        generalPanel.add(fontSizeSlider);
        // Wrapping the button in a plain JPanel, whose default FlowLayout keeps preferred sizes,
        // stops it from being stretched to fill its grid cell.
        generalPanel.add(wrapInPanel(glassesButton));
        generalPanel.add(rightButtonCheckBox);
        generalPanel.add(wrapInPanel(antialiasCheckBox));
        // This border has an empty title and only adds padding, unlike the titled colors border
        // below.
        generalPanel.setBorder(SwingUtils.createTitledPaddingBorder("", 10, 10));

        // Zero rows with two columns lets the grid add rows as needed; adding a label and then its
        // button gives seven rows of one label and one button each.
        JPanel firstColorsPanel = new JPanel(new GridLayout(0, 2, 5, 10));
        firstColorsPanel.add(nameLabel);
        firstColorsPanel.add(nameColorButton);
        firstColorsPanel.add(closedOrbitLabel);
        firstColorsPanel.add(closedOrbitColorButton);
        firstColorsPanel.add(openOrbitLabel);
        firstColorsPanel.add(openOrbitColorButton);
        firstColorsPanel.add(trackLabel);
        firstColorsPanel.add(trackColorButton);
        firstColorsPanel.add(velocityLabel);
        firstColorsPanel.add(velocityColorButton);
        firstColorsPanel.add(accelerationLabel);
        firstColorsPanel.add(accelerationColorButton);
        firstColorsPanel.add(coordinateAxisLabel);
        firstColorsPanel.add(coordinateAxisColorButton);
        // The second column also gets seven label and button rows, so both columns have the same
        // height.
        JPanel secondColorsPanel = new JPanel(new GridLayout(0, 2, 5, 10));
        secondColorsPanel.add(j2000EclipticLabel);
        secondColorsPanel.add(j2000EclipticGridColorButton);
        secondColorsPanel.add(j2000EquatorialLabel);
        secondColorsPanel.add(j2000EquatorialGridColorButton);
        secondColorsPanel.add(jNowEclipticLabel);
        secondColorsPanel.add(jNowEclipticGridColorButton);
        secondColorsPanel.add(jNowEquatorialLabel);
        secondColorsPanel.add(jNowEquatorialGridColorButton);
        secondColorsPanel.add(galacticLabel);
        secondColorsPanel.add(galacticGridColorButton);
        secondColorsPanel.add(horizontalLabel);
        secondColorsPanel.add(horizontalGridColorButton);
        secondColorsPanel.add(angleLabel);
        secondColorsPanel.add(angleColorButton);
        // The two color columns sit side by side, 20 pixels apart.
        JPanel colorsPanel = new JPanel(new GridLayout(0, 2, 20, 10));
        colorsPanel.add(firstColorsPanel);
        colorsPanel.add(secondColorsPanel);
        colorsPanel.setBorder(SwingUtils.createTitledPaddingBorder(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "Colors+Text"), 10, 10));
        // The layout constraints place the general controls in the centre and the colors along the
        // bottom.
        add(generalPanel, BorderLayout.CENTER);
        add(colorsPanel, BorderLayout.SOUTH);
    }


    @Override
    public final void loadSettings()
    {
        // The superclass loads its own part first; every control here is then set from the default
        // values rather than from the stored ones.
        super.loadSettings();
        rightButtonCheckBox.setSelected(Preferences2.isUseRightButtonForNavigationDefault());
        // The default left and right anaglyph masks select the matching pair in colorSelector.
        colorSelector.selectColorPair(Preferences2.getAnaglyphLeftMaskDefault(), Preferences2.getAnaglyphRightMaskDefault());
        antialiasCheckBox.setSelected(Preferences2.isAntialiasDefault());
        fontSizeSlider.setValue(Preferences2.getFontSizeAdjustmentDefault());
        // Only the color of each default style is shown, because this page does not edit fonts.
        nameColorButton.setColor(Preferences2.createDefaultLuminousStyle().color);
        closedOrbitColorButton.setColor(Preferences2.createDefaultClosedOrbitStyle().color);
        openOrbitColorButton.setColor(Preferences2.createDefaultOpenOrbitStyle().color);
        trackColorButton.setColor(Preferences2.createDefaultTrackStyle().color);
        velocityColorButton.setColor(Preferences2.createDefaultVelocityStyle().color);
        accelerationColorButton.setColor(Preferences2.createDefaultAccelerationStyle().color);
        coordinateAxisColorButton.setColor(Preferences2.createDefaultCoordinateAxisStyle().color);
        j2000EclipticGridColorButton.setColor(Preferences2.createDefaultJ2000EclipticGridStyle().color);
        j2000EquatorialGridColorButton.setColor(Preferences2.createDefaultJ2000EquatorialGridStyle().color);
        jNowEclipticGridColorButton.setColor(Preferences2.createDefaultJNowEclipticGridStyle().color);
        jNowEquatorialGridColorButton.setColor(Preferences2.createDefaultJNowEquatorialGridStyle().color);
        galacticGridColorButton.setColor(Preferences2.createDefaultGalacticGridStyle().color);
        horizontalGridColorButton.setColor(Preferences2.createDefaultHorizontalGridStyle().color);
        angleColorButton.setColor(Preferences2.createDefaultAngleStyle().color);
    }


    @Override
    public final void loadSectionSettings()
    {
        super.loadSectionSettings();
        // Sets the same controls as loadSettings, but from the currently stored values.
        rightButtonCheckBox.setSelected(Preferences2.isUseRightButtonForNavigation());
        // This is the same call GlassesButtonListener uses to undo a cancelled dialog.
        colorSelector.selectFromSettings();
        antialiasCheckBox.setSelected(Preferences2.isAntialias());
        // The slider clamps a stored value outside -3 to 13 (for example, 20 shows as 13), and a
        // later save writes the clamped value.
        fontSizeSlider.setValue(Preferences2.getFontSizeAdjustment());
        nameColorButton.setColor(Preferences2.getLuminousStyle().color);
        closedOrbitColorButton.setColor(Preferences2.getClosedOrbitStyle().color);
        openOrbitColorButton.setColor(Preferences2.getOpenOrbitStyle().color);
        trackColorButton.setColor(Preferences2.getTrackStyle().color);
        velocityColorButton.setColor(Preferences2.getVelocityStyle().color);
        accelerationColorButton.setColor(Preferences2.getAccelerationStyle().color);
        coordinateAxisColorButton.setColor(Preferences2.getCoordinateAxisStyle().color);
        j2000EclipticGridColorButton.setColor(Preferences2.getJ2000EclipticGridStyle().color);
        j2000EquatorialGridColorButton.setColor(Preferences2.getJ2000EquatorialGridStyle().color);
        jNowEclipticGridColorButton.setColor(Preferences2.getJNowEclipticGridStyle().color);
        jNowEquatorialGridColorButton.setColor(Preferences2.getJNowEquatorialGridStyle().color);
        galacticGridColorButton.setColor(Preferences2.getGalacticGridStyle().color);
        horizontalGridColorButton.setColor(Preferences2.getHorizontalGridStyle().color);
        angleColorButton.setColor(Preferences2.getAngleStyle().color);
    }


    @Override
    public final void saveSettings()
    {
        super.saveSettings();

        // Every control is written back, including values the user did not change.
        Preferences2.setUseRightButtonForNavigation(rightButtonCheckBox.isSelected());
        // The labelled block lets the final else skip both mask setters with break.
        setMasks:
        {
            int leftMask, rightMask;
            // The first selected pair in this order wins. Each mask keeps the RGB channels of the
            // color its side is named after: redCyan gives a left mask of 0xFF0000 (red) and a
            // right mask of 0x00FFFF (green plus blue).
            if (colorSelector.redCyan.isSelected())
            {
                leftMask = 0xFF0000;
                rightMask = 0x00FFFF;
            }
            else if (colorSelector.redGreen.isSelected())
            {
                leftMask = 0xFF0000;
                rightMask = 0x00FF00;
            }
            else if (colorSelector.redBlue.isSelected())
            {
                leftMask = 0xFF0000;
                rightMask = 0x0000FF;
            }
            else if (colorSelector.greenMagenta.isSelected())
            {
                leftMask = 0x00FF00;
                rightMask = 0xFF00FF;
            }
            else if (colorSelector.greenBlue.isSelected())
            {
                leftMask = 0x00FF00;
                rightMask = 0x0000FF;
            }
            else if (colorSelector.greenRed.isSelected())
            {
                leftMask = 0x00FF00;
                rightMask = 0xFF0000;
            }
            else if (colorSelector.blueYellow.isSelected())
            {
                leftMask = 0x0000FF;
                rightMask = 0xFFFF00;
            }
            else if (colorSelector.blueRed.isSelected())
            {
                leftMask = 0x0000FF;
                rightMask = 0xFF0000;
            }
            else if (colorSelector.blueGreen.isSelected())
            {
                leftMask = 0x0000FF;
                rightMask = 0x00FF00;
            }
            else
            {
                // No pair selected: leave the stored masks unchanged.
                break setMasks;
            }
            // Both masks are written together, so the stored left and right masks always come from
            // the same pair.
            Preferences2.setAnaglyphLeftMask(leftMask);
            Preferences2.setAnaglyphRightMask(rightMask);
        }

        Preferences2.setAntialias(antialiasCheckBox.isSelected());
        // The slider value, between -3 and 13, is stored unchanged.
        Preferences2.setFontSizeAdjustment(fontSizeSlider.getValue());

        // Each style is rebuilt from the button's color and the font read back from the current
        // style, so fonts set elsewhere survive the save.
        Preferences2.setLuminousStyle(new ColorFontSetting(nameColorButton.color,
            Preferences2.getLuminousStyle().font));
        // The reflective style takes the same color as the luminous style, both coming from the
        // single name color button.
        Preferences2.setReflectiveStyle(new ColorFontSetting(nameColorButton.color,
            Preferences2.getReflectiveStyle().font));
        Preferences2.setClosedOrbitStyle(new ColorFontSetting(closedOrbitColorButton.color,
            Preferences2.getClosedOrbitStyle().font));
        Preferences2.setOpenOrbitStyle(new ColorFontSetting(openOrbitColorButton.color,
            Preferences2.getOpenOrbitStyle().font));
        Preferences2.setTrackStyle(new ColorFontSetting(trackColorButton.color,
            Preferences2.getTrackStyle().font));
        Preferences2.setVelocityStyle(new ColorFontSetting(velocityColorButton.color,
            Preferences2.getVelocityStyle().font));
        Preferences2.setAccelerationStyle(new ColorFontSetting(accelerationColorButton.color,
            Preferences2.getAccelerationStyle().font));
        Preferences2.setCoordinateAxisStyle(new ColorFontSetting(coordinateAxisColorButton.color,
            Preferences2.getCoordinateAxisStyle().font));

        // The grid styles follow the same pattern: a new color and the existing font.
        Preferences2.setJ2000EclipticGridStyle(new ColorFontSetting(j2000EclipticGridColorButton.color,
            Preferences2.getJ2000EclipticGridStyle().font));
        Preferences2.setJ2000EquatorialGridStyle(new ColorFontSetting(j2000EquatorialGridColorButton.color,
            Preferences2.getJ2000EquatorialGridStyle().font));
        Preferences2.setJNowEclipticGridStyle(new ColorFontSetting(jNowEclipticGridColorButton.color,
            Preferences2.getJNowEclipticGridStyle().font));
        Preferences2.setJNowEquatorialGridStyle(new ColorFontSetting(jNowEquatorialGridColorButton.color,
            Preferences2.getJNowEquatorialGridStyle().font));
        Preferences2.setGalacticGridStyle(new ColorFontSetting(galacticGridColorButton.color,
            Preferences2.getGalacticGridStyle().font));
        Preferences2.setHorizontalGridStyle(new ColorFontSetting(horizontalGridColorButton.color,
            Preferences2.getHorizontalGridStyle().font));
        Preferences2.setAngleStyle(new ColorFontSetting(angleColorButton.color,
            Preferences2.getAngleStyle().font));
    }
    
    
    /**
     * Returns a new JPanel holding only the given button, so the button keeps its preferred size
     * inside a grid cell.
     */
    private static JPanel wrapInPanel(AbstractButton b)
    {
        JPanel p = new JPanel();
        p.add(b);
        return p;
    }
}
