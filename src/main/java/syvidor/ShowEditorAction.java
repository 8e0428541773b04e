/*
 * Action that, each time it fires, runs a new EvolveSettingsAction built with 1 on the window it
 * was created for.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowEditorAction extends AbstractAction {
    // Fields
    
    private AppFrame owner;

    // Constructors
    
    ShowEditorAction(AppFrame window) {
        super();
        this.owner = window;
    }

    // Methods

    @Override
    public final void actionPerformed(ActionEvent event) {
        new EvolveSettingsAction(1).perform(this.owner);
    }
}
