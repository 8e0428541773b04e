package syvidor;

/**
 * What a view keeps fixed while time runs: mode 4 follows an object and mode 7 a star, given by
 * its id in target.
 */
public final class TrackTarget {
    /**
     * Read target together with mode: the same field holds an object id or a star id.
     */
    public int mode;
    public int target;
}
