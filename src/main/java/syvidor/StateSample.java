/*
 * Holds one time-stamped position and velocity, and orders samples by time alone so that sorting a
 * list arranges them chronologically.
 */
package syvidor;

final class StateSample implements Comparable {
    public final String toString() {
	StringBuilder b = new StringBuilder();

	b.append("time = ").append(time);
	b.append(", position = ").append(position);
	b.append(", velocity = ").append(velocity);
	return b.toString();
    }

    public final int compareTo(Object obj) {
	StateSample state = (StateSample) obj;
	return Double.compare(time, state.time);
    }

    double time;
    MutableVector3 position = new MutableVector3();
    Vector32 velocity = new Vector32();
}
