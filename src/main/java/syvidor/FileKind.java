package syvidor;

/**
 * Lists the kinds of file: simulations, exports, patterns, snapshots, movies, preferences, help,
 * debug.
 */
public enum FileKind
{
	SAMPLE_SIMULATION, USER_SIMULATION, SIMULATION_EXPORT, WINDOW_EXPORT, FAMILY_PATTERN,
	SNAPSHOT,
	MOVIE,
	PREFERENCES,
	HELP, DEBUG
}
