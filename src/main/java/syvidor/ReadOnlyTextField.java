/*
 * A text field that cannot be edited and drops its background and border, so it reads like a
 * label.
 */
package syvidor;

import javax.swing.JTextField;

public class ReadOnlyTextField extends JTextField {

    public ReadOnlyTextField() {
        setEditable(false);
        setBackground(null);
        setBorder(null);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
