package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Display toggles are stored as a version byte of 1 followed by ten booleans. The six flags come
 * first, in field order, then four reserved values that are always written as false. read and
 * write must keep the same order.
 */
public final class LabelFlags implements BinaryStreamable {
	/** Whether to show the axes or not. */
	public boolean showAxes = true;
	/** Whether to show the horizon or not. */
	public boolean showHorizon = true;
	/** Whether to show the grid or not. */
	public boolean showGrid = false;
	/** Whether to show labels or not. */
	public boolean showLabels = true;
	/** Whether to show redshift or not. */
	public boolean showRedshift = true;
	/** Whether to show the disk or not. */
	public boolean showDisk = false;

	@Override
	public final void read(DataInput in) throws IOException {
		// read format version
		{
			final byte b;
			// Any other version byte is rejected with the byte that was read, before any flag is
			// assigned.
			if ((b = in.readByte()) != 1) {
				throw new ByteIOException(b);
			}
		}

		// read essentials
		showAxes = in.readBoolean();
		showHorizon = in.readBoolean();
		showGrid = in.readBoolean();
		showLabels = in.readBoolean();
		showRedshift = in.readBoolean();
		showDisk = in.readBoolean();
		// Reserved values are consumed and ignored so the stream stays aligned.
		in.readBoolean(); // reserved field 1
		in.readBoolean(); // reserved field 2
		in.readBoolean(); // reserved field 3
		in.readBoolean(); // reserved field 4
	}

	@Override
	public final void write(DataOutput out) throws IOException {
		// start compact storage with version 1
		out.writeByte(1);

		// write essentials
		out.writeBoolean(showAxes);
		out.writeBoolean(showHorizon);
		out.writeBoolean(showGrid);
		out.writeBoolean(showLabels);
		out.writeBoolean(showRedshift);
		out.writeBoolean(showDisk);
		out.writeBoolean(false); // reserved field 1
		out.writeBoolean(false); // reserved field 2
		out.writeBoolean(false); // reserved field 3
		out.writeBoolean(false); // reserved field 4
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}
}
