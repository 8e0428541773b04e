/*
 * Captures part of the window, or the whole screen, to a PNG file. perform shows a dialog with
 * four mutually exclusive area choices and a logo checkbox. On accept it asks for a destination
 * file, applies the .png suffix and checks that the file is writable. It then waits, captures the
 * chosen area through the frame's captureImage, optionally draws the logo watermark and writes the
 * image with ImageIO. The controls are fields built once and reused across calls. The frame passed
 * to perform is kept in a field for the capture step.
 */
package syvidor;

import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class TakeSnapshotAction extends Action {

    private JRadioButton mainAreaButton;
    private JRadioButton mainAreaStatusBarButton;
    private JRadioButton entireWindowButton;
    private JRadioButton entireScreenButton;
    private JCheckBox includeLogoCheckBox;
    /**
     * Stored by each perform call; the capture step reads this field rather than the parameter.
     */
    private AppFrame context;

    public TakeSnapshotAction() {
        mainAreaButton = new JRadioButton(
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "MainArea"));
        mainAreaStatusBarButton = new JRadioButton(
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "MainAreaStatusBar"));
        entireWindowButton = new JRadioButton(
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "EntireWindow"));
        entireScreenButton = new JRadioButton(
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "EntireScreen"));
        // The logo checkbox starts checked and keeps whatever state the user left it in on later
        // calls. The area buttons, by contrast, are reselected on each call.
        includeLogoCheckBox = new JCheckBox(
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "IncludeLogo"), true);
    }

    @Override
    public final void perform(AppFrame context) {
        File chosenFile;
        File destFile;
        this.context = context;
        includeLogoCheckBox
                .setToolTipText(
                        LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "IncludeLogo2"));
        // The status-bar option is enabled only while the status bar is visible. When enabled it
        // becomes the default; otherwise the main area is selected.
        mainAreaStatusBarButton.setEnabled(context.statusBar.isVisible());
        if (mainAreaStatusBarButton.isEnabled()) {
            mainAreaStatusBarButton.setSelected(true);
        } else {
            mainAreaButton.setSelected(true);
        }
        String title = TextUtil2
                .stripTrailingDots(LabelResources
                        .getLabelFromBundle("Resources/Bundles/Control/Control", "Tools+TakeSnapshot+Text"));
        String helpFile = "SyviDor-Help/Menus/Tools/TakeSnapshot.html";
        TakeSnapshotAction action = this;
        ButtonGroup radioGroup;
        (radioGroup = new ButtonGroup()).add(action.mainAreaButton);
        radioGroup.add(action.mainAreaStatusBarButton);
        radioGroup.add(action.entireWindowButton);
        radioGroup.add(action.entireScreenButton);
        JPanel panel;
        (panel = new JPanel(new GridLayout(0, 1, 5, 5))).add(action.mainAreaButton);
        panel.add(action.mainAreaStatusBarButton);
        panel.add(action.entireWindowButton);
        panel.add(action.entireScreenButton);
        Bindings.panelBinding.bind(panel);
        JPanel logoOptionPanel;
        (logoOptionPanel = new JPanel()).add(action.includeLogoCheckBox);
        String groupTitle = TextUtil2.stripTrailingDots(LabelResources
                .getLabelFromBundle("Resources/Bundles/Control/Control", "Tools+TakeSnapshot+Text"))
                + ":";
        Box content;
        (content = Box.createVerticalBox()).add(panel);
        content.add(SwingUtils.createRigidArea(10, 10));
        content.add(new JSeparator());
        content.add(logoOptionPanel);
        // The titled border reuses the command text, with trailing dots trimmed and a colon added.
        content.setBorder(SwingUtils.createTitledPaddingBorder(groupTitle, 10, 10));
        OptionDialog dialog;
        (dialog = new OptionDialog(context, title, content, helpFile)).setVisible(true);
        if (!dialog.accepted)
            return;
        String documentKindName = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Snapshot");
        String suffix = ".png";
        // The capture runs only if chooseFile returned a file and checkWritable accepted the file
        // given back by Platform.withSuffix for .png. A cancelled chooser therefore ends the
        // command without an image.
        if ((chosenFile = SwingUtils
                .chooseFile(context, LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                        "File+Save+Text") + " " + documentKindName, FileKind.SNAPSHOT, documentKindName + suffix)) != null
                && SwingUtils.checkWritable(destFile = Platform.withSuffix(chosenFile, suffix))) {
            // The pause comes after the dialog and the file chooser have been dismissed and before
            // the pixels are read.
            Platform.sleepLong();
            TakeSnapshotAction action2 = this;
            int areaSelector;
            // Each area maps to the selector passed to captureImage: main area 6, main area with
            // status bar 5, entire window 1, entire screen 0. When none is selected an
            // AssertionError is thrown.
            if (action2.mainAreaButton.isSelected())
                areaSelector = 6;
            else if (action2.mainAreaStatusBarButton.isSelected())
                areaSelector = 5;
            else if (action2.entireWindowButton.isSelected())
                areaSelector = 1;
            else if (action2.entireScreenButton.isSelected())
                areaSelector = 0;
            else
                throw new AssertionError();
            BufferedImage image = action2.context.captureImage(areaSelector);
            if (action2.includeLogoCheckBox.isSelected())
                UiUtils.drawWatermark(UiUtils.logo, image);
            try {
                // suffix.substring(1) yields png, the format name handed to ImageIO. A write
                // failure is reported against the destination file rather than thrown.
                ImageIO.write(image, suffix.substring(1), destFile);
            } catch (IOException e) {
                SwingUtils.reportWriteError(destFile, e);
            }
        }
    }

}
