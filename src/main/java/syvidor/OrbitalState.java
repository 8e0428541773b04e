package syvidor;

/**
 * State vector consisting of position and speed components.
 * 
 */
public final class OrbitalState {
	/** Longitude */
	public double longitude;

	/** Latitude */
	public double latitude;

	/** Longitude movement */
	public double longitudeMotion;

	/** Latitude movement */
	public double latitudeMotion;

	// Temporary variables
	private final MutableVector3 rotation = new MutableVector3();

	private final Vector32 velocity = new Vector32();

	private final SphericalCoordinates orbitMatrix = new SphericalCoordinates();

	private final ClipRegion tmpVector = new ClipRegion();

	private final Vector32 accumulator = new Vector32();

	/**
	 * True when assertions are off for this class, so the checks below cost only a field read
	 * then.
	 */
	private static boolean assertionsDisabled = !OrbitalState.class
			.desiredAssertionStatus();

	/**
	 * Constructor.
	 */
	public OrbitalState() {
		// Starts as NaN in every field, meaning no valid state until propagate or computeState
		// runs.
		reset();
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean equals(Object object) {
		if (object == this) {
			return true;
		}

		if (!(object instanceof OrbitalState)) {
			return false;
		}

		OrbitalState state = (OrbitalState) object;
		if (longitude == state.longitude && latitude == state.latitude
				&& longitudeMotion == state.longitudeMotion
				&& latitudeMotion == state.latitudeMotion) {
			return true;
		}

		return false;
	}

	/**
	 * Combines the bit patterns of the four fields with the usual 31 multiplier, so states equal
	 * by == on every field hash alike.
	 */
	public final int hashCode() {
		long anyObjectData = Double.doubleToLongBits(longitude);
		int hashCode = (int) (anyObjectData ^ (anyObjectData >>> 32)) + 527;

		anyObjectData = Double.doubleToLongBits(latitude);
		hashCode = hashCode * 31
				+ (int) (anyObjectData ^ (anyObjectData >>> 32));

		anyObjectData = Double.doubleToLongBits(longitudeMotion);
		hashCode = hashCode * 31
				+ (int) (anyObjectData ^ (anyObjectData >>> 32));

		anyObjectData = Double.doubleToLongBits(latitudeMotion);
		hashCode = hashCode * 31
				+ (int) (anyObjectData ^ (anyObjectData >>> 32));

		return hashCode;
	}

	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder(200);
		stringBuilder.append(", longitude=").append(longitude);
		stringBuilder.append(", latitude=").append(latitude);
		stringBuilder.append(", longitudeMotion=").append(longitudeMotion);
		stringBuilder.append(", latitudeMotion=").append(latitudeMotion);
		return stringBuilder.toString();
	}

	/**
	 * Gets the speed component of the state vector.
	 * 
	 * @return speed.
	 */
	public final double speed() {
		return Math.sqrt((longitudeMotion * longitudeMotion)
				+ (latitudeMotion * latitudeMotion));
	}

	/**
	 * Gets the heading.
	 * 
	 * @return heading angle in [rad] in range [0, 2*pi].
	 */
	public final double heading() {
		// Arguments are (east, north) motion, so zero means motion along latitude and the angle
		// grows toward longitude.
		double heading = MathUtil.atan2(longitudeMotion, latitudeMotion);
		// atan2 returns (-pi, pi]; adding 2*pi maps negatives into [0, 2*pi), e.g. -pi/2 becomes
		// 3*pi/2.
		if (heading < 0.0) {
			heading += 6.283185307179586;
		}

		return heading;
	}

	/**
	 * Resets this state vector to default value (invalid data).
	 */
	public final void reset() {
		longitude = Double.NaN;
		latitude = Double.NaN;
		longitudeMotion = Double.NaN;
		latitudeMotion = Double.NaN;
	}

	/**
	 * Computes an instantaneous (linear) state for the specified observation.
	 * 
	 * @param observation
	 *          observation.
	 * @param axis
	 *          axis of rotation.
	 */
	public final void propagate(Observation observation, AxisRotation axis) {
		// Propagation without body rotation: the velocity offset is zero.
		if (!assertionsDisabled && observation == null) {
			throw new AssertionError();
		}
		if (!assertionsDisabled && axis == null) {
			throw new AssertionError();
		}

		accumulator.setZero();

		applyAcceleration(observation, axis, accumulator);
	}

	/**
	 * Computes state for the specified observation as seen from a viewpoint on
	 * the central body, including the body's rotation.
	 * 
	 * @param observation
	 *          observation.
	 * @param centralBody
	 *          departure body.
	 * @param viewpoint
	 *          viewer coordinates of departure body.
	 * @param time
	 *          epoch of the central body's orbit.
	 */
	public final void computeState(Observation observation,
			CelestialBody centralBody, Location viewpoint, double time) {
		if (!assertionsDisabled && observation == null) {
			throw new AssertionError();
		}

		// Without a central body or viewpoint no state can be computed, so the fields go back to
		// NaN instead of keeping old values.
		if (centralBody == null || viewpoint == null) {
			reset();
			return;
		}

		observation.getPositionInto(rotation);

		// The orbit must already be set to the requested time; this method does not move it.
		if (!assertionsDisabled && centralBody.orbit.getEpoch() != time) {
			throw new AssertionError();
		}

		rotation.transform(centralBody.orbit.getPoleVector());

		orbitMatrix.setFromCartesian(rotation);

		double longitude = orbitMatrix.longitude;

		// Earth's angular velocity [rad/s].
		double mag = MathUtil.cos(orbitMatrix.latitude)
				* 7.292115855306578e-05;

		// Rotational effect.
		accumulator.setComponents(0.0, -mag * Math.sqrt(observation.getDistanceSquared()), 0.0);
		// Turns the rotation term from local axes into the frame used for the observation
		// velocity.
		accumulator.transform(orbitMatrix.toRotation(tmpVector).invert());

		accumulator.transform(centralBody.orbit.getAxisVector());

		applyAcceleration(observation, centralBody.orbit.computeMatrixAt(viewpoint,
				tmpVector).invert(), accumulator);
	}

	/**
	 * Sets longitude, latitude and their rates from the observation, rotated
	 * by the given axis, with the given velocity offset added.
	 * 
	 * @param observation
	 *          observation.
	 * @param axisRotation
	 *          axis of rotation.
	 * @param accumulator
	 *          velocity offset.
	 */
	private void applyAcceleration(Observation observation,
			AxisRotation axisRotation, Vector32 accumulator) {
		if (!assertionsDisabled && axisRotation == null) {
			throw new AssertionError();
		}

		// Rates are divided by the square root of getDistanceSquared, so that value must be positive;
		// zero gives infinite rates.
		double distanceInverse = 1.0 / Math.sqrt(observation.getDistanceSquared());
		// Position is reloaded here because computeState reuses the same temporary vector for the
		// body's elements.
		observation.getPositionInto(rotation);
		rotation.transform(axisRotation);

		orbitMatrix.setFromCartesian(rotation);

		this.longitude = orbitMatrix.longitude;
		this.latitude = orbitMatrix.latitude;

		observation.getVelocityInto(velocity);

		// The offset is added before both rotations, so it must be given in the same frame as the
		// observation velocity.
		velocity.add(accumulator);
		velocity.transform(axisRotation);
		velocity.transform(orbitMatrix.toRotation(tmpVector));

		// After the rotation, y is the longitude direction and z the latitude direction; x is
		// radial and is not used.
		longitudeMotion = velocity.y * distanceInverse;
		latitudeMotion = velocity.z * distanceInverse;
	}
}
