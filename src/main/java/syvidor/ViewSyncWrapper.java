package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * FrameSpec subclass that refreshes its owner's synchronized and target frames
 * after every change to the frame.
 */
final class ViewSyncWrapper extends FrameSpec {

	private ImageSize owner;

	/**
	 * Constructs a wrapper anchored to the given owner.
	 *
	 * @param owner owner whose frames are refreshed on each change
	 */
	public ViewSyncWrapper(ImageSize owner) {

		//records the owner before the superclass constructor runs
		this.owner = owner;

		super();
	}

	@Override
	public final void readFields(DataInput in) throws IOException {

		//loads the saved frame from the stream, then refreshes the owner
		super.readFields(in);
		this.refreshLinks();
	}

	/**
	 * Writes the frame data to a stream.
	 */
	@Override
	public final void writeFields(DataOutput out) throws IOException {

		// Writing needs no refresh because it does not change the frame.
		super.writeFields(out);
	}

	/**
	 * Resets the spec to its initial state, then refreshes the owner.
	 */
	@Override
	public final FrameSpec reset() {

		super.reset();

		this.refreshLinks();
		return this;
	}

	/**
	 * Sets the primary part of the frame, then refreshes the owner.
	 *
	 * @param primary new primary value
	 */
	@Override
	public final FrameSpec setPrimary(PositionVelocityPair primary) {

		super.setPrimary(primary);

		this.refreshLinks();
		return this;
	}

	/**
	 * Sets the secondary part of the frame, then refreshes the owner.
	 */
	@Override
	public final FrameSpec setSecondary(AxisRotation secondary) {

		super.setSecondary(secondary);

		this.refreshLinks();
		return this;
	}

	/**
	 * Sets the tertiary part of the frame, then refreshes the owner.
	 *
	 * @param tertiary new tertiary value
	 */
	@Override
	public final FrameSpec setTertiary(Consumer tertiary) {

		super.setTertiary(tertiary);

		this.refreshLinks();
		return this;
	}

	/**
	 * Normalizes the spec, then refreshes the owner.
	 */
	@Override
	public final FrameSpec normalize() {

		super.normalize();

		this.refreshLinks();
		return this;
	}

	/**
	 * Reloads the owner's sync spec from its primary value and copies it into the owner's target.
	 */
	private void refreshLinks() {

		// The owner's sync is rebuilt from its own primary, not from this spec's values.
		this.owner.sync.setPrimary(this.owner.primary);

		this.owner.sync.normalize();

		// Target is reset first so no stale fields remain once sync is copied in.
		this.owner.target.reset();

		this.owner.target.copyFrom(this.owner.sync);
	}
}
