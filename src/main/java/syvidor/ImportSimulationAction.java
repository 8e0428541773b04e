/*
 * Imports a simulation from a UTF-8 text table into a new document and window. DataFileReader
 * reads the table into a fresh Context, whose document file is the import name with '.ast', and
 * the window is then registered with AppMain. A time step is derived from the shortest family
 * period and rounded in a chosen unit. On a read or data error, the new window is closed and the
 * error reported. On success, the body creator is started.
 */
package syvidor;

import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;

public class ImportSimulationAction extends Action {
    
    @Override
    public final void perform(AppFrame p) {
        JFrame frame = p;
        // Without a frame, the dialog is parented to AppMain's settings frame.
        if (frame == null) {
            frame = AppMain.INSTANCE.settings;
        }
        String title = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ImportSimulation", new Object[0]);

        // Show the file dialog box.
        File file = SwingUtils.showFileDialog(frame,
                title, FileDialog.LOAD, FileKind.SIMULATION_EXPORT, null,
                new ExtensionFileFilter(".txt"),
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ImportTables", new Object[0]));
        // A null file means the dialog was cancelled.
        if (file == null) return;
        if (!SwingUtils.checkReadable(file)) return;
        
        // Read the files.
        Context window = null;  // The window to receive the document.
        try (FileInputStream stream         = new FileInputStream           (file);
             InputStreamReader streamas     = new InputStreamReader         (stream, StandardCharsets.UTF_8);
             BufferedReader    bufferas     = new BufferedReader            (streamas)) {
            // The file stream is buffered for performance.
            {
                String name = file.getName();
                // Only a trailing '.txt' is stripped, e.g. 'moons.txt' gives 'moons', and the
                // document file becomes 'moons.ast' in the same folder.
                if (name.endsWith(".txt")) {
                    name = name.substring(0, name.length() - 4);
                }
                
                // Create an empty document named after the imported file.
                Document x = new Document();
                x.file = new File(file.getParent(), name + ".ast");
                // window is set before reading, so the error handlers below can close it.
                window = new Context(x);

                // Assemble an object model.
                DataFileReader dataFileReader = new DataFileReader();
                dataFileReader.readFile(bufferas, window);
                // The table frame's menus were built before the read set the document's mode.
                window.firstFrame().menuBar.menus.refresh();

                // The window is registered only after the read has succeeded.
                AppMain.INSTANCE.addDocument(window);
            }
            
            // Select an adequate period display unit.
            {
                Context win    = window;
                Document  doc    = win.project;
                Simulation system       = doc.bodySystem;

                // Derive a step size from the shortest period.
                double shortest = Double.POSITIVE_INFINITY;
                // An empty system leaves shortest at positive infinity, and the time step is left
                // unchanged.
                for (int index = 0; index < system.families.size(); index++) {
                    double period = system.getFamily(index).getPeriod();
                    if (shortest > period) {
                        shortest = period;
                    }
                }
                
                if (shortest < Double.POSITIVE_INFINITY) {
                    // The step is a tenth of the shortest period; going by the divisors it is in
                    // seconds, e.g. a shortest period of 20 days gives 172800.
                    double period = shortest * 0.1;
                    ScaledUnit stepUnit = null;
                    // The first unit whose length the step strictly exceeds is chosen, e.g. 172800
                    // / 86400 is 2 and picks MEAN_SOLAR_DAY, while exactly 86400 is not over 1 and
                    // falls through to HOUR.
                    if      (period / 3.15576E07 > 1.0) {
                        stepUnit = SkyUnits.JULIAN_YEAR;
                    } else if (period / 86400.0 > 1.0) {
                        stepUnit = SkyUnits.MEAN_SOLAR_DAY;
                    } else if (period / 3600.0 > 1.0) {
                        stepUnit = SkyUnits.HOUR;
                    } else if (period / 60.0 > 1.0) {
                        stepUnit = SkyUnits.MINUTE;
                    } else if (period > 1.0) {
                        stepUnit = SkyUnits.SECOND;
                    }
                    // A step of one second or less falls back to seconds and keeps its exact,
                    // unrounded value.
                    if (stepUnit == null) {
                        // Use seconds by default.
                        stepUnit = SkyUnits.SECOND;
                    } else {
                        // Rounds to a whole number of units counted from the unit's offset: divide
                        // by the multiplier, shift by the offset, round with Math.rint (halves go
                        // to even), shift back and scale up again.
                        period /= stepUnit.multiplier;
                        period = Math.rint(period - stepUnit.offset) + stepUnit.offset;
                        period *= stepUnit.multiplier;
                    }

                    // Set a round value for the initial time step.
                    doc.simulation.setTimeStep(period);
                    // The chosen unit also becomes the display unit of the time step element in
                    // the window's settings.
                    win.settings.setUnit(ElementKey.E_TIME_STEP, stepUnit);
                }
            }
        } catch (IOException e) {
            // An IOException can arise before the window exists, hence the null check.
            if (window != null) window.closeDocument();
            SwingUtils.reportReadError(file, e);
            return;
        } catch (DataException e) {
            // This handler closes window without a null check, so it relies on the DataException
            // arising after window is assigned.
            window.closeDocument();
            e.report();
            return;
        }
        
        // Reached only when the read and the step selection both succeeded.
        window.project.bodySystem.startBodyCreator();
    }

}
