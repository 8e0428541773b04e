/*
 * Shows nine radio buttons in a 3x3 grid, one per pair of anaglyph lens masks, and selects the
 * button that matches a given or stored pair. All buttons share one ButtonGroup, so at most one is
 * selected at a time. selectFromSettings reads the masks from Preferences2 and passes them to
 * selectColorPair.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Lets the user choose the colours of the left and right lenses of anaglyph 3-D glasses. Each
 * button stands for a pair of 24-bit RGB masks, left first.
 */
public final class ColorPairPanel extends JPanel
{
    /**
     * Each label comes from the Preferences bundle under a key named after its pair.
     */
    JRadioButton redCyan = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "RedCyan+Text"));
    JRadioButton redGreen = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "RedGreen+Text"));
    JRadioButton redBlue = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "RedBlue+Text"));
    JRadioButton greenMagenta = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "GreenMagenta+Text"));
    JRadioButton greenBlue = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "GreenBlue+Text"));
    JRadioButton greenRed = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "GreenRed+Text"));
    JRadioButton blueYellow = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "BlueYellow+Text"));
    JRadioButton blueRed = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "BlueRed+Text"));
    JRadioButton blueGreen = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "BlueGreen+Text"));
    /**
     * Joins the buttons so that selecting one deselects the rest; selectColorPair also uses it to
     * clear the selection.
     */
    private ButtonGroup group = new ButtonGroup();


    public ColorPairPanel()
    {
        // The grid fills row by row, so the array order below places the red, green and blue left
        // lenses on rows one, two and three.
        super(new GridLayout(3, 3, 10, 10));
        // One row for each left lens colour: red, green, blue.
        JRadioButton[] buttons = { redCyan, redGreen, redBlue, greenMagenta, greenBlue, greenRed, blueYellow, blueRed, blueGreen };
        for (JRadioButton button : buttons)
        {
            group.add(button);
            add(button);
        }
    }


    /**
     * Selects the button of the stored pair of masks.
     */
    public final void selectFromSettings()
    {
        // This only changes which button is shown as selected; nothing is written back to
        // Preferences2.
        selectColorPair(Preferences2.getAnaglyphLeftMask(), Preferences2.getAnaglyphRightMask());
    }


    /**
     * Selects the button whose masks are <var>leftMask</var> and <var>rightMask</var>; an unknown
     * pair leaves none selected.
     */
    public final void selectColorPair(int leftMask, int rightMask)
    {
        // Stays null unless both masks match exactly; for example, left 0xFF0000 with right
        // 0x00FFFF selects redCyan.
        JRadioButton button = null;
        // The comparison is exact, so a mask with any other bits set, such as 0xFE0000, matches no
        // button.
        if (leftMask == 0xFF0000)
        {
            if (rightMask == 0x00FFFF)
                button = redCyan;
            else if (rightMask == 0x00FF00)
                button = redGreen;
            else if (rightMask == 0x0000FF)
                button = redBlue;
        }
        else if (leftMask == 0x00FF00)
        {
            // 0xFF00FF is magenta: the red and blue masks together.
            if (rightMask == 0xFF00FF)
                button = greenMagenta;
            else if (rightMask == 0x0000FF)
                button = greenBlue;
            else if (rightMask == 0xFF0000)
                button = greenRed;
        }
        else if (leftMask == 0x0000FF)
        {
            if (rightMask == 0xFFFF00)
                button = blueYellow;
            else if (rightMask == 0xFF0000)
                button = blueRed;
            else if (rightMask == 0x00FF00)
                button = blueGreen;
        }
        // Clearing the group on an unknown pair means no earlier choice stays selected.
        if (button != null)
            button.setSelected(true);
        else
            group.clearSelection();
    }
}
