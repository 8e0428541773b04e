package syvidor;

import java.io.File;

/**
 * Menu action that asks for an output file and then attaches the statistics listener to the
 * simulation selection.
 */
public final class StatsRecordTool extends Action {
    AppFrame frame;
    File outputFile;
    private SimulationListener listener = new StatsFileWriter(this);

    @Override
    public final void perform(AppFrame appFrame) {
        this.frame = appFrame;
        // If the user cancels the dialog, the result is null and nothing is started or attached.
        this.outputFile = SwingUtils.chooseFile(appFrame, "Record Statistics", FileKind.DEBUG, "Statistics 5.4.2.txt");
        if (this.outputFile != null) {
            // The document is prepared and started before the listener is attached, so the
            // listener receives the lock and step events that follow.
            appFrame.document.prepare().begin();
            appFrame.document.project.bodySystem.addListener(this.listener);
        }
    }
}
