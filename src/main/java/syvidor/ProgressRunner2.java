/*
 * Starts an ImportWorker that loads an import source's URL, with a progress monitor titled after
 * the source, and exposes the OrbitList the worker fills. onFinished is an empty hook that the
 * worker calls when it is done.
 */
package syvidor;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

public class ProgressRunner2
{
    private Component parent;
    private ImportSettings task;
    private OrbitList settings;
    private TextLoader worker;
    /**
     * True when assertions are disabled, which skips the event-thread check.
     */
    private static boolean form1Off = !ProgressRunner2.class.desiredAssertionStatus();

    public ProgressRunner2(Component parent, ImportSettings task)
    {
        this(parent, task, new OrbitList(task.orbitClass));
    }

    public ProgressRunner2(Component parent, ImportSettings task, OrbitList type)
    {
        // Must be built on the Swing event thread, since it creates a ProgressMonitor.
        if(!form1Off && !SwingUtilities.isEventDispatchThread())
            throw new AssertionError();
        this.parent = parent;
        this.task = task;
        this.settings = type;

        String title = task.displayName;
        ProgressMonitor pm = new ProgressMonitor(parent, title, "", 0, 1000000);
        // The progress dialog is only considered after one second, so short loads show nothing.
        pm.setMillisToDecideToPopup(1000);
        // The worker writes into the same OrbitList that getSettings returns.
        worker = new ImportWorker(this, task.url, pm, task, settings);
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public String toString()
    {
        return this.getClass().getName();
    }

    public final OrbitList getSettings()
    {
        return settings;
    }

    public final boolean isFinished()
    {
        return worker.finished;
    }

    /**
     * Empty by default; a subclass overrides it to consume the parsed orbits.
     */
    public void onFinished()
    {
    }
}
