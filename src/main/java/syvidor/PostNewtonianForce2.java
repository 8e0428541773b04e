/*
 * Applies a pairwise relativistic correction between two bodies to their delta velocities, scaled
 * by 1/c^2. The correction has a term along the separation and a term along the relative velocity.
 * Each body receives it weighted by the other body's mass, and the subject gets the opposite sign
 * from the other body.
 */
package syvidor;

public final class PostNewtonianForce2 implements PairVisitor {
	@Override
	public final void visit(Body3 subject, Body3 other) {
		double M = subject.mass + other.mass;

		double dx = other.posX - subject.posX;
		double dy = other.posY - subject.posY;
		double dz = other.posZ - subject.posZ;

		double rdx = other.velX - subject.velX;
		double rdy = other.velY - subject.velY;
		double rdz = other.velZ - subject.velZ;

		double r2 = dx * dx + dy * dy + dz * dz;
		double rd2 = rdx * rdx + rdy * rdy + rdz * rdz;

		double rrd = dx * rdx + dy * rdy + dz * rdz;

		// radRecip is 1/r^3; multiplying back by r2 inside a gives M/r.
		double radRecip = 1.0 / (r2 * Math.sqrt(r2));

		// 1.1126500560536185e-17 is 1/c^2 in SI units
		double a = radRecip * 1.1126500560536185e-17 * (M * 4.0 * radRecip * r2 - rd2);
		double b = radRecip * 1.1126500560536185e-17 * (rrd * 4.0);
		double ax = a * dx + b * rdx;
		double ay = a * dy + b * rdy;
		double az = a * dz + b * rdz;

		double m = other.mass;
		subject.subDeltaVel(ax * m, ay * m, az * m);

		m = subject.mass;
		other.addDeltaVel(ax * m, ay * m, az * m);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return "RelativityCalculator3";
	}
}
