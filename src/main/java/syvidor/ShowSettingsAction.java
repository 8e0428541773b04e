/*
 * Action that, each time it fires, creates a new SettingsDialog and runs it on the window it was
 * created for.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowSettingsAction extends AbstractAction {
    // Fields
    
    private AppFrame owner;

    // Constructors
    
    ShowSettingsAction(AppFrame window) {
        super();
        this.owner = window;
    }

    // Methods

    @Override
    public final void actionPerformed(ActionEvent event) {
        new SettingsDialog().perform(this.owner);
    }
}
