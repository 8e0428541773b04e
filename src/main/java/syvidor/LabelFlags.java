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
	/** Whether labels show the distance. */
	public boolean distance = true;
	/** Whether labels show the velocity. */
	public boolean velocity = true;
	/** Whether labels show the angular diameter. */
	public boolean angularDiameter = false;
	/** Whether labels show the magnitude. */
	public boolean magnitude = true;
	/** Whether labels show the phase. */
	public boolean phase = true;
	/** Whether labels show the phase angle. */
	public boolean phaseAngle = false;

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
		distance = in.readBoolean();
		velocity = in.readBoolean();
		angularDiameter = in.readBoolean();
		magnitude = in.readBoolean();
		phase = in.readBoolean();
		phaseAngle = in.readBoolean();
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
		out.writeBoolean(distance);
		out.writeBoolean(velocity);
		out.writeBoolean(angularDiameter);
		out.writeBoolean(magnitude);
		out.writeBoolean(phase);
		out.writeBoolean(phaseAngle);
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
