/*
 * Action that, each time it fires, runs a new StatsRecordTool on the window it was built for.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowAboutAction extends AbstractAction {
    // Fields

    private AppFrame owner;

    // Constructors

    ShowAboutAction(AppFrame window) {
        super();
        this.owner = window;
    }

    // Methods

    @Override
    public final void actionPerformed(ActionEvent event) {
        new StatsRecordTool().perform(this.owner);
    }
}
