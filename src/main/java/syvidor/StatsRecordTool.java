/*
 * Menu action that lets the user choose which kinds of body and which column groups to record,
 * then a file. It then turns on animation and attaches a StatsFileWriter to the simulation. The
 * checkboxes and the listener are fields created once per action, so earlier choices stay ticked
 * and the same writer object serves every recording. The frame and output file are stored before
 * the listener is attached, because the writer reads them on every event.
 */
package syvidor;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class StatsRecordTool extends Action {
    /**
     * Set on each perform call; the writer reads the simulation, settings and date format through
     * it.
     */
    AppFrame frame;
    /**
     * Chosen in perform and read by the writer when it opens the file and when it reports a write
     * error.
     */
    File outputFile;
    // The kinds of body that get columns
    JCheckBox blackHoleBox = new JCheckBox("Black holes", true);
    JCheckBox starBox = new JCheckBox("Stars", true);
    JCheckBox planetBox = new JCheckBox("Planets", true);
    JCheckBox moonBox = new JCheckBox("Moons", true);
    JCheckBox cometBox = new JCheckBox("Comets", true);
    JCheckBox asteroidBox = new JCheckBox("Asteroids", true);
    JCheckBox smallBodyBox = new JCheckBox("Meteoroids, spacecraft and projectiles", true);
    // The column groups written for each body
    JCheckBox nameBox = new JCheckBox("Name, type, color, luminosity, mass and radius", true);
    JCheckBox absoluteBox = new JCheckBox("Absolute position and velocity", true);
    JCheckBox parentBox = new JCheckBox("Parent, distance, velocity and period", true);
    JCheckBox orbitalPosBox = new JCheckBox("Orbital position and velocity", true);
    JCheckBox elementsBox = new JCheckBox("Orbital elements", true);
    JCheckBox anglesBox = new JCheckBox("Orbital angles", true);
    /**
     * Created once with this tool as owner and added to the body system each time a file is
     * chosen.
     */
    private SimulationListener listener = new StatsFileWriter(this);

    @Override
    public final void perform(AppFrame appFrame) {
        this.frame = appFrame;
        // The bodies and columns to record are chosen first; cancelling records nothing.
        JPanel kinds = new JPanel(new GridLayout(0, 1));
        JCheckBox[] kindBoxes = { blackHoleBox, starBox, planetBox, moonBox, cometBox, asteroidBox, smallBodyBox };
        for (JCheckBox box : kindBoxes)
            kinds.add(box);
        JPanel columns = new JPanel(new GridLayout(0, 1));
        JCheckBox[] columnBoxes = { nameBox, absoluteBox, parentBox, orbitalPosBox, elementsBox, anglesBox };
        for (JCheckBox box : columnBoxes)
            columns.add(box);
        // One row of two panels with 10-pixel gaps puts the body kinds beside the column groups.
        JPanel choices = new JPanel(new GridLayout(1, 2, 10, 10));
        choices.add(kinds);
        choices.add(columns);
        OptionDialog dialog = new OptionDialog(appFrame, "Record Statistics", choices);
        dialog.setVisible(true);
        if (!dialog.accepted)
            return;
        this.outputFile = SwingUtils.chooseFile(appFrame, "Record Statistics", FileKind.DEBUG, "Statistics 5.4.2.txt");
        // If no file is chosen, the result is null and nothing is attached, so the run records
        // nothing.
        if (this.outputFile != null) {
            // Animation is turned on in the document's Evolve To panel, so a run started there
            // sends the step events that the listener records.
            appFrame.document.getMenuHelper().selectAnimate();
            appFrame.document.project.bodySystem.addListener(this.listener);
        }
    }
}
