package syvidor;

final class VideoTrack extends MediaTrack {
	FrameInfo info;

	/**
	 * Video frame rate.
	 */
	float frameRate;

	/**
	 * Video frame duration.
	 */
	int frameDuration;

	private final int frameCapacity = 1000;
	private final int offsetCapacity = 2 * frameCapacity;

	/**
	 * The row and column indexes for the rowOffsets table.
	 */
	int firstRow = 1, firstColumn = 0;

	int[][] rowOffsets;
	private final int rowCapacity = 1000, rowLength = rowCapacity;

	/**
	 * The row and column indexes for the columnIndex table.
	 */
	int secondRow = 1, secondColumn = 0;
	int[][] columnIndex;

	private final int timeCapacity = 1000, timeRowLength = timeCapacity;

	/**
	 * The row and column indexes for the timestamps table.
	 */
	int thirdRow = 1, thirdColumn = 0;
	long[][] timestamps;
	/**
	 * Starts at Long.MAX_VALUE so that any timestamp compared against it is no larger.
	 */
	long minTimestamp = Long.MAX_VALUE;
	long lastTimestamp = -1;

	long duration;

	/**
	 * Only row 0 of each table is allocated: 2000 ints for rowOffsets, 1000 ints for columnIndex
	 * and 1000 longs for timestamps. The other rows stay null.
	 */
	public VideoTrack() {
		rowOffsets = new int[frameCapacity][];
		rowOffsets[0] = new int[offsetCapacity];
		columnIndex = new int[rowCapacity][];
		columnIndex[0] = new int[timeCapacity];
		timestamps = new long[timeCapacity][];
		timestamps[0] = new long[timeCapacity];
	}

	public final String toString() {
		return super.toString() +
		" \n frameRate " + frameRate + " : frameDuration " + frameDuration;
	}

}
