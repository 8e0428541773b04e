/*
 * Models an ellipsoid of revolution from equatorial and polar radii and converts between geodetic
 * latitude, longitude and elevation and Cartesian coordinates centred on it. setRadii checks the
 * radii and updateShape derives flattening and eccentricity, which the conversion, intersection
 * and visibility methods read; zero eccentricity takes simpler sphere branches. Results go into
 * caller-supplied objects that are returned, and isVisibleFrom and rotationMatrix also overwrite
 * shared scratch fields, which copy duplicates per clone. Only the radii are persisted and
 * compared.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class Projection implements Persistable, Cloneable {
	/**
	 * Writing these public fields directly skips updateShape, leaving flattening and eccentricity
	 * describing the old radii.
	 */
	public double equatorialRadius;
	public double polarRadius;
	private double flattening;
	private double eccentricity;
	private double eccentricitySquared;

	// temporary values used by some methods
	private MutableVector3 position;
	private SphericalCoordinates rotation;
	private ClipRegion rotationAxes;
	private ClipRegion normal;

	public Projection() {
		this(1.0);
	}

	public Projection(final double mean) {
		this(mean, mean);
	}

	public Projection(final double equatorialRadius, final double polarRadius) {
		position = new MutableVector3();
		rotation = new SphericalCoordinates();
		rotationAxes = new ClipRegion();
		normal = new ClipRegion();
		setRadii(equatorialRadius, polarRadius);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Projection))
			return false;
		final Projection that = (Projection) obj;
		if (this.equatorialRadius != that.equatorialRadius)
			return false;
		if (this.polarRadius != that.polarRadius)
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		int result = 17;
		long bits;
		bits = Double.doubleToLongBits(equatorialRadius);
		result = result * 31 + (int) (bits ^ bits >>> 32);
		bits = Double.doubleToLongBits(polarRadius);
		result = result * 31 + (int) (bits ^ bits >>> 32);
		return result;
	}

	@Override
	public final String toString() {
		StringBuilder sb;
		sb = new StringBuilder(200);
		sb.append("equatorial radius = ").append(equatorialRadius);
		sb.append(", polar radius = ").append(polarRadius);
		sb.append(", flattening = ").append(flattening);
		sb.append(", ellipticity = ").append(eccentricity);
		return sb.toString();
	}

	/**
	 * super.clone shares the scratch objects, so each is replaced by a fresh copy to stop a clone
	 * and its original overwriting each other's temporaries.
	 */
	public final Projection copy() {
		Projection result;
		try {
			result = (Projection) super.clone();
		} catch (final CloneNotSupportedException e) {
			throw new InternalError();
		}
		result.position = new MutableVector3(result.position);
		result.rotation = new SphericalCoordinates(result.rotation);
		result.rotationAxes = new ClipRegion(result.rotationAxes);
		result.normal = new ClipRegion(result.normal);
		return result;
	}

	@Override
	public final void readFrom(DataInput in) throws IOException {
		byte base;
		base = in.readByte();
		switch (base) {
			case 1:
				// Values pass through setRadii, so invalid radii are rejected and the derived
				// shape is recomputed.
				setRadii(in.readDouble(), in.readDouble());
				break;
			default:
				throw new ByteIOException(base);
		}
	}

	@Override
	public final void writeTo(DataOutput out) throws IOException {
		out.writeByte(1);
		out.writeDouble(equatorialRadius);
		out.writeDouble(polarRadius);
	}

	public final boolean isSphere() {
		return (this.eccentricity == 0.0);
	}

	private void setRadii(final double equatorialRadius, final double polarRadius) {
		if (equatorialRadius < 0 || polarRadius < 0)
			throw new IllegalArgumentException();
		if (polarRadius > equatorialRadius)
			throw new IllegalArgumentException();
		this.equatorialRadius = equatorialRadius;
		this.polarRadius = polarRadius;
		updateShape();
	}

	public final double meanRadius() {
		if (isSphere())
			return this.equatorialRadius;
		// Cube root of a*a*b, the radius of the sphere of equal volume; radii 2 and 1 give
		// cbrt(4), about 1.587.
		return MathUtil.cbrt(this.equatorialRadius * this.equatorialRadius * this.polarRadius);
	}

	/**
	 * N = a / sqrt(1 - e^2 sin^2 lat): a at the equator, a^2/b at the poles, so 4 for radii 2 and
	 * 1.
	 */
	private double primeVerticalRadius(final double latitude) {
		if (isSphere())
			return this.equatorialRadius;
		final double s, s2, k, n;
		s = MathUtil.sin(latitude);
		s2 = s * s;
		k = 1.0 - this.eccentricitySquared * s2;
		n = this.equatorialRadius / Math.sqrt(k);
		return n;
	}

	public final MutableVector3 toCartesian(final Position latlon, final MutableVector3 position) {
		final double latitude = latlon.getLatitude();
		final double longitude = latlon.getLongitude();
		final double elevation = latlon.getElevation();
		final double x, y, z;
		final double t1, t2, t3, t4;
		t1 = MathUtil.sin(latitude);
		t2 = MathUtil.cos(latitude);
		t3 = MathUtil.sin(longitude);
		t4 = MathUtil.cos(longitude);
		if (isSphere()) {
			x = (this.equatorialRadius + elevation) * t2 * t4;
			y = (this.equatorialRadius + elevation) * t2 * t3;
			z = (this.equatorialRadius + elevation) * t1;
		} else {
			final double N, h;
			// N here is the prime vertical radius divided by a; the z term scales it by 1 - e^2,
			// which flattens the surface toward the poles.
			N = 1.0 / Math.sqrt(1.0 - this.eccentricitySquared * t1 * t1);
			h = (1.0 - this.eccentricitySquared) * N;
			x = (N * this.equatorialRadius + elevation) * t2 * t4;
			y = (N * this.equatorialRadius + elevation) * t2 * t3;
			z = (h * this.equatorialRadius + elevation) * t1;
		}
		position.set(x, y, z);
		return position;
	}

	/**
	 * Scales the derivative of the surface point with respect to longitude, the direction of
	 * growing longitude, to speed in vel; it has no z part because latitude stays fixed.
	 */
	public final Vector32 computeDirection(final Location position, final double speed, final Vector32 vel) {
		final Vector32 result = vel;
		final Position latlon = (Position) position;
		final Projection that = this;
		final double latitude = latlon.getLatitude();
		final double longitude = latlon.getLongitude();
		final double elevation = latlon.getElevation();
		final double ax, ay, az;
		final double t1, t2, t3, t4;
		t1 = MathUtil.sin(latitude);
		t2 = MathUtil.cos(latitude);
		t3 = MathUtil.sin(longitude);
		t4 = MathUtil.cos(longitude);
		if (that.isSphere()) {
			ax = - (that.equatorialRadius + elevation) * t2 * t3;
			ay = + (that.equatorialRadius + elevation) * t2 * t4;
			az = 0.0;
		} else {
			final double N, h;
			N = 1.0 / Math.sqrt(1.0 - that.eccentricitySquared * t1 * t1);
			h = (1.0 - that.eccentricitySquared) * N;
			ax = - (N * that.equatorialRadius + elevation) * t2 * t3;
			ay = + (N * that.equatorialRadius + elevation) * t2 * t4;
			az = 0.0;
		}
		result.set(ax, ay, az);
		vel.setLength(speed);
		return vel;
	}

	/**
	 * This method overwrites the scratch fields rotation and rotationAxes. Only the matrix passed
	 * in holds the result.
	 * The result turns the local frame of the point (x to the north, y to the west, z along the
	 * surface normal) into body axes.
	 */
	public final ClipRegion rotationMatrix(final Position latlon, final ClipRegion rotation) {
		final ClipRegion result = rotation;
		final SphericalCoordinates temp = this.rotation;
		final ClipRegion temp_axes = this.rotationAxes;
		final double latitude = latlon.getLatitude();
		final double longitude = latlon.getLongitude();
		final double ri = 1.0;
		final double theta = Math.PI / 2;
		final double phi = Math.PI / 2;
		result.set(theta, phi, Math.PI / 2);
		temp.set(ri, longitude, latitude);
		// The rotation for this longitude and latitude on a unit sphere, radius ri = 1 so only the
		// angles count, is inverted and combined with the transposed fixed matrix set just above.
		result.transpose().multiply(temp.toRotation(temp_axes).invert());
		return result;
	}

	public final Position fromCartesian(final MutableVector3 position, final Position result) {
		double latitude, elevation;
		final double rho;
		final double x = position.getX();
		final double y = position.getY();
		final double z = position.getZ();
		rho = Math.sqrt(x * x + y * y);
		// The centre has no defined direction: the north pole latitude is chosen and elevation is
		// minus the polar radius.
		if (z == 0 && rho == 0) {
			latitude = Math.PI / 2;
			elevation = -this.polarRadius;
		}
		else if (isSphere()) {
			final double t;
			t = z / rho;
			latitude = MathUtil.atan(t);
			// Dividing by the larger of cos and sin, rho/cos near the equator and z/sin toward the
			// poles, keeps the divisor above about 0.707.
			if (Math.abs(latitude) < Math.PI / 4)
				elevation = rho / MathUtil.cos(latitude) - this.equatorialRadius;
			else 
				elevation = z / MathUtil.sin(latitude) - this.equatorialRadius;
		}
		else {
			final double t;
			t = z / rho;
			elevation = Double.NaN;
			// The start guess is the geodetic latitude of a surface point with this geocentric
			// angle, its tangent divided by 1 - e^2.
			latitude = MathUtil.atan(t / (1.0 - this.eccentricitySquared));
			// iterate until elevation or latitude converges
			for (int k = 0; k < 100; k++) {
				final double temp_elevation = elevation;
				final double temp_latitude = latitude;
				// Each pass derives N and elevation from the current latitude, then refines
				// latitude from tan(lat) = t / (1 - e^2 N / (N + h)); it stops once nearlyEqual
				// reports either value unchanged within 1e-12, or after 100 passes.
				final double N = primeVerticalRadius(latitude);
				if (Math.abs(latitude) < Math.PI / 4)
					elevation = rho / MathUtil.cos(latitude) - N;
				else 
					elevation = z / MathUtil.sin(latitude) - N * (1.0 - this.eccentricitySquared);
				latitude = MathUtil.atan(t / (1.0 - (this.eccentricitySquared * N)/(N + elevation)));
				if (MathUtil2.nearlyEqual(elevation, temp_elevation, 1e-12) || MathUtil2.nearlyEqual(latitude, temp_latitude, 1e-12))
					break;
			}
		}
		result.setLatitude(latitude);
		result.setLongitude(MathUtil.atan2(y, x));
		result.setElevation(elevation);
		return result;
	}

	/**
	 * Repeats the algorithm of fromCartesian but returns only the elevation; a change to one
	 * should be made in both so they agree.
	 */
	public final double heightOf(final MutableVector3 position) {
		double latitude, elevation;
		final double rho;
		final double x = position.getX();
		final double y = position.getY();
		final double z = position.getZ();
		rho = Math.sqrt(x * x + y * y);
		if (z == 0 && rho == 0) {
			elevation = -this.polarRadius;
		} else if (isSphere()) {
			final double t;
			t = z / rho;
			latitude = MathUtil.atan(t);
			if (Math.abs(latitude) < Math.PI / 4)
				elevation = rho / MathUtil.cos(latitude) - this.equatorialRadius;
			else
				elevation = z / MathUtil.sin(latitude) - this.equatorialRadius;
		} else {
			final double t;
			t = z / rho;
			elevation = Double.NaN;
			latitude = MathUtil.atan(t / (1.0 - this.eccentricitySquared));
			// iterate until elevation or latitude converges
			for (int k = 0; k < 100; k++) {
				final double temp_elevation = elevation;
				final double temp_latitude = latitude;
				final double N = primeVerticalRadius(latitude);
				if (Math.abs(latitude) < Math.PI / 4)
					elevation = rho / MathUtil.cos(latitude) - N;
				else
					elevation = z / MathUtil.sin(latitude) - N * (1.0 - this.eccentricitySquared);
				latitude = MathUtil.atan(t / (1.0 - (this.eccentricitySquared * N)/(N + elevation)));
				if (MathUtil2.nearlyEqual(elevation, temp_elevation, 1e-12) || MathUtil2.nearlyEqual(latitude, temp_latitude, 1e-12))
					break;
			}
		}
		return elevation;
	}

	/**
	 * Substituting origin + t*ray into (x^2+y^2)/a^2 + z^2/b^2 = 1 gives A t^2 + B t + C = 0, with
	 * B doubled for the cross term.
	 */
	public final MutableVector3 intersect(final MutableVector3 origin, final Vector32 ray, final MutableVector3 result) {
		final double x0, y0, z0;
		x0 = origin.getX();
		y0 = origin.getY();
		z0 = origin.getZ();
		final double vx, vy, vz;
		vx = ray.getX();
		vy = ray.getY();
		vz = ray.getZ();
		final double a2, b2;
		a2 = this.equatorialRadius * this.equatorialRadius;
		b2 = this.polarRadius * this.polarRadius;
		final double A, C, t2, r0;
		double B, t1;
		A = (vx * vx + vy * vy) / a2 + (vz * vz) / b2;
		B = (vx * x0 + vy * y0) / a2 + (vz * z0) / b2;
		B += B;
		C = (x0 * x0 + y0 * y0) / a2 + (z0 * z0) / b2 - 1.0;
		r0 = MathUtil2.quadraticRoot(A, B, C);
		if (Double.isNaN(r0)) {
			// No real root means a miss; all three components become NaN.
			result.set(r0, r0, r0);
			return result;
		}
		t1 = r0;
		// The second root comes from the product of roots, C/A. Example: unit sphere, origin
		// (3,0,0), ray (-1,0,0) gives A=1, B=-6, C=8, roots 2 and 4, so t=2 and the hit is
		// (1,0,0).
		t2 = C / (A * t1);
		// A nearer root behind the origin falls back to the farther one; from inside, C is
		// negative so the roots differ in sign and the positive one is used.
		t1 = Math.min(t1, t2);
		if (t1 < 0)
			t1 = Math.max(r0, t2);
		final double d;
		// Both roots negative means the ellipsoid lies behind the origin, marked by a NaN
		// distance.
		if (t1 < 0)
			d = Double.NaN;
		else
			d = t1;
		result.copyFrom(origin);
		result.addScaled((ReadableVector) ray, d);
		return result;
	}

	public final boolean contains(final MutableVector3 position) {
		final double x, y, z;
		x = position.getX();
		// Quick rejects check only positive coordinates; negative ones still reach the exact test.
		if (x > this.equatorialRadius)
			return false;
		y = position.getY();
		if (y > this.equatorialRadius)
			return false;
		z = position.getZ();
		if (z > this.polarRadius)
			return false;
		if (isSphere()) {
			if (x * x + y * y + z * z <= this.equatorialRadius * this.equatorialRadius)
				return true;
			else
				return false;
		} else {
			final double a2, b2;
			a2 = this.equatorialRadius * this.equatorialRadius;
			b2 = this.polarRadius * this.polarRadius;
			// The ellipsoid inequality multiplied through by a^2 b^2 avoids division; surface
			// points count as inside.
			if ((x * x + y * y) * b2 + (z * z) * a2 <= a2 * b2)
				return true;
			else
				return false;
		}
	}

	public final boolean isVisibleFrom(final Position latlon, final MutableVector3 observer) {
		// Only surface points are accepted.
		if (latlon.getElevation() != 0)
			throw new IllegalArgumentException();
		this.position = toCartesian(latlon, this.position);
		if (isSphere()) {
			// D^2 - a^2 is the squared tangent length from an observer at distance D, and nearer
			// surface points face the observer. Unit sphere, observer (2,0,0): (1,0,0) gives 1 <
			// 3, visible; (-1,0,0) gives 9, not.
			if (observer.distanceSquaredTo(this.position) < observer.getNormSquared() - this.equatorialRadius * this.equatorialRadius)
				return true;
			else
				return false;
		} else {
			this.normal = rotationMatrix(latlon, this.normal);
			this.position.subtract(observer);
			// Column 2 of the matrix is the surface normal; the point is visible when the sight
			// line from the observer runs against it.
			if (this.position.x * normal.m02 + this.position.y * normal.m12 + this.position.z * normal.m22 < 0.0)
				return true;
			else
				return false;
		}
	}

	private void updateShape() {
		// Radii 2 and 1 give f = 0.5, e^2 = 0.75 and e about 0.866; equal radii give zero for all
		// three.
		this.flattening = (this.equatorialRadius - this.polarRadius) / this.equatorialRadius;
		this.eccentricitySquared = this.flattening * (2.0 - this.flattening);
		this.eccentricity = Math.sqrt(this.eccentricitySquared);
	}

	@Override
	public final Object clone() {
		// Going through copy gives clones their own scratch objects.
		return copy();
	}
}
