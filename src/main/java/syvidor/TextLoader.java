package syvidor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 Asynchronously retrieves a line-oriented text file from a URL,
 reporting the progress in a progress monitor.
 */
public class TextLoader {
    /**
     * Filled by the downloader; read only after finished is set.
     */
    public List lines;

    // Starts loading the text at the specified URL and returns at once;
    // the progress is shown in the given monitor.
    public TextLoader(URL url, ProgressMonitor monitor) {
        this(url, new ArrayList(), monitor);
    }

    // Must be called on the event dispatch thread.
    private TextLoader(URL url, ArrayList listBuffer, ProgressMonitor monitor) {
        assert SwingUtilities.isEventDispatchThread();

        // Prepare a list to hold the loaded text lines.
        lines = listBuffer;

        // Start the retrieval thread.
        UrlDownloader downloader = new UrlDownloader(this, url);
        downloader.execute();

        // Start a timer to check the load progress.
        pollTimer = new Timer(100, new LoadProgressListener(this, monitor));
        pollTimer.start();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
	public String toString() {
        return this.getClass().getName();
    }

    /**
     * Hook for subclasses; empty by default.
     */
    public void onFinished() {
        // Override this to handle the Finished message.
    }

    long bytesTotal, bytesRead;
    int linesRead;
    boolean loaded = false;
    boolean cancelled = false;
    public boolean finished = false;
    Timer pollTimer;
}
