/*
 * Parses the lines that TextLoader has read into orbit records once loading ends, and fills the
 * shared OrbitList. It notifies the runner whether or not the load finished.
 */
package syvidor;

import java.net.URL;
import java.util.List;

import javax.swing.ProgressMonitor;

final class ImportWorker extends TextLoader
{
    private ImportSettings task;
    private OrbitList buffer;
    private ProgressRunner2 runner;

    ImportWorker(ProgressRunner2 runner, URL url, ProgressMonitor monitor, ImportSettings task,
                 OrbitList buffer)
    {
        super(url, monitor);
        this.runner = runner;
        this.task = task;
        this.buffer = buffer;
    }

    public final void onFinished()
    {
        // parse
        if(finished)
        {
            List lines = super.lines;
            if(!lines.isEmpty())
            {
                ImportParser parser = task.parser;
                buffer.orbits.clear();
                ImportedObject orbit;
                int n = 0;
                while(n < lines.size())
                {
                    if((orbit = parser.parse(lines, n)) != null)
                    {
                        buffer.addOrbit(orbit);
                        n += parser.getFormatVersion();
                    } else
                        n++; // try parsing from next line
                }
                // The cast-free call relies on orbits being an ArrayList.
                buffer.orbits.trimToSize(); // ArrayList specific
            }
        }
        // Runs even when loading did not finish, so the runner always hears the outcome.
        runner.onFinished();
    }
}
