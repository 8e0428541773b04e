/*
 * Writes simulation statistics to a tab-separated UTF-8 file while attached to a simulation as a
 * listener. An event with index 4 while the simulation is locked starts the stopwatch, opens the
 * file and writes the header line. Each event with index 0 then appends one row with the
 * simulation time, energies, momenta, volume and family count. An event with index 4 after the
 * simulation is unlocked stops the timer, reports the elapsed time, closes the file and detaches
 * this listener. The writer is shared between these calls, so rows are written only after the
 * start event has opened it.
 */
package syvidor;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

final class StatisticsRecorder implements SimulationListener {

    private  BufferedWriter writer;
    private StatsRecordTool context;
    private ItemList statistics;
    private Stopwatch stopwatch;


    StatisticsRecorder(StatsRecordTool context) {
        this.context = context;
        statistics = new ItemList();
        stopwatch = new Stopwatch();
    }

    @Override
    public final void stateChanged(SystemEvent event) {
        // The simulation is looked up on every event rather than stored in the recorder.
        Simulation simulation = this.context.frame.document.project.bodySystem;

        try {
            if (event.index == 4  && simulation.locked) {
                stopwatch.start();
                FileOutputStream stream = new FileOutputStream(context.outputFile);
                OutputStreamWriter streamWriter = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
                writer = new BufferedWriter(streamWriter);
            // The header begins with a tab, leaving the first column, which holds each row's date,
            // without a title.
            writer.write("\tPotential Energy");
            writer.write("\tKinetic Energy");
            writer.write("\tEnergy");
            writer.write("\tAngular Momentum");
            writer.write("\tMomentum");
            writer.write("\tVolume");
            writer.write("\tObjects");
        }
        else if (event.index == 0) {

                Formatter units = this.context.frame.document.settings;
                // Resetting count empties the shared list, so each row is computed only from the
                // stars present at this event.
                statistics.count = 0;
                for (int i=0;i < simulation.families.size();++i)
                statistics.add (simulation.getFamily(i).star);
                // Each row starts with a newline, which also ends the header line; the file
                // therefore has no newline after its last row.
                writer.write("\n" + context.frame.getDateFormat().format(simulation.time));
                writer.write("\t" + units.getUnit(ElementKey.T_ENERGY).format(statistics.getPotentialEnergy()));
                writer.write("\t" + units.getUnit(ElementKey.T_ENERGY).format(statistics.computeEnergy(new Vector32())));
                BufferedWriter w1 = writer;
                Unit energy = units.getUnit(ElementKey.T_ENERGY);
                BodySystem stats = statistics;
                // Total energy is the kinetic value from computeEnergy plus the potential energy;
                // for example, kinetic 5 and potential -8 give -3.
                w1.write("\t" + energy.format(stats.computeEnergy(new Vector32()) + stats.getPotentialEnergy()));
                // Only the magnitude of the angular momentum vector is written, as the square root
                // of its squared norm.
                writer.write("\t" + units.getUnit(ElementKey.T_ANG_MOMENTUM).format(Math.sqrt(statistics.computeAngularMomentum(new MutableVector3(), new Vector32(), new Vector32()).getNormSquared())));
                BufferedWriter w2 = writer;
                Unit momentumUnit = units.getUnit(ElementKey.T_MOMENTUM);
                BodySystem statsRef = statistics;
                Vector32 zero = new Vector32();
                Vector32 momentum = new Vector32();
                Vector32 zeroRef = zero;
                momentum.copyFrom(statsRef.getVelocity());
                // Momentum is the velocity minus a zero vector, scaled by the total mass; for
                // example, velocity (3, 4, 0) and mass 2 give (6, 8, 0) with magnitude 10.
                w2.write("\t" + momentumUnit.format(Math.sqrt(momentum.subtract(zeroRef).scale(statsRef.getMass()).getNormSquared())));
                writer.write("\t" + units.getUnit(ElementKey.T_VOLUME).format(statistics.getVolume()));
                // The last column counts families, not individual bodies.
                writer.write("\t" + simulation.families.size());

        }
        else if  (event.index == 4 && !simulation.locked) {
            stopwatch.stop();
            Toolkit.getDefaultToolkit().beep();
            Dialogs.showMessage(null,
                    "Finished recording statistics\n" +
                            "after " + stopwatch.elapsedSeconds() + " seconds.", new Object[0]);
            writer.flush();
            writer.close();
            // Detaching means a later start event will not reach this recorder again.
            simulation.detachListener(this);
        }

    } catch (IOException e) {
        // Any write or open failure is reported against the output file, and the listener stays
        // attached.
        SwingUtils.reportWriteError(context.outputFile, e);
    }
    }
}
