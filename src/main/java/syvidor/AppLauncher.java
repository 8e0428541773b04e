package syvidor;

import syvidor.gui.SyviDor;

/**
* Runnable that starts the application with the given command line arguments.
*/
public final class AppLauncher implements Runnable {

    private String[] args;

	// Constructor

	public AppLauncher(String[] magisArguments) {
		args = magisArguments;
	}

	public final void run() {
		// Passes the command-line arguments, unchanged, to startup.
		SyviDor.openOnStartup(args);
	}

}
