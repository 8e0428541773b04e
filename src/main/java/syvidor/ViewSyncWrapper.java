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

		super();

		//records the owner after the superclass constructor runs
		this.owner = owner;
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
	public final FrameSpec copyFrom(PositionVelocityPair primary) {

		super.copyFrom(primary);

		this.refreshLinks();
		return this;
	}

	/**
	 * Sets the secondary part of the frame, then refreshes the owner.
	 */
	@Override
	public final FrameSpec rotate(AxisRotation secondary) {

		super.rotate(secondary);

		this.refreshLinks();
		return this;
	}

	/**
	 * Sets the tertiary part of the frame, then refreshes the owner.
	 *
	 * @param tertiary new tertiary value
	 */
	@Override
	public final FrameSpec setTranslation(Consumer tertiary) {

		super.setTranslation(tertiary);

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
	 * Reloads the owner's sync spec from its frame and copies it into the owner's center.
	 */
	private void refreshLinks() {

		// The owner's sync is rebuilt from the owner's frame, which is this spec.
		this.owner.sync.copyFrom(this.owner.frame);

		this.owner.sync.normalize();

		// Center is reset first so no stale fields remain once sync is copied in; it keeps the inverse.
		this.owner.center.reset();

		this.owner.center.copyFrom(this.owner.sync);

		this.owner.focus.set(this.owner.sync);

		// The viewpoint is the model point the frame takes to the view origin.
		Vector3 t = this.owner.frame.translation;
		this.owner.viewpointPosition.set(-t.getX(), -t.getY(), -t.getZ());
	}
}
