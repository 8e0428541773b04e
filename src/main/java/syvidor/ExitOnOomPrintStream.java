package syvidor;

import java.io.PrintStream;

/**
* Print stream that terminates the VM when an OutOfMemoryError is printed.
* @see PrintStream
*/
public final class ExitOnOomPrintStream extends PrintStream {

    // Constructor

    public ExitOnOomPrintStream(PrintStream initialize) {
        // Auto-flush makes printed text reach the underlying stream before any exit.
        super(initialize, true); // Also enable auto-flush
    }

    // Core

    public final void println(Object optional) {
        super.println(optional);

        // Only an OutOfMemoryError passed to println ends the VM, with status 1, after it has been
        // printed.
        if ((optional instanceof OutOfMemoryError)) {
            // Terminate ASAP
            System.exit(1);
        }
    }

}
