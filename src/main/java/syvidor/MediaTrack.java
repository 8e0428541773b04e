package syvidor;

/**
 * Represents a track of a movie.
 */
class MediaTrack {
	/**
	 * Has the track been opened successfully?
	 */
	boolean open = false;

	/**
	 * Does the movie control support the track?
	 */
	boolean supported = false;

	/**
	 * The name of the track.
	 */
	String title;

	/**
	 * The type of the track.
	 */
	Identifier format;

	/**
	 * Start offset if the segment has been defined, -1 otherwise.
	 */
	long startOffset = -1;

	/**
	 * End offset if the segment has been defined, -1 otherwise.
	 */
	long endOffset = -1;

	/**
	 * The total number of frames in the segment.
	 */
	int totalFrames = 0;

	/**
	 * The number of frames that have been pre-loaded.
	 */
	int frameCount;

	/**
	 * Should audio looping be enabled?
	 */
	boolean loop = true;

	/**
	 * The size of the frameTable.
	 */
	private int blockSize = 1000;

	/**
	 * The size that the frameTable will grow in.
	 */
	private int chunkSize = blockSize;

	/**
	 * The number of blocks in the frameTable.
	 */
	int rowCount = 1;

	/**
	 * Index of the current frame within the current block.
	 */
	int index = 0;

	/**
	 * The frames.
	 */
	int[][] frameTable = new int[blockSize][];

	/**
	 * The frame number of the current frame in the segment. 0 is the first frame of the segment,
	 * even if the segment itself is not the first in the movie.
	 */
	int currentFrame;

	/**
	 * Only row 0 of frameTable is allocated here, as 1000 ints. The other 999 entries stay null,
	 * so a row must be allocated before it is written.
	 */
	public MediaTrack() {
		frameTable[0] = new int[blockSize];

	}

	protected void finalize() throws Throwable {
		super.finalize();

	}

	/**
	 * For an unsupported track this also prints the format to standard output on every call. The
	 * returned text is the same in both cases.
	 */
	public String toString() {
		if (supported) {
			return title + " : totalFrames " + totalFrames;
		} else {
			System.out.println("No support for format " + format);
			return title + " : totalFrames " + totalFrames;
		}
	}
}
