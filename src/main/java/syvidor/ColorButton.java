package syvidor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * A component that shows its color as a filled box; clicking it, or pressing Space while it has
 * focus, opens a modal chooser.
 */
public final class ColorButton extends JComponent {
// A component that displays a color and lets the user choose a new one.

    // Fields

    public Color color;

    // A flag that controls whether the color choosing dialog can be opened.
    boolean dialogEnabled = true;

    // A ColorChooser that lets the user edit the color in the selected color model.
    ColorChooser colorModel;

    // The border color
    private Color borderColor;

    // True if the dialog is currently open.
    private boolean dialogOpen = false;

    // The ColorChooser mode.
    private int mode;

    // Constructors

    public ColorButton() {
        this(Color.WHITE);
    }

    private ColorButton(Color color) {
        super();
        // The mode is set before any chooser exists; openDialog later passes it to the new
        // chooser.
        setMode(0);
        setColor(color);
        setBorder(UIManager.getBorder("TextField.border"));
        // Enabling a ColorButton makes it focusable.
        this.setEnabled(true);
        // Add a key binding to open the color dialog.
        this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "Edit");
        this.getActionMap().put("Edit", new ColorDialogAction(this));
        // Add a mouse listener to open the color dialog.
        this.addMouseListener(new ColorClickListener(this));
        // Repaint the button's border to indicate focus changes
        this.addFocusListener(new RepaintOnFocusListener(this));
    }

    // finalize, toString

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    // Properties

    @Override
    public final void setEnabled(boolean b) {
        super.setEnabled(b);
        // Focus follows the enabled state, so a disabled button cannot take the Space key binding.
        this.setFocusable(b);
    }

    @Override
    public final boolean isOpaque() {
        return true;
    }

    // Drawing

    @Override
    protected final void paintComponent(Graphics g) {
        // Draw the background
        g.setColor(UIManager.getColor("TextField.background"));
        g.fillRect(0, 0, getWidth(), getHeight());
        // Draw the color
        g.setColor(this.color);
        // Leaves a one-pixel margin of text-field background around the color.
        g.fillRect(1, 1, this.getWidth() - 2, this.getHeight() - 2);
        // Show a distinct border when the button has focus or the dialog is open.
        if (this.dialogOpen | this.isFocusOwner()) {
            g.setColor(this.borderColor);
            // Width and height minus 3, because drawRect draws one pixel beyond its width and
            // height.
            g.drawRect(1, 1, this.getWidth() - 2 - 1, this.getHeight() - 2 - 1);
        }
    }

    // Mode and color

    public final void setMode(int mode) {
        this.mode = mode;
        // Keep an existing color chooser in step with the mode.
        if (this.colorModel != null) {
            this.colorModel.setMode(mode);
        }
    }

    public final void setColor(Color color) {
        this.color = color;
        // The border is the RGB inverse of the color so it stays visible on any fill, e.g. (200,
        // 50, 0) gives (55, 205, 255).
        this.borderColor = new Color(
                255 - color.getRed(),
                255 - color.getGreen(),
                255 - color.getBlue()
        );
        this.setToolTipText(UiUtils.formatColor(color));
        // Repaint to show the new color.
        this.repaint();
    }

    // Opening/closing

    final void openDialog() {
        // Create the color chooser.
        this.colorModel = new ColorChooser(this.color, this.mode);
        // Create an action listener that chooses the color when the dialog returns.
        ColorChooserListener colorChooser = new ColorChooserListener(this);
        // Show the dialog.
        if (this.dialogEnabled) {
            // Set before showing so paintComponent draws the highlight border while the dialog is
            // up.
            this.dialogOpen = true;
            this.requestFocusInWindow();
            // Update the color chooser to match the component.
            this.colorModel.setColor(this.color);
            // Create a modal dialog.
            JDialog dlg = JColorChooser.createDialog(
                    this,                                         // parent
                    LabelResources.getLabelFromBundle(
                            "Resources/Bundles/Label/Label", "Color", new Object[0]
                    ),
                    true,                                         // modal
                    this.colorModel,                              // chooser
                    colorChooser,                                 // "OK" listener
                    null                                          // "Cancel" listener
            );
            // Don't allow the user to resize the dialog.
            dlg.setResizable(false);
            // Only runs when BuildFlags is enabled; the dialog keeps its default button layout
            // otherwise.
            if (BuildFlags.enabled) {
                // Walk down the component tree, following the last child, to find the row of
                // buttons; then put a spacer and the "Cancel" and "OK" buttons at its end.
                Container parent = dlg;
                // Follows the last child at each level, which assumes the row of buttons sits at
                // the end of the tree.
                while (parent.getComponentCount() > 0) {
                    Component child = parent.getComponent(parent.getComponentCount() - 1);
                    if (child instanceof JButton) {
                        JButton okButton = null;
                        boolean hasCancelButton = false;
                        // The spacer takes up the width the dialog has beyond the button row.
                        int space = dlg.getPreferredSize().width - parent.getPreferredSize().width;
                        FixedWidthPanel spacer = new FixedWidthPanel(space);

                        // 1. Unset the mnemonics of all buttons
                        for (int i = parent.getComponentCount(); --i >= 0; ) {
                            Component comp = parent.getComponent(i);
                            if (comp instanceof JButton) {
                                JButton btn = (JButton) comp;
                                // Mnemonics are cleared first, before the buttons are reordered.
                                btn.setMnemonic(-1);
                            }
                        }

                        // 2. Insert a spacer and move the "Cancel" button after it
                        for (int i = parent.getComponentCount(); --i >= 0; ) {
                            Component comp = parent.getComponent(i);
                            if (comp instanceof JButton) {
                                JButton btn = (JButton) comp;

                                if (btn.getText().equals(
                                        UIManager.get("OptionPane.cancelButtonText")
                                )) {
                                    // The Cancel button is found by its look-and-feel label, so a
                                    // different text leaves it where it was.
                                    parent.add(spacer);
                                    hasCancelButton = true;
                                    parent.remove(btn);
                                    parent.add(btn);
                                    break;
                                }
                            }
                        }

                        // 3. Move the "Ok" button to make it the last component
                        for (int i = parent.getComponentCount(); --i >= 0; ) {
                            Component comp = parent.getComponent(i);
                            if (comp instanceof JButton) {
                                JButton btn = (JButton) comp;

                                if (btn.getText().equals(
                                        UIManager.get("OptionPane.okButtonText")
                                )) {
                                    // Add the spacer only once; Cancel may have added it already.
                                    if (!hasCancelButton) {
                                        parent.add(spacer);
                                    }
                                    parent.remove(btn);
                                    parent.add(btn);
                                    okButton = btn;
                                    break;
                                }
                            }
                        }

                        // 4. Set "Ok" as default button
                        if (okButton != null) {
                            dlg.getRootPane().setDefaultButton(okButton);
                        }
                        break;
                    }
                    // Stop processing if we get to a non-container.
                    if (!(child instanceof Container)) {
                        break;
                    }
                    parent = (Container) child;
                }
            }
            // Dispose on close so each call to openDialog builds a fresh dialog.
            SwingUtils.setCloseOperation(dlg, WindowConstants.DISPOSE_ON_CLOSE);
            // Don't return until the dialog has been closed.
            dlg.setVisible(true);
            // Bring the parent to the front when the dialog is closed.
            SwingUtilities.windowForComponent(this).toFront();
            // Cleared only after the modal dialog returns; a cancelled dialog leaves the color
            // unchanged.
            this.dialogOpen = false;
        }
    }
}
