/*
 * Shows a component in a modal OK/Cancel option pane and records in accepted whether the user
 * confirmed. The constructor can wrap the component with a help button and turns off input
 * checking on the Cancel button, so an invalid field does not block cancelling. An
 * OptionPaneListener watches the pane and calls accept or hides the dialog, which is then
 * disposed.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public final class OptionDialog extends JDialog {

    /**
     * Set to true only by accept; OptionPaneListener sets it to false on cancel or close.
     */
    public boolean accepted = false;
    /**
     * Holds the component as passed in; the help wrapping below reassigns only the parameter, so
     * dispose keeps the caller's component class.
     */
    private JComponent content;


    public OptionDialog(Frame frame, String title, JComponent component) {
        this(frame, title, component, null);
    }

    public OptionDialog(Frame frame, String title, JComponent content, String helpText) {
        super(frame, title, true);
        this.content = content;

        if (helpText != null) {
            content = HelpUtils.withHelpButton(content, helpText, 20);
        }

        // A question icon is shown only when dialog icons are enabled and help text was given.
        int messageType = (Preferences2.isShowDialogIcons() && helpText != null) ?
                JOptionPane.QUESTION_MESSAGE : JOptionPane.PLAIN_MESSAGE;

        JOptionPane pane = new JOptionPane(content, messageType,
                JOptionPane.OK_CANCEL_OPTION);

        JButton button;
        PropertyChangeListener listener = new OptionPaneListener(this, pane);
        pane.addPropertyChangeListener(listener);

        // The Cancel button is found by its localized text, so focus moving onto it does not run
        // the focused field's InputVerifier; if no button matches, nothing changes.
        button = findButton(UIManager.getString("OptionPane.cancelButtonText"), pane);
        if (button != null) button.setVerifyInputWhenFocusTarget(false);

        setContentPane(pane);

        pack();
        setResizable(false);
        setLocationRelativeTo(frame);
        SwingUtils.setCloseOperation(this, JDialog.DISPOSE_ON_CLOSE);
        SwingUtils.bringToFrontOnOpen(this);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return getClass().getName();
    }

    /**
     * Any attempt to make the dialog non-modal throws, so the dialog always blocks its owner while
     * open.
     */
    public final void setModal(boolean modal) {
        if (!modal)
            throw new IllegalArgumentException("Must be modal!");

        super.setModal(modal);
    }

    public final void dispose() {
        // Removes child components except those of the content's class before disposing.
        SwingUtils.removeComponentsNotOf(this, new Class[]{content.getClass()});
        super.dispose();
    }

    /**
     * Lays the dialog out again, after the content has changed its size.
     */
    public final void refresh() {
        pack();
    }

    public final void accept() {
        accepted = true;
        setVisible(false);
        dispose();
    }

    /**
     * Searches the container tree depth-first, checking children from last to first, and returns
     * the first JButton whose text equals text, or null if there is none.
     */
    private JButton findButton(String text, Container container) {
        int i = container.getComponentCount();
        JButton button;

        while (--i >= 0) {
            Component component = container.getComponent(i);
            if (component instanceof JButton) {
                button = (JButton) component;
                if (button.getText().equals(text)) return button;
            }
            else if (component instanceof Container) {
                button = findButton(text, (Container) component);
                if (button != null) return button;
            }
        }

        return null;
    }

}
